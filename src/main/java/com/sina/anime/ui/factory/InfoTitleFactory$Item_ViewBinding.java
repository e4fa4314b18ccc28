/*
 * Binds the title and "empty" TextViews of an InfoTitleFactory.Item by ID, failing if either is
 * missing, and nulls both on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class InfoTitleFactory$Item_ViewBinding implements Unbinder {
  private InfoTitleFactory.Item target;

  public InfoTitleFactory$Item_ViewBinding(InfoTitleFactory.Item target, View source) {
    this.target = target;

    // Both lookups check type, so each ID must resolve to a TextView.
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.textEmpty, "field 'mTextEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    InfoTitleFactory.Item target = this.target;
    // Clearing the target first makes a second unbind throw here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextEmpty = null;
  }
}
