/*
 * Wires SuperFindFragment's tab layout, view pager and topic pop-up from the inflated layout and
 * routes toolbar menu clicks to searchClick. unbind clears those fields and the click listener,
 * then the base binding; a second unbind throws IllegalStateException.
 */
package com.sina.anime.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.view.TopicPopView;
import com.sina.anime.widget.xtablayout.XTabLayout;

public class SuperFindFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private SuperFindFragment target;

  private View viewToolbarMenu;

  public SuperFindFragment_ViewBinding(final SuperFindFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", XTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTopicPopView = Utils.findRequiredViewAsType(source, R.id.popView, "field 'mTopicPopView'", TopicPopView.class);
    // The menu view is kept in a field so unbind can detach its listener; the description names
    // the target method for the error thrown when the id is missing.
    viewToolbarMenu = Utils.findRequiredView(source, R.id.toolbarMenu, "method 'searchClick'");
    // DebouncingOnClickListener drops rapid repeat clicks before searchClick, which applies its
    // own throttle as well.
    viewToolbarMenu.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.searchClick();
      }
    });
  }

  @Override
  public void unbind() {
    SuperFindFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mTopicPopView = null;

    // Detaching the listener keeps the view from calling into a fragment whose binding is gone.
    viewToolbarMenu.setOnClickListener(null);
    viewToolbarMenu = null;

    super.unbind();
  }
}
