/*
 * Binds the view with id recyclerView into SearchResultFragment's xRecyclerView field on
 * construction, and unbind nulls that field before the base binding clears its own; a second
 * unbind throws IllegalStateException.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class SearchResultFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private SearchResultFragment target;

  public SearchResultFragment_ViewBinding(SearchResultFragment target, View source) {
    super(target, source);

    this.target = target;

    // Throws if the layout has no view with this id, with the field name in the message.
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    SearchResultFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;

    super.unbind();
  }
}
