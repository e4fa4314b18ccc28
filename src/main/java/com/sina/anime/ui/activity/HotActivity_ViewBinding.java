/*
 * Fills HotActivity's layout fields from the inflated view and sends clicks on the close image to
 * onViewClicked; unbind reverses both. The close image has no field of its own, so its view is
 * kept here only to detach the listener later. unbind clears the target first, so a second call
 * throws, and it runs the base unbind last.
 */
package com.sina.anime.ui.activity;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class HotActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private HotActivity target;

  private View imageCloseView;

  public HotActivity_ViewBinding(final HotActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.mTitleGroupView = Utils.findRequiredViewAsType(source, R.id.navlayout, "field 'mTitleGroupView'", RelativeLayout.class);
    // The field is a plain View, so the lookup needs no cast.
    target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    imageCloseView = Utils.findRequiredView(source, R.id.imageClose, "method 'onViewClicked'");
    // The debouncing wrapper skips clicks that arrive before it re-enables itself after a handled
    // one, on top of the throttle inside onViewClicked.
    imageCloseView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    HotActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mCoordinatorLayout = null;
    target.mCollapsingToolbar = null;
    target.mAppbar = null;
    target.mTitleGroupView = null;
    target.mBtnFastBack = null;
    target.toolbarTitle = null;

    // Detaching the listener drops its reference to the activity along with the view.
    imageCloseView.setOnClickListener(null);
    imageCloseView = null;

    super.unbind();
  }
}
