/*
 * Looks up the three TextViews of PrepaidFactory.MyItem in a source view and assigns them to its
 * fields, then sets them to null on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class PrepaidFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Set to null by the first unbind, which is how a second unbind is detected and rejected.
   */
  private PrepaidFactory.MyItem target;

  public PrepaidFactory$MyItem_ViewBinding(PrepaidFactory.MyItem target, View source) {
    this.target = target;

    // Each id must exist in source as a TextView, or the constructor fails.
    target.mPrepaidType = Utils.findRequiredViewAsType(source, R.id.prepaidType, "field 'mPrepaidType'", TextView.class);
    target.mPrepaidTime = Utils.findRequiredViewAsType(source, R.id.prepaidTime, "field 'mPrepaidTime'", TextView.class);
    target.mPrepaidNum = Utils.findRequiredViewAsType(source, R.id.prepaidNum, "field 'mPrepaidNum'", TextView.class);
  }

  @Override
  public void unbind() {
    PrepaidFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mPrepaidType = null;
    target.mPrepaidTime = null;
    target.mPrepaidNum = null;
  }
}
