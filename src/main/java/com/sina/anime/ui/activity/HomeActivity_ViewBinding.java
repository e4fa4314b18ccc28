/*
 * Wires HomeActivity's view fields to views found in the inflated layout and hooks the back icon's
 * click to the activity, then undoes all of it on unbind. The constructor runs the base binding
 * first, looks up each required view by id and casts it, and keeps the back view so its listener
 * can be detached later. unbind clears the target reference before nulling the fields, so a second
 * call throws instead of running twice, and the base class's unbind runs last.
 */
package com.sina.anime.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.view.FavView;
import com.sina.anime.view.HomeStickyNavLayout;
import com.sina.anime.widget.xtablayout.XTabLayout;

public class HomeActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Set by the constructor and cleared by unbind; null means the bindings are already gone.
   */
  private HomeActivity target;

  /**
   * Kept only so unbind can remove the click listener from the same view it was attached to.
   */
  private View ivBackView;

  public HomeActivity_ViewBinding(final HomeActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or the view has a different type; the quoted text
    // names the field in that error.
    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayout'", EmptyLayoutView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_viewpager, "field 'mViewpager'", ViewPager.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", XTabLayout.class);
    target.mStickyNavLayout = Utils.findRequiredViewAsType(source, R.id.stickyNavLayout, "field 'mStickyNavLayout'", HomeStickyNavLayout.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_topview, "field 'topView'", ViewGroup.class);
    target.mHeaderGroup = Utils.findRequiredViewAsType(source, R.id.headerGroup, "field 'mHeaderGroup'", ViewGroup.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.mToolbarPrs = Utils.findRequiredViewAsType(source, R.id.toolbarPrs, "field 'mToolbarPrs'", ProgressBar.class);
    // The back icon is looked up once and used twice, as the mIvBack field and as the click
    // source, so the lookup's error text names both.
    ivBackView = Utils.findRequiredView(source, R.id.iv_back, "field 'mIvBack' and method 'onViewClicked'");
    target.mIvBack = Utils.castView(ivBackView, R.id.iv_back, "field 'mIvBack'", ImageView.class);
    // The debouncing listener ignores clicks that arrive before it re-enables itself after a
    // handled one, and passes the clicked view on to the activity.
    ivBackView.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mLLTitleInfo = Utils.findRequiredViewAsType(source, R.id.llTitleInfo, "field 'mLLTitleInfo'", LinearLayout.class);
    target.mImgTitle = Utils.findRequiredViewAsType(source, R.id.imgTitle, "field 'mImgTitle'", ImageView.class);
  }

  @Override
  public void unbind() {
    HomeActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
    target.mTextTitle = null;
    target.mToolbar = null;
    target.mViewpager = null;
    target.mTabLayout = null;
    target.mStickyNavLayout = null;
    target.topView = null;
    target.mHeaderGroup = null;
    target.mFavView = null;
    target.mToolbarPrs = null;
    target.mIvBack = null;
    target.mLLTitleInfo = null;
    target.mImgTitle = null;

    ivBackView.setOnClickListener(null);
    ivBackView = null;

    super.unbind();
  }
}
