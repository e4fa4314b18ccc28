/*
 * Binds the five views of a ReleaseTableFactory row (cover, category, name, date, chapter text) by
 * id into the item's fields. unbind nulls them and throws IllegalStateException if it is called a
 * second time.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.DynamicHeightImageView;

public class ReleaseTableFactory$MyItem_ViewBinding implements Unbinder {
  private ReleaseTableFactory.MyItem target;

  public ReleaseTableFactory$MyItem_ViewBinding(ReleaseTableFactory.MyItem target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source has no view with that id or the view is not the
    // requested type; the quoted field name goes into that error message.
    target.mImgComicCover = Utils.findRequiredViewAsType(source, R.id.imgComicCover, "field 'mImgComicCover'", DynamicHeightImageView.class);
    target.mTvCate = Utils.findRequiredViewAsType(source, R.id.textCate, "field 'mTvCate'", TextView.class);
    target.mTvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'mTvComicName'", TextView.class);
    target.mTvDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'mTvDate'", TextView.class);
    target.mTvComicTypeOrDes = Utils.findRequiredViewAsType(source, R.id.tvComicTypeOrDes, "field 'mTvComicTypeOrDes'", TextView.class);
  }

  @Override
  public void unbind() {
    ReleaseTableFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing the fields drops the item's references to the row's views.
    target.mImgComicCover = null;
    target.mTvCate = null;
    target.mTvComicName = null;
    target.mTvDate = null;
    target.mTvComicTypeOrDes = null;
  }
}
