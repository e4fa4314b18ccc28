/*
 * Connects MineFragment to its inflated layout. The constructor looks up each required view by id,
 * casts it and stores it in the fragment's fields, and gives every clickable view a
 * DebouncingOnClickListener that forwards to onViewClicked. It also keeps its own references to
 * the clickable views, so that unbind can remove their listeners after clearing the fragment's
 * fields. A view missing from the layout makes the lookup throw while the binding is built, and a
 * second unbind throws IllegalStateException.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.view.StateButton;

/**
 * 个人页面
 */

public class MineFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  /**
   * Set to null in unbind; a null value marks the binding as already released.
   */
  private MineFragment target;

  /**
   * These references exist only so that unbind can remove the click listeners. For rows bound only
   * for clicks, such as llBlance, they are the sole references kept.
   */
  private View imgUserIconView;
  private View progressAnimationView;
  private View progressAnimationTipsView;
  private View relAuthorModeView;
  private View llBlanceView;
  private View llCookieView;
  private View relFocusMyView;
  private View relMyMessageView;
  private View relBrowsingView;
  private View relOrderRecordView;
  private View relDownloadView;
  private View relAlreadyView;
  private View relSettingView;
  private View idRlWelfareView;
  private View idRlMobiPayView;

  /**
   * source is the root view searched for each id; the text passed to each lookup names the field
   * and method in the error thrown when the id is missing or has the wrong type.
   */
  public MineFragment_ViewBinding(final MineFragment target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // A view that is both a field and a click target is looked up once, cast with castView, stored
    // in the fragment and kept here for unbind.
    view = Utils.findRequiredView(source, R.id.imgUserIcon, "field 'mImgUserIcon' and method 'onViewClicked'");
    target.mImgUserIcon = Utils.castView(view, R.id.imgUserIcon, "field 'mImgUserIcon'", ImageView.class);
    imgUserIconView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before onViewClicked, which applies
    // its own ClickThrottleUtils check on top.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.progressAnimation, "field 'mProgressAnimation' and method 'onViewClicked'");
    target.mProgressAnimation = Utils.castView(view, R.id.progressAnimation, "field 'mProgressAnimation'", ImageView.class);
    progressAnimationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.progressAnimationTips, "field 'mProgressAnimationTips' and method 'onViewClicked'");
    target.mProgressAnimationTips = Utils.castView(view, R.id.progressAnimationTips, "field 'mProgressAnimationTips'", ImageView.class);
    progressAnimationTipsView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Display-only views are looked up and cast in one step and get no listener.
    target.mMineHintLogin = Utils.findRequiredViewAsType(source, R.id.mine_hint_login, "field 'mMineHintLogin'", TextView.class);
    target.mAccountBalance = Utils.findRequiredViewAsType(source, R.id.accountBalance, "field 'mAccountBalance'", TextView.class);
    target.mAccountCatCookie = Utils.findRequiredViewAsType(source, R.id.accountCatCookie, "field 'mAccountCatCookie'", TextView.class);
    target.mLlAccountInfo = Utils.findRequiredViewAsType(source, R.id.llAccountInfo, "field 'mLlAccountInfo'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.relAuthorMode, "field 'mRelAuthorMode' and method 'onViewClicked'");
    target.mRelAuthorMode = Utils.castView(view, R.id.relAuthorMode, "field 'mRelAuthorMode'", RelativeLayout.class);
    relAuthorModeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Kept as a plain View because the fragment only shows or hides it.
    target.mAuthorModeLine = Utils.findRequiredView(source, R.id.authorModeLine, "field 'mAuthorModeLine'");
    target.myMessageNum = Utils.findRequiredViewAsType(source, R.id.myMessageNum, "field 'myMessageNum'", StateButton.class);
    // Views bound only for clicks are not stored on the fragment; every one of them still forwards
    // to the same onViewClicked, which tells them apart by id.
    view = Utils.findRequiredView(source, R.id.llBlance, "method 'onViewClicked'");
    llBlanceView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCookie, "method 'onViewClicked'");
    llCookieView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relFocusMy, "method 'onViewClicked'");
    relFocusMyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relMyMessage, "method 'onViewClicked'");
    relMyMessageView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relBrowsing, "method 'onViewClicked'");
    relBrowsingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relOrderRecord, "method 'onViewClicked'");
    relOrderRecordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relDownload, "method 'onViewClicked'");
    relDownloadView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relAlready, "method 'onViewClicked'");
    relAlreadyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relSetting, "method 'onViewClicked'");
    relSettingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rl_welfare, "method 'onViewClicked'");
    idRlWelfareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_rl_mobi_pay, "method 'onViewClicked'");
    idRlMobiPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    MineFragment target = this.target;
    // Guards against a second unbind; target is set to null straight after the check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgUserIcon = null;
    target.mProgressAnimation = null;
    target.mProgressAnimationTips = null;
    target.mMineHintLogin = null;
    target.mAccountBalance = null;
    target.mAccountCatCookie = null;
    target.mLlAccountInfo = null;
    target.mRelAuthorMode = null;
    target.mAuthorModeLine = null;
    target.myMessageNum = null;

    imgUserIconView.setOnClickListener(null);
    imgUserIconView = null;
    progressAnimationView.setOnClickListener(null);
    progressAnimationView = null;
    progressAnimationTipsView.setOnClickListener(null);
    progressAnimationTipsView = null;
    relAuthorModeView.setOnClickListener(null);
    relAuthorModeView = null;
    llBlanceView.setOnClickListener(null);
    llBlanceView = null;
    llCookieView.setOnClickListener(null);
    llCookieView = null;
    relFocusMyView.setOnClickListener(null);
    relFocusMyView = null;
    relMyMessageView.setOnClickListener(null);
    relMyMessageView = null;
    relBrowsingView.setOnClickListener(null);
    relBrowsingView = null;
    relOrderRecordView.setOnClickListener(null);
    relOrderRecordView = null;
    relDownloadView.setOnClickListener(null);
    relDownloadView = null;
    relAlreadyView.setOnClickListener(null);
    relAlreadyView = null;
    relSettingView.setOnClickListener(null);
    relSettingView = null;
    idRlWelfareView.setOnClickListener(null);
    idRlWelfareView = null;
    idRlMobiPayView.setOnClickListener(null);
    idRlMobiPayView = null;

    // Called last, after all of this class's references are cleared.
    super.unbind();
  }
}
