/*
 * Binds the time button, poster image, title and content views of an InkMessageItemFactory.MyItem
 * by ID, with typed lookups that fail on a missing or wrong view, and nulls all four on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.StateButton;

public class InkMessageItemFactory$MyItem_ViewBinding implements Unbinder {
  private InkMessageItemFactory.MyItem target;

  public InkMessageItemFactory$MyItem_ViewBinding(InkMessageItemFactory.MyItem target, View source) {
    this.target = target;

    // The view with ID tv_time must be a StateButton, not a plain TextView.
    target.mSbTime = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'mSbTime'", StateButton.class);
    target.mIvPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mIvPoster'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
    target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
  }

  @Override
  public void unbind() {
    InkMessageItemFactory.MyItem target = this.target;
    // The target is cleared before the fields, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSbTime = null;
    target.mIvPoster = null;
    target.mTvTitle = null;
    target.mTvContent = null;
  }
}
