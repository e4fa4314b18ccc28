/*
 * Assigns SuperHotFragment's tab layout and pager from the inflated layout as required views, and
 * clears both on unbind, which throws if called a second time.
 */
package com.sina.anime.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;

public class SuperHotFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private SuperHotFragment target;

  public SuperHotFragment_ViewBinding(SuperHotFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mXTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mXTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    SuperHotFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXTabLayout = null;
    target.mViewPager = null;

    // Base-class bindings are released after this class's two fields.
    super.unbind();
  }
}
