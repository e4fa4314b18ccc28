/*
 * Binds ComicRankActivity's toolbar, tab strip and pager for ButterKnife: after the base binding
 * runs, the constructor finds each view by id in source and stores it in the activity's field, and
 * unbind clears them before the base unbind.
 */
package com.sina.anime.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;

public class ComicRankActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private ComicRankActivity target;

  public ComicRankActivity_ViewBinding(ComicRankActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", XTabLayout.class);
    target.mViewpager = Utils.findRequiredViewAsType(source, R.id.viewpager, "field 'mViewpager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ComicRankActivity target = this.target;
    // Clearing target right after this check makes a second unbind call throw here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTabLayout = null;
    target.mViewpager = null;

    super.unbind();
  }
}
