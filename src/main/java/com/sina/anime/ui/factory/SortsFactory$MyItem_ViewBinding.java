/*
 * Connects a SortsFactory.MyItem to its cover image, comic name and category views, found by id
 * and stored on the target. ButterKnife's required lookups throw if an id is missing or the view
 * has another type. The unbind method drops the target before clearing the three fields, so
 * calling it twice throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.DynamicHeightImageView;

public class SortsFactory$MyItem_ViewBinding implements Unbinder {
  private SortsFactory.MyItem target;

  public SortsFactory$MyItem_ViewBinding(SortsFactory.MyItem target, View source) {
    this.target = target;

    target.mImgComicCover = Utils.findRequiredViewAsType(source, R.id.imgComicCover, "field 'mImgComicCover'", DynamicHeightImageView.class);
    target.mTvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'mTvComicName'", TextView.class);
    target.mTextCate = Utils.findRequiredViewAsType(source, R.id.textCate, "field 'mTextCate'", TextView.class);
  }

  @Override
  public void unbind() {
    SortsFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgComicCover = null;
    target.mTvComicName = null;
    target.mTextCate = null;
  }
}
