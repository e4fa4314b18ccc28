/*
 * Sets SortEmptyFactory.SortItem's mEmptyLayout to the EmptyLayoutView found by id under the
 * source view, and clears it on unbind. The target is dropped before the field is cleared, so
 * calling unbind twice throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.EmptyLayoutView;

public class SortEmptyFactory$SortItem_ViewBinding implements Unbinder {
  private SortEmptyFactory.SortItem target;

  public SortEmptyFactory$SortItem_ViewBinding(SortEmptyFactory.SortItem target, View source) {
    this.target = target;

    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
  }

  @Override
  public void unbind() {
    SortEmptyFactory.SortItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
  }
}
