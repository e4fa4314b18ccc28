/*
 * Connects HotActivityFragment's tab strip and pager. The constructor looks up tabLayout and
 * viewPager in the given root and assigns them to the fragment's fields. unbind clears those
 * fields and then lets the base class release its own bindings.
 */
package com.sina.anime.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;

public class HotActivityFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private HotActivityFragment target;

  public HotActivityFragment_ViewBinding(HotActivityFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType reports the named field when a view is missing or has the wrong type.
    target.mXTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mXTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    HotActivityFragment target = this.target;
    // A second unbind throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXTabLayout = null;
    target.mViewPager = null;

    super.unbind();
  }
}
