/*
 * Binds the view with id recyclerView into SortFragment's mxRecyclerView field on construction;
 * unbind nulls it before the base binding clears its own, and a second unbind throws
 * IllegalStateException.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class SortFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private SortFragment target;

  public SortFragment_ViewBinding(SortFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id, naming the field in the message.
    target.mxRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mxRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    SortFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mxRecyclerView = null;

    super.unbind();
  }
}
