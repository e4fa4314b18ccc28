/*
 * Binds the five header views of CatCookieHeaderFactory.MyItem and nulls them on unbind: the
 * running-number counter, the top layout, the button row and the two buttons. Each required lookup
 * checks the view type, so the counter must be a NumberRunningTextView and the top layout a
 * DynamicHeightRelativeLayout. The field rlTop maps to the id rl.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;

public class CatCookieHeaderFactory$MyItem_ViewBinding implements Unbinder {
  private CatCookieHeaderFactory.MyItem target;

  public CatCookieHeaderFactory$MyItem_ViewBinding(CatCookieHeaderFactory.MyItem target,
      View source) {
    this.target = target;

    target.tvCatNum = Utils.findRequiredViewAsType(source, R.id.tvCatNum, "field 'tvCatNum'", NumberRunningTextView.class);
    target.rlTop = Utils.findRequiredViewAsType(source, R.id.rl, "field 'rlTop'", DynamicHeightRelativeLayout.class);
    target.llBtn = Utils.findRequiredViewAsType(source, R.id.id_ll_btn, "field 'llBtn'", LinearLayout.class);
    target.mBtnWelfare = Utils.findRequiredViewAsType(source, R.id.id_btn_welfare, "field 'mBtnWelfare'", Button.class);
    target.mBtnCatRule = Utils.findRequiredViewAsType(source, R.id.id_btn_catcooke_rule, "field 'mBtnCatRule'", Button.class);
  }

  @Override
  public void unbind() {
    CatCookieHeaderFactory.MyItem target = this.target;
    // Clearing target first makes a second unbind() throw instead of repeating the nulling.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCatNum = null;
    target.rlTop = null;
    target.llBtn = null;
    target.mBtnWelfare = null;
    target.mBtnCatRule = null;
  }
}
