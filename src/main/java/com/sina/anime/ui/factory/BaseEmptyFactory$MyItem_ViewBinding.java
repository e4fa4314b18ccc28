/*
 * Binds the single errorMsg TextView of an empty-state row into BaseEmptyFactory.MyItem and clears
 * it on unbind; a second unbind throws IllegalStateException because target is nulled first.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class BaseEmptyFactory$MyItem_ViewBinding implements Unbinder {
  private BaseEmptyFactory.MyItem target;

  public BaseEmptyFactory$MyItem_ViewBinding(BaseEmptyFactory.MyItem target, View source) {
    this.target = target;

    // The layout must contain errorMsg as a TextView.
    target.errorMsg = Utils.findRequiredViewAsType(source, R.id.errorMsg, "field 'errorMsg'", TextView.class);
  }

  @Override
  public void unbind() {
    BaseEmptyFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.errorMsg = null;
  }
}
