/*
 * Connects RechargeActionDialog's annotated fields and click handler to the inflated view tree, in
 * the way ButterKnife bindings do. The constructor looks up each id in source and assigns the
 * seven view fields. Clicks on the five clickable ids are routed to onViewClicked through
 * debouncing listeners, and those five views are kept so unbind can detach them. unbind clears
 * every assigned field and listener, and it may run only once.
 */
package com.sina.anime.ui.dialog.pay;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class RechargeActionDialog_ViewBinding implements Unbinder {
  private RechargeActionDialog target;

  /**
   * These are the views that hold click listeners, kept only so unbind can remove them; rlAli,
   * rlWX, btnConfirm and imgClose have no field on the dialog.
   */
  private View hwView;
  private View aliView;
  private View wxView;
  private View confirmView;
  private View closeView;

  public RechargeActionDialog_ViewBinding(final RechargeActionDialog target, View source) {
    this.target = target;

    target.mLlPayGroup = Utils.findRequiredViewAsType(source, R.id.llPayGroup, "field 'mLlPayGroup'", LinearLayout.class);
    View view;
    // rlHW is both a field and a click target, so it is fetched once as a plain View, cast for the
    // field and reused for the listener; the description string names both in the exception raised
    // if the id is missing.
    view = Utils.findRequiredView(source, R.id.rlHW, "field 'mRlHW' and method 'onViewClicked'");
    target.mRlHW = Utils.castView(view, R.id.rlHW, "field 'mRlHW'", RelativeLayout.class);
    hwView = view;
    // DebouncingOnClickListener drops a click that arrives before the previous one has finished
    // being handled, so a rapid double tap reaches onViewClicked only once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mCheckAli = Utils.findRequiredViewAsType(source, R.id.checkAli, "field 'mCheckAli'", CheckBox.class);
    target.mCheckWX = Utils.findRequiredViewAsType(source, R.id.checkWX, "field 'mCheckWX'", CheckBox.class);
    target.mCheckHw = Utils.findRequiredViewAsType(source, R.id.checkHw, "field 'mCheckHw'", CheckBox.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.textPrice, "field 'mTextPrice'", TextView.class);
    view = Utils.findRequiredView(source, R.id.rlAli, "method 'onViewClicked'");
    aliView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.rlWX, "method 'onViewClicked'");
    wxView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnConfirm, "method 'onViewClicked'");
    confirmView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.imgClose, "method 'onViewClicked'");
    closeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    RechargeActionDialog target = this.target;
    // target is set to null just below, so a second unbind call fails this check.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mLlPayGroup = null;
    target.mRlHW = null;
    target.mCheckAli = null;
    target.mCheckWX = null;
    target.mCheckHw = null;
    target.mTextTitle = null;
    target.mTextPrice = null;

    // Removing the listeners drops their captured references to the dialog, so the view tree no
    // longer keeps it reachable.
    hwView.setOnClickListener(null);
    hwView = null;
    aliView.setOnClickListener(null);
    aliView = null;
    wxView.setOnClickListener(null);
    wxView = null;
    confirmView.setOnClickListener(null);
    confirmView = null;
    closeView.setOnClickListener(null);
    closeView = null;
  }
}
