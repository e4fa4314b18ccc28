/*
 * Binds the "empty" TextView and the divider view of an InfoResponseTitleFactory.Item by ID,
 * failing if either is missing, and nulls both on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class InfoResponseTitleFactory$Item_ViewBinding implements Unbinder {
  private InfoResponseTitleFactory.Item target;

  public InfoResponseTitleFactory$Item_ViewBinding(InfoResponseTitleFactory.Item target, View source) {
    this.target = target;

    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.textEmpty, "field 'mTextEmpty'", TextView.class);
    // findRequiredView does no type check, which fits a field declared as a plain View.
    target.mViewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'mViewLine'");
  }

  @Override
  public void unbind() {
    InfoResponseTitleFactory.Item target = this.target;
    // The target is cleared first, so a second unbind throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextEmpty = null;
    target.mViewLine = null;
  }
}
