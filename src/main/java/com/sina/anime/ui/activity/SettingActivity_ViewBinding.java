/*
 * Butter Knife binding for SettingActivity. The constructor looks up the toolbar, Wi-Fi switch,
 * version text, sign-out button and feedback dot in source, then attaches a debouncing click
 * listener to each of the eight clickable views, all forwarding to onViewClicked. The clickable
 * views are kept in fields only so unbind can detach their listeners. unbind may run once: it
 * nulls the activity's bound fields, removes the listeners, then lets the base binding clean up.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.StateButton;
import com.sina.anime.widget.switchbutton.SwitchButton;

public class SettingActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Cleared by unbind; a null value marks the binding as already released.
   */
  private SettingActivity target;

  /**
   * Each of these view fields is held only so unbind can remove its listener.
   */
  private View signOutView;
  private View automaticView;
  private View pushConfigView;
  private View cleanCacheView;
  private View updateVersionView;
  private View scoreView;
  private View feedBackView;
  private View aboutView;

  public SettingActivity_ViewBinding(SettingActivity target, View source) {
    // The base class bindings are set up first.
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws an exception naming the field when the id is missing or the
    // view has the wrong type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.switchWifi = Utils.findRequiredViewAsType(source, R.id.switch_wifi, "field 'switchWifi'", SwitchButton.class);
    target.settingVersion = Utils.findRequiredViewAsType(source, R.id.setting_version, "field 'settingVersion'", TextView.class);
    View view;
    // textSignOut is both a bound field and a click target, so it is found once, cast to
    // StateButton, and given a listener.
    view = Utils.findRequiredView(source, R.id.textSignOut, "field 'mSignOut' and method 'onViewClicked'");
    target.mSignOut = Utils.castView(view, R.id.textSignOut, "field 'mSignOut'", StateButton.class);
    signOutView = view;
    // DebouncingOnClickListener filters rapid repeat clicks before forwarding the view to
    // onViewClicked, which dispatches on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The feedback dot is kept as a plain View because only its visibility is changed.
    target.viewFeedBackDot = Utils.findRequiredView(source, R.id.viewFeedBackDot, "field 'viewFeedBackDot'");
    // The remaining views are click targets only, and none of them is stored on the activity.
    view = Utils.findRequiredView(source, R.id.llAutomatic, "method 'onViewClicked'");
    automaticView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relPushConfig, "method 'onViewClicked'");
    pushConfigView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relCleanCache, "method 'onViewClicked'");
    cleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relUpdateVersion, "method 'onViewClicked'");
    updateVersionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textScore, "method 'onViewClicked'");
    scoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.relFeedBack, "method 'onViewClicked'");
    feedBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.textAbout, "method 'onViewClicked'");
    aboutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SettingActivity target = this.target;
    // A second unbind throws instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // target is cleared first, so this guard trips on any later call.
    this.target = null;

    target.mToolbar = null;
    target.switchWifi = null;
    target.settingVersion = null;
    target.mSignOut = null;
    target.viewFeedBackDot = null;

    // The listeners are removed so the views no longer reference the activity.
    signOutView.setOnClickListener(null);
    signOutView = null;
    automaticView.setOnClickListener(null);
    automaticView = null;
    pushConfigView.setOnClickListener(null);
    pushConfigView = null;
    cleanCacheView.setOnClickListener(null);
    cleanCacheView = null;
    updateVersionView.setOnClickListener(null);
    updateVersionView = null;
    scoreView.setOnClickListener(null);
    scoreView = null;
    feedBackView.setOnClickListener(null);
    feedBackView = null;
    aboutView.setOnClickListener(null);
    aboutView = null;

    // The base cleanup runs last, after this class's fields are cleared.
    super.unbind();
  }
}
