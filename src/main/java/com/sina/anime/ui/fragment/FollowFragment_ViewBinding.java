/*
 * Assigns FollowFragment's tab layout and pager from the inflated view after the base binding
 * runs, and clears them on unbind.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.view.NoSlideViewPager;
import com.sina.anime.widget.xtablayout.XTabLayout;

/**
 * Binds the tab strip and pager of FollowFragment (its @BindView fields). Each lookup throws if
 * the layout lacks the id.
 */
public class FollowFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private FollowFragment target;

  public FollowFragment_ViewBinding(FollowFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", NoSlideViewPager.class);
  }

  @Override
  public void unbind() {
    FollowFragment target = this.target;
    // target is set to null on the first unbind, so a second unbind throws here instead of
    // clearing fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;

    // The base unbind runs last, after this class's own fields are cleared.
    super.unbind();
  }
}
