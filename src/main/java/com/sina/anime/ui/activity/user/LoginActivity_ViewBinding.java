/*
 * Wires the login layout to LoginActivity. The constructor looks up each required view by id in
 * source, stores six of them in the activity's fields, and gives eight clickable views a
 * debouncing listener that forwards to onViewClicked. Every view that gets a listener is also kept
 * here so unbind can detach it. unbind may run only once: it clears the activity's fields, removes
 * every listener, and then lets the base binding clear its own.
 */
package com.sina.anime.ui.activity.user;

import android.view.View;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.ClearEditText;
import com.sina.anime.view.StateButton;

public class LoginActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Set in the constructor and nulled by unbind; a null value marks the bindings as already
   * cleared.
   */
  private LoginActivity target;

  /**
   * These views are kept only so unbind can remove their click listeners.
   */
  private View loginButtonView;
  private View hwView;
  private View backView;
  private View registerView;
  private View weiboView;
  private View wechatView;
  private View qqView;
  private View findPasswordView;

  public LoginActivity_ViewBinding(LoginActivity target, View source) {
    // The base binding is set up before any of this class's views are looked up.
    super(target, source);
    this.target = target;

    // Utils.findRequiredView throws when the id is missing from source; the description string
    // names the binding in that error.
    target.mViewPhoneLine = Utils.findRequiredView(source, R.id.viewPhoneLine, "field 'mViewPhoneLine'");
    target.mViewPassWordLine = Utils.findRequiredView(source, R.id.viewPassWordLine, "field 'mViewPassWordLine'");
    target.mTextInputPhone = Utils.findRequiredViewAsType(source, R.id.textInputPhone, "field 'mTextInputPhone'", ClearEditText.class);
    target.mTextInputPassword = Utils.findRequiredViewAsType(source, R.id.textInputPassword, "field 'mTextInputPassword'", ClearEditText.class);
    View view;
    // One lookup serves both the field and the click binding; castView checks that the view is a
    // StateButton.
    view = Utils.findRequiredView(source, R.id.butLogin, "field 'mButLogin' and method 'onViewClicked'");
    target.mButLogin = Utils.castView(view, R.id.butLogin, "field 'mButLogin'", StateButton.class);
    loginButtonView = view;
    // DebouncingOnClickListener ignores further taps until the previous click has been handled, so
    // a quick double tap runs onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.butHw, "field 'butHw' and method 'onViewClicked'");
    target.butHw = Utils.castView(view, R.id.butHw, "field 'butHw'", ImageView.class);
    hwView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views bound only for clicks are not assigned to the activity; this reference is the only one
    // kept.
    view = Utils.findRequiredView(source, R.id.login_back, "method 'onViewClicked'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.butRegistered, "method 'onViewClicked'");
    registerView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.butWeiBo, "method 'onViewClicked'");
    weiboView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.butWeChat, "method 'onViewClicked'");
    wechatView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.butQQ, "method 'onViewClicked'");
    qqView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.textFindPassword, "method 'onViewClicked'");
    findPasswordView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    LoginActivity target = this.target;
    // A second call throws rather than acting on bindings that are already cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The activity's view fields are nulled first, before the listeners are removed.
    target.mViewPhoneLine = null;
    target.mViewPassWordLine = null;
    target.mTextInputPhone = null;
    target.mTextInputPassword = null;
    target.mButLogin = null;
    target.butHw = null;

    // Removing each listener drops that view's reference to the activity.
    loginButtonView.setOnClickListener(null);
    loginButtonView = null;
    hwView.setOnClickListener(null);
    hwView = null;
    backView.setOnClickListener(null);
    backView = null;
    registerView.setOnClickListener(null);
    registerView = null;
    weiboView.setOnClickListener(null);
    weiboView = null;
    wechatView.setOnClickListener(null);
    wechatView = null;
    qqView.setOnClickListener(null);
    qqView = null;
    findPasswordView.setOnClickListener(null);
    findPasswordView = null;

    // The base binding is cleared last, after this class's own references.
    super.unbind();
  }
}
