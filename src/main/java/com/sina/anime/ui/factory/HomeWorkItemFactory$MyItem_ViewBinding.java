/*
 * Looks up the cover image and name text for HomeWorkItemFactory.MyItem in a source view and
 * stores them in its fields. Utils.findRequiredViewAsType fails on a missing or mistyped id.
 * unbind nulls both fields and the target, and it throws IllegalStateException if it runs a second
 * time.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class HomeWorkItemFactory$MyItem_ViewBinding implements Unbinder {
  private HomeWorkItemFactory.MyItem target;

  public HomeWorkItemFactory$MyItem_ViewBinding(HomeWorkItemFactory.MyItem target, View source) {
    this.target = target;

    target.imgComicCover = Utils.findRequiredViewAsType(source, R.id.imgComicCover, "field 'imgComicCover'", ImageView.class);
    target.tvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'tvComicName'", TextView.class);
  }

  @Override
  public void unbind() {
    HomeWorkItemFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgComicCover = null;
    target.tvComicName = null;
  }
}
