/*
 * Fills the six view fields of a PicTopTextFactory.Item from a source view by resource id, and
 * sets them back to null on unbind. The binding is one-shot: construct it once, then unbind it at
 * most once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.FavView;

public class PicTopTextFactory$Item_ViewBinding implements Unbinder {
  /**
   * Held only until unbind; once it is null, the binding counts as cleared.
   */
  private PicTopTextFactory.Item target;

  public PicTopTextFactory$Item_ViewBinding(PicTopTextFactory.Item target, View source) {
    this.target = target;

    // Each lookup fails at construction if the id is absent from source or the view is not of the
    // requested type, so the layout must contain all six ids.
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'mTextTime'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'mRlBottom'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    PicTopTextFactory.Item target = this.target;
    // A second unbind throws instead of running again, because the first call has already set
    // target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextContent = null;
    target.mImgAvatar = null;
    target.mTextName = null;
    target.mTextTime = null;
    target.mFavView = null;
    target.mRlBottom = null;
  }
}
