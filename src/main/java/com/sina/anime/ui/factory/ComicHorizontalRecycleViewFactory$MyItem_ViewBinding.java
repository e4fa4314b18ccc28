/*
 * Assigns the single RecyclerView field of a ComicHorizontalRecycleViewFactory.MyItem from the
 * view with id headRecyclerView under the source, and nulls it on unbind. A missing id, or a view
 * there that is not a RecyclerView, throws during binding.
 */
package com.sina.anime.ui.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ComicHorizontalRecycleViewFactory$MyItem_ViewBinding implements Unbinder {
  private ComicHorizontalRecycleViewFactory.MyItem target;

  public ComicHorizontalRecycleViewFactory$MyItem_ViewBinding(ComicHorizontalRecycleViewFactory.MyItem target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.headRecyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    ComicHorizontalRecycleViewFactory.MyItem target = this.target;
    // Throws on a second unbind, because the target reference is cleared right after this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
  }
}
