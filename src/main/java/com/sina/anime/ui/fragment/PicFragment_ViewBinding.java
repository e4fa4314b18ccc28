/*
 * Looks up PicFragment's grid and title views and assigns them to the fragment. It also routes
 * toolbar-menu clicks to searchClick through a debouncing listener, and unbind undoes each of
 * these steps.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class PicFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private PicFragment target;

  private View toolbarMenuView;

  public PicFragment_ViewBinding(final PicFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    // The menu view is kept in a field so unbind can detach its listener later.
    toolbarMenuView = Utils.findRequiredView(source, R.id.toolbarMenu, "method 'searchClick'");
    toolbarMenuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.searchClick();
      }
    });
  }

  @Override
  public void unbind() {
    PicFragment target = this.target;
    // Calling unbind twice throws, because the first call cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbarTitle = null;

    // Removing the listener stops a later click from reaching a fragment whose views have been
    // cleared.
    toolbarMenuView.setOnClickListener(null);
    toolbarMenuView = null;

    super.unbind();
  }
}
