/*
 * Connects a SortTitleItem to the title text view and the underline view in its item layout, found
 * by id in the given view and stored on the target. The unbind method clears the target reference
 * before clearing the two fields, so a second call throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class SortTitleFactory$SortTitleItem_ViewBinding implements Unbinder {
  private SortTitleFactory.SortTitleItem target;

  public SortTitleFactory$SortTitleItem_ViewBinding(SortTitleFactory.SortTitleItem target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws if the id is absent from source or the view is
    // not a TextView. The quoted text names the field in that error.
    target.mSortTitle = Utils.findRequiredViewAsType(source, R.id.sortTitle, "field 'mSortTitle'", TextView.class);
    target.mSortLine = Utils.findRequiredView(source, R.id.sortLine, "field 'mSortLine'");
  }

  @Override
  public void unbind() {
    SortTitleFactory.SortTitleItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mSortTitle = null;
    target.mSortLine = null;
  }
}
