/*
 * Copies the three views that HomeWorkFactory.MyItem needs from a source view into its fields;
 * Utils.findRequiredViewAsType fails if any id is missing or has another type. unbind later nulls
 * those fields and the stored target, so the item keeps no view references.
 */
package com.sina.anime.ui.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class HomeWorkFactory$MyItem_ViewBinding implements Unbinder {
  private HomeWorkFactory.MyItem target;

  public HomeWorkFactory$MyItem_ViewBinding(HomeWorkFactory.MyItem target, View source) {
    this.target = target;

    target.mTextCheckMore = Utils.findRequiredViewAsType(source, R.id.textCheckMore, "field 'mTextCheckMore'", TextView.class);
    target.mTextWork = Utils.findRequiredViewAsType(source, R.id.textWork, "field 'mTextWork'", TextView.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeWorkFactory.MyItem target = this.target;
    // Target was nulled by the first unbind, so a second call fails here instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextCheckMore = null;
    target.mTextWork = null;
    target.recyclerView = null;
  }
}
