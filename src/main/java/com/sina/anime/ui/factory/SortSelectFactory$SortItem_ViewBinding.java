/*
 * Sets SortSelectFactory.SortItem's mSelectLayout to the SelectLayout found by id under the source
 * view, and clears it on unbind. The target reference is nulled first, so a second unbind call
 * throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.selectLayout.SelectLayout;

public class SortSelectFactory$SortItem_ViewBinding implements Unbinder {
  private SortSelectFactory.SortItem target;

  public SortSelectFactory$SortItem_ViewBinding(SortSelectFactory.SortItem target, View source) {
    this.target = target;

    target.mSelectLayout = Utils.findRequiredViewAsType(source, R.id.selectLayout, "field 'mSelectLayout'", SelectLayout.class);
  }

  @Override
  public void unbind() {
    SortSelectFactory.SortItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSelectLayout = null;
  }
}
