/*
 * Binds the toolbar, tab layout and view pager of a MyFocusActivity after the base binding has
 * run, and clears them again on unbind. Each lookup uses findRequiredViewAsType, so a missing id
 * or a view of the wrong type fails while the binding is being built.
 */
package com.sina.anime.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;

public class MyFocusActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private MyFocusActivity target;

  public MyFocusActivity_ViewBinding(MyFocusActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
    target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    MyFocusActivity target = this.target;
    // A second unbind throws because target was already nulled, and the base class clears its own
    // bindings only after these fields are cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.tabLayout = null;
    target.viewPager = null;

    super.unbind();
  }
}
