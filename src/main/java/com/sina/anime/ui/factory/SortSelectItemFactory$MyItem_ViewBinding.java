/*
 * Fills SortSelectItemFactory.MyItem's mSortSelectTitle with the TextView found by id under the
 * source view, and nulls it on unbind. The target is dropped before the field, so unbinding a
 * second time throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class SortSelectItemFactory$MyItem_ViewBinding implements Unbinder {
  private SortSelectItemFactory.MyItem target;

  public SortSelectItemFactory$MyItem_ViewBinding(SortSelectItemFactory.MyItem target,
      View source) {
    this.target = target;

    target.mSortSelectTitle = Utils.findRequiredViewAsType(source, R.id.sortSelectTitle, "field 'mSortSelectTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    SortSelectItemFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortSelectTitle = null;
  }
}
