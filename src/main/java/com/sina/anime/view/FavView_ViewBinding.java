/*
 * Looks up FavView's two child views by id for ButterKnife and assigns them to its fields, then
 * clears them again on unbind.
 */
package com.sina.anime.view;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class FavView_ViewBinding implements Unbinder {
  private FavView target;

  public FavView_ViewBinding(FavView target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is absent or of another type, naming the field in
    // its message.
    target.mBtnFav = Utils.findRequiredViewAsType(source, R.id.btnFav, "field 'mBtnFav'", TextView.class);
    target.mFavFrame = Utils.findRequiredViewAsType(source, R.id.favFrame, "field 'mFavFrame'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    FavView target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mBtnFav = null;
    target.mFavFrame = null;
  }
}
