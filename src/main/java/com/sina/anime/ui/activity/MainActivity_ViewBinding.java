/*
 * Binds the home screen's tab layout, pager, reload button and tab background into the activity,
 * and routes clicks on the tab background to the activity's onViewClicked. unbind nulls those
 * fields, detaches the click listener and then calls the base unbind. A second unbind throws
 * because the target is already null.
 */
package com.sina.anime.ui.activity;

import android.support.design.widget.FloatingActionButton;
import android.support.design.widget.TabLayout;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.NoSlideViewPager;

/**
 * 首页页面的视图绑定。
 */
public class MainActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private MainActivity target;

  /**
   * Kept apart from the activity's field so unbind can still reach the view to detach its listener
   * after that field is nulled.
   */
  private View tabBgView;

  public MainActivity_ViewBinding(final MainActivity target, View source) {
    super(target, source);
    this.target = target;

    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", TabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", NoSlideViewPager.class);
    target.mReactReloadButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mReactReloadButton'", FloatingActionButton.class);
    View view = Utils.findRequiredView(source, R.id.tabBg, "field 'tabBg' and method 'onViewClicked'");
    target.tabBg = view;
    tabBgView = view;
    // Butter Knife's debouncing listener ignores further clicks until the current one has been
    // handled, so rapid taps reach onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    MainActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    this.target = null;

    target.tabLayout = null;
    target.viewPager = null;
    target.mReactReloadButton = null;
    target.tabBg = null;

    // Detaching the listener drops its reference to the activity, which the view would otherwise
    // keep holding.
    tabBgView.setOnClickListener(null);
    tabBgView = null;

    super.unbind();
  }
}
