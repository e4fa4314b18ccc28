/*
 * Connects the dialog's fields to views in its layout and routes clicks back to the dialog. The
 * constructor looks up each required view by id and casts it into the matching dialog field. For
 * the seven clickable views it also installs a debouncing listener that calls onViewClicked, and
 * keeps those views here. unbind reverses this: it clears the dialog's fields, detaches and drops
 * the kept listeners, and refuses to run twice.
 */
package com.sina.anime.ui.dialog.pay;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class PayMoBiDialog_ViewBinding implements Unbinder {
  /**
   * Non-null between construction and unbind. unbind uses null to detect a second call.
   */
  private PayMoBiDialog target;

  /**
   * Each of these views holds a click listener and is kept only so unbind can detach it.
   */
  private View btnConfirmView;

  private View checkboxView;

  private View textAutoPayView;

  private View llCheckBoxView;

  private View rlTopView;

  private View imgCloseView;

  private View viewRootView;

  /**
   * source is the root view. Each lookup is required, so a missing id or wrong type fails here
   * with the field name in the message instead of leaving a null field.
   */
  public PayMoBiDialog_ViewBinding(PayMoBiDialog target, View source) {
    this.target = target;

    View view;
    target.mImgDialogIcon = Utils.findRequiredViewAsType(source, R.id.img_dialog_icon, "field 'mImgDialogIcon'", ImageView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextCount = Utils.findRequiredViewAsType(source, R.id.textCount, "field 'mTextCount'", TextView.class);
    target.mTextCountLeft = Utils.findRequiredViewAsType(source, R.id.textCountLeft, "field 'mTextCountLeft'", TextView.class);
    target.mTextCountRight = Utils.findRequiredViewAsType(source, R.id.textCountRight, "field 'mTextCountRight'", TextView.class);
    target.mLlPayContent = Utils.findRequiredViewAsType(source, R.id.llPayContent, "field 'mLlPayContent'", LinearLayout.class);
    // A clickable view is found as a plain View, cast into its field, then given a listener. The
    // same local variable is reused for each one.
    view = Utils.findRequiredView(source, R.id.btnConfirm, "field 'mBtnConfirm' and method 'onViewClicked'");
    target.mBtnConfirm = Utils.castView(view, R.id.btnConfirm, "field 'mBtnConfirm'", LinearLayout.class);
    btnConfirmView = view;
    // DebouncingOnClickListener drops a click that arrives while an earlier one is still being
    // handled, so a quick double tap on confirm reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTextDes = Utils.findRequiredViewAsType(source, R.id.textDes, "field 'mTextDes'", TextView.class);
    target.mTextConfirm = Utils.findRequiredViewAsType(source, R.id.textConfirm, "field 'mTextConfirm'", TextView.class);
    target.mTextAccount = Utils.findRequiredViewAsType(source, R.id.textAccount, "field 'mTextAccount'", TextView.class);
    view = Utils.findRequiredView(source, R.id.checkbox, "field 'mCheckbox' and method 'onViewClicked'");
    target.mCheckbox = Utils.castView(view, R.id.checkbox, "field 'mCheckbox'", ImageView.class);
    checkboxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // textAutoPay, llCheckBox and checkbox all forward here, and onViewClicked treats them as one
    // toggle.
    view = Utils.findRequiredView(source, R.id.textAutoPay, "field 'mTextAutoPay' and method 'onViewClicked'");
    target.mTextAutoPay = Utils.castView(view, R.id.textAutoPay, "field 'mTextAutoPay'", TextView.class);
    textAutoPayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.llCheckBox, "field 'mLlCheckBox' and method 'onViewClicked'");
    target.mLlCheckBox = Utils.castView(view, R.id.llCheckBox, "field 'mLlCheckBox'", LinearLayout.class);
    llCheckBoxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRlBottom = Utils.findRequiredViewAsType(source, R.id.rlBottom, "field 'mRlBottom'", RelativeLayout.class);
    target.mLlContent = Utils.findRequiredViewAsType(source, R.id.llContent, "field 'mLlContent'", LinearLayout.class);
    // rlTop gets a listener even though onViewClicked takes no action for its id.
    view = Utils.findRequiredView(source, R.id.rlTop, "field 'mRlTop' and method 'onViewClicked'");
    target.mRlTop = Utils.castView(view, R.id.rlTop, "field 'mRlTop'", RelativeLayout.class);
    rlTopView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "field 'mImgClose' and method 'onViewClicked'");
    target.mImgClose = Utils.castView(view, R.id.imgClose, "field 'mImgClose'", ImageView.class);
    imgCloseView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Clicks on viewRoot reach onViewClicked, which dismisses unless the dialog is in mode 6.
    view = Utils.findRequiredView(source, R.id.viewRoot, "field 'mViewRoot' and method 'onViewClicked'");
    target.mViewRoot = Utils.castView(view, R.id.viewRoot, "field 'mViewRoot'", RelativeLayout.class);
    viewRootView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  /**
   * The dialog fields are cleared first, then the listeners are detached and the kept views
   * released.
   */
  @Override
  public void unbind() {
    PayMoBiDialog target = this.target;
    // A second call throws here instead of failing on views that are already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgDialogIcon = null;
    target.mTextTitle = null;
    target.mTextCount = null;
    target.mTextCountLeft = null;
    target.mTextCountRight = null;
    target.mLlPayContent = null;
    target.mBtnConfirm = null;
    target.mTextDes = null;
    target.mTextConfirm = null;
    target.mTextAccount = null;
    target.mCheckbox = null;
    target.mTextAutoPay = null;
    target.mLlCheckBox = null;
    target.mRlBottom = null;
    target.mLlContent = null;
    target.mRlTop = null;
    target.mImgClose = null;
    target.mViewRoot = null;

    // Removing the listeners stops a late click from calling onViewClicked on a dialog whose view
    // fields are now null.
    btnConfirmView.setOnClickListener(null);
    btnConfirmView = null;
    checkboxView.setOnClickListener(null);
    checkboxView = null;
    textAutoPayView.setOnClickListener(null);
    textAutoPayView = null;
    llCheckBoxView.setOnClickListener(null);
    llCheckBoxView = null;
    rlTopView.setOnClickListener(null);
    rlTopView = null;
    imgCloseView.setOnClickListener(null);
    imgCloseView = null;
    viewRootView.setOnClickListener(null);
    viewRootView = null;
  }
}
