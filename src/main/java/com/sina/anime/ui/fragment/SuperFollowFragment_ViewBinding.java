/*
 * Wires SuperFollowFragment's fields to views in the inflated layout and routes promotional-image
 * taps to onViewClicked. The constructor looks up each id as a required view, so a missing id or a
 * wrong type fails at bind time instead of as a later NullPointerException. unbind reverses all of
 * this and may run only once.
 */
package com.sina.anime.ui.fragment;

import android.support.design.widget.AppBarLayout;
import android.support.design.widget.CollapsingToolbarLayout;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xtablayout.SegmentTabLayout;

public class SuperFollowFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private SuperFollowFragment target;

  /**
   * Kept so unbind can still remove the click listener from this view after the target's field has
   * been cleared.
   */
  private View viewActiveImg;

  public SuperFollowFragment_ViewBinding(final SuperFollowFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", SegmentTabLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mImgDownLoad = Utils.findRequiredViewAsType(source, R.id.imgDownLoad, "field 'mImgDownLoad'", ImageView.class);
    target.mTitleGroupView = Utils.findRequiredViewAsType(source, R.id.navlayout, "field 'mTitleGroupView'", RelativeLayout.class);
    target.mCoordinatorLayout = Utils.findRequiredViewAsType(source, R.id.main_content, "field 'mCoordinatorLayout'", CoordinatorLayout.class);
    target.mCollapsingToolbar = Utils.findRequiredViewAsType(source, R.id.collapsing_toolbar, "field 'mCollapsingToolbar'", CollapsingToolbarLayout.class);
    target.mAppbar = Utils.findRequiredViewAsType(source, R.id.appbar, "field 'mAppbar'", AppBarLayout.class);
    target.nLlContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'nLlContent'", ViewGroup.class);
    target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");
    // One lookup serves both the field and the click handler; the description names both uses so a
    // missing view reports each of them.
    View view = Utils.findRequiredView(source, R.id.id_active_img, "field 'mActivImg' and method 'onViewClicked'");
    target.mActivImg = Utils.castView(view, R.id.id_active_img, "field 'mActivImg'", ImageView.class);
    viewActiveImg = view;
    // DebouncingOnClickListener filters rapid repeat clicks before onViewClicked, which applies
    // its own throttle on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    SuperFollowFragment target = this.target;
    // A second unbind throws because the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mViewPager = null;
    target.mImgDownLoad = null;
    target.mTitleGroupView = null;
    target.mCoordinatorLayout = null;
    target.mCollapsingToolbar = null;
    target.mAppbar = null;
    target.nLlContent = null;
    target.mBtnFastBack = null;
    target.mActivImg = null;

    // The anonymous listener captures target, so clearing it releases the fragment from the view.
    viewActiveImg.setOnClickListener(null);
    viewActiveImg = null;

    // Base-class bindings are released last, after this class's own fields.
    super.unbind();
  }
}
