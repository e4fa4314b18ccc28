/*
 * Finds OrderRecordFragment's required list view in the inflated layout and assigns it to the
 * fragment; unbind clears that field before the base binding unbinds.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class OrderRecordFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private OrderRecordFragment target;

  public OrderRecordFragment_ViewBinding(OrderRecordFragment target, View source) {
    super(target, source);

    this.target = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    OrderRecordFragment target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;

    super.unbind();
  }
}
