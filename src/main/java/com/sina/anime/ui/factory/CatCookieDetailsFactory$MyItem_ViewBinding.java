/*
 * Binds the three text fields of CatCookieDetailsFactory.MyItem, which hold a description, a time
 * and an amount, to the prepaidType, prepaidTime and prepaidNum views and releases them on unbind.
 * A missing id fails at construction.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class CatCookieDetailsFactory$MyItem_ViewBinding implements Unbinder {
  private CatCookieDetailsFactory.MyItem target;

  public CatCookieDetailsFactory$MyItem_ViewBinding(CatCookieDetailsFactory.MyItem target,
      View source) {
    this.target = target;

    target.mPrepaidType = Utils.findRequiredViewAsType(source, R.id.prepaidType, "field 'mPrepaidType'", TextView.class);
    target.mPrepaidTime = Utils.findRequiredViewAsType(source, R.id.prepaidTime, "field 'mPrepaidTime'", TextView.class);
    target.mPrepaidNum = Utils.findRequiredViewAsType(source, R.id.prepaidNum, "field 'mPrepaidNum'", TextView.class);
  }

  @Override
  public void unbind() {
    CatCookieDetailsFactory.MyItem target = this.target;
    // unbind() is single-use; a repeat call throws because target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrepaidType = null;
    target.mPrepaidTime = null;
    target.mPrepaidNum = null;
  }
}
