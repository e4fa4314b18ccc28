/*
 * Finds the fragment's four views and routes taps on imgDel through a debounced listener to
 * onViewClicked. unbind clears the fields, detaches that listener and then calls the base unbind.
 */
package com.sina.anime.ui.fragment;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;

public class DiscoverFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private DiscoverFragment target;

  /**
   * Kept as its own field so that unbind can still reach the view after target.mImgDel has been
   * nulled.
   */
  private View imgDelView;

  public DiscoverFragment_ViewBinding(final DiscoverFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mTabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'mTabLayout'", XTabLayout.class);
    // The view is looked up once with findRequiredView, then used both as the typed field and as
    // the click source. That is why the error description names both the field and the method.
    View imgDel = Utils.findRequiredView(source, R.id.imgDel, "field 'mImgDel' and method 'onViewClicked'");
    target.mImgDel = Utils.castView(imgDel, R.id.imgDel, "field 'mImgDel'", ImageView.class);
    imgDelView = imgDel;
    // DebouncingOnClickListener ignores taps that come too soon after a previous one, so a double
    // tap starts the search screen only once.
    imgDel.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    target.mLlFeedTab = Utils.findRequiredViewAsType(source, R.id.llFeedTab, "field 'mLlFeedTab'", LinearLayout.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    DiscoverFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTabLayout = null;
    target.mImgDel = null;
    target.mLlFeedTab = null;
    target.mViewPager = null;

    // Removing the listener drops the view's reference to the anonymous listener, which itself
    // holds target.
    imgDelView.setOnClickListener(null);
    imgDelView = null;

    super.unbind();
  }
}
