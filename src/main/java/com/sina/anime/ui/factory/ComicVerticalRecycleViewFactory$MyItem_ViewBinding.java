/*
 * Binds the single RecyclerView of ComicVerticalRecycleViewFactory.MyItem for ButterKnife: the
 * constructor looks it up under headRecyclerView and fails with an exception naming the field if
 * it is missing, and unbind nulls it; a second unbind throws because target is already null.
 */
package com.sina.anime.ui.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ComicVerticalRecycleViewFactory$MyItem_ViewBinding implements Unbinder {
  private ComicVerticalRecycleViewFactory.MyItem target;

  public ComicVerticalRecycleViewFactory$MyItem_ViewBinding(
      ComicVerticalRecycleViewFactory.MyItem target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.headRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ComicVerticalRecycleViewFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
