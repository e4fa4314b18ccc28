/*
 * Binds CommunityTabLayoutActivity's toolbar, pager and tab strip for ButterKnife: the
 * constructor, after the base binding, finds each view by id in source and writes it into the
 * activity's field, and unbind nulls all three before calling the base unbind.
 */
package com.sina.anime.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;

public class CommunityTabLayoutActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private CommunityTabLayoutActivity target;

  public CommunityTabLayoutActivity_ViewBinding(CommunityTabLayoutActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", XTabLayout.class);
  }

  @Override
  public void unbind() {
    CommunityTabLayoutActivity target = this.target;
    // Because target is cleared right after this check, unbinding twice throws instead of running
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mViewPager = null;
    target.mTabLayout = null;

    super.unbind();
  }
}
