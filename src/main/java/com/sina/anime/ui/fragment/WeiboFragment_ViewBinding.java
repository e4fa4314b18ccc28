/*
 * Binds WeiboFragment's views for Butter Knife. The constructor finds the tab layout, pager and
 * toolbar menu in the inflated view and routes menu clicks to searchClick through a debouncing
 * listener. unbind clears the same fields and the listener.
 */
package com.sina.anime.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;

public class WeiboFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private WeiboFragment target;

  private View toolbarMenuView;

  public WeiboFragment_ViewBinding(final WeiboFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the id is absent or of another type, so a layout mismatch
    // fails at bind time rather than later.
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewPager'", ViewPager.class);
    toolbarMenuView = Utils.findRequiredView(source, R.id.toolbarMenu, "method 'searchClick'");
    toolbarMenuView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClick();
      }
    });
  }

  @Override
  public void unbind() {
    WeiboFragment target = this.target;
    // target is nulled on the first unbind, so a second call throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // Removing the listener drops its captured reference to the fragment.
    toolbarMenuView.setOnClickListener(null);
    toolbarMenuView = null;

    super.unbind();
  }
}
