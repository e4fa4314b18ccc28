/*
 * Binds the views of a CatCookiesActivity layout to the activity's fields and routes taps on the
 * toolbar menu to the activity's onClick. The constructor first runs the base binding, then looks
 * up each view by id, and each lookup fails if the view is missing or has the wrong type. The
 * toolbar menu view is also kept in a field of this binding so that unbind can detach its
 * listener. unbind clears every field and the listener, then runs the base unbind, and it can run
 * only once.
 */
package com.sina.anime.ui.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.DynamicHeightImageView;
import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;

public class CatCookiesActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private CatCookiesActivity target;

  /**
   * Kept apart from target.mToolbarMenu because unbind nulls the activity's fields before it
   * removes the click listener, so it needs its own reference to the view.
   */
  private View toolbarMenuView;

  public CatCookiesActivity_ViewBinding(final CatCookiesActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    target.mTextCatCookieCount = Utils.findRequiredViewAsType(source, R.id.textCatCookieCount, "field 'mTextCatCookieCount'", NumberRunningTextView.class);
    target.mTextCatCookieCountDes = Utils.findRequiredViewAsType(source, R.id.textCatCookieCountDes, "field 'mTextCatCookieCountDes'", TextView.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'mLlContent'", LinearLayout.class);
    target.mProgressAnimation = Utils.findRequiredViewAsType(source, R.id.progressAnimation, "field 'mProgressAnimation'", ImageView.class);
    target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    // The raw View is fetched first and cast on the next line because the same View also gets the
    // click listener. The description names both the field and the method so a failed lookup
    // reports both.
    view = Utils.findRequiredView(source, R.id.toolbarMenu, "field 'mToolbarMenu' and method 'onClick'");
    target.mToolbarMenu = Utils.castView(view, R.id.toolbarMenu, "field 'mToolbarMenu'", ImageView.class);
    toolbarMenuView = view;
    // DebouncingOnClickListener passes a tap on to doClick but drops further taps that arrive in
    // quick succession.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRlHeaderContainer = Utils.findRequiredViewAsType(source, R.id.rlHeaderContainer, "field 'mRlHeaderContainer'", DynamicHeightRelativeLayout.class);
    target.mImgBanner = Utils.findRequiredViewAsType(source, R.id.imgBanner, "field 'mImgBanner'", DynamicHeightImageView.class);
    target.mTextCatDetails = Utils.findRequiredViewAsType(source, R.id.textCatDetails, "field 'mTextCatDetails'", TextView.class);
    target.mScrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'mScrollView'", NestedScrollView.class);
    target.mLlContainer = Utils.findRequiredViewAsType(source, R.id.llContainer, "field 'mLlContainer'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    CatCookiesActivity target = this.target;
    // target is nulled before any field is cleared, so a second unbind call fails here instead of
    // clearing the fields twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextCatCookieCount = null;
    target.mTextCatCookieCountDes = null;
    target.mLlContent = null;
    target.mProgressAnimation = null;
    target.mToolbarTitle = null;
    target.mToolbarMenu = null;
    target.mToolbar = null;
    target.mRlHeaderContainer = null;
    target.mImgBanner = null;
    target.mTextCatDetails = null;
    target.mScrollView = null;
    target.mLlContainer = null;

    // Removing the listener drops the anonymous class, which holds a reference to the activity.
    toolbarMenuView.setOnClickListener(null);
    toolbarMenuView = null;

    // The base binding is undone last, the reverse of the constructor, where it ran first.
    super.unbind();
  }
}
