/*
 * Binds the view with id recyclerView into FocusWorksFragment's xRecyclerView field when
 * constructed, failing if that view is missing or is not an XRecyclerView. On unbind it clears the
 * field before the base binding is released.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class FocusWorksFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private FocusWorksFragment target;

  public FocusWorksFragment_ViewBinding(FocusWorksFragment target, View source) {
    super(target, source);

    this.target = target;

    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    FocusWorksFragment target = this.target;
    // A second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.xRecyclerView = null;

    super.unbind();
  }
}
