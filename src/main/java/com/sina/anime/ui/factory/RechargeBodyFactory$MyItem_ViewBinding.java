/*
 * Assigns the RecyclerView with id recyclerView in a source view to RechargeBodyFactory.MyItem,
 * failing if it is absent, and sets that field to null on unbind.
 */
package com.sina.anime.ui.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class RechargeBodyFactory$MyItem_ViewBinding implements Unbinder {
  private RechargeBodyFactory.MyItem target;

  public RechargeBodyFactory$MyItem_ViewBinding(RechargeBodyFactory.MyItem target, View source) {
    this.target = target;

    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'recyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    RechargeBodyFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target first makes any later unbind throw rather than run twice.
    this.target = null;

    target.recyclerView = null;
  }
}
