/*
 * Looks up six views of RechargeHeaderFactory.MyItem by id in a source view: the balance counter,
 * the promotion image, the top layout, the button row and its two buttons. Each view is cast to
 * its field's type, and unbind clears all six so that the item no longer holds them.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.DynamicHeightImageView;
import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;

public class RechargeHeaderFactory$MyItem_ViewBinding implements Unbinder {
  private RechargeHeaderFactory.MyItem target;

  public RechargeHeaderFactory$MyItem_ViewBinding(RechargeHeaderFactory.MyItem target,
      View source) {
    this.target = target;

    target.tvMobiNum = Utils.findRequiredViewAsType(source, R.id.tvMobiNum, "field 'tvMobiNum'", NumberRunningTextView.class);
    // Field names differ from their ids here (imgPayPro uses id_pay_pro and rlTop uses rl), so the
    // field and its id must be changed together.
    target.imgPayPro = Utils.findRequiredViewAsType(source, R.id.id_pay_pro, "field 'imgPayPro'", DynamicHeightImageView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rlTop'", DynamicHeightRelativeLayout.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.id_ll_btn, "field 'llBtn'", LinearLayout.class);
    target.mBtnMobiPay = Utils.findRequiredViewAsType(source, R.id.id_btn_mobi_pay, "field 'mBtnMobiPay'", Button.class);
    target.mBtnMobiRule = Utils.findRequiredViewAsType(source, R.id.id_btn_mobi_rule, "field 'mBtnMobiRule'", Button.class);
  }

  @Override
  public void unbind() {
    RechargeHeaderFactory.MyItem target = this.target;
    // Throws on a second call, because the first call set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMobiNum = null;
    target.imgPayPro = null;
    target.rlTop = null;
    target.llBtn = null;
    target.mBtnMobiPay = null;
    target.mBtnMobiRule = null;
  }
}
