/*
 * Fills SelectItemFactory.MyItem's mTextItem with the StateButton found by id under the source
 * view, and clears it on unbind. Unbinding twice throws IllegalStateException because the target
 * reference is dropped first.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.StateButton;

public class SelectItemFactory$MyItem_ViewBinding implements Unbinder {
  private SelectItemFactory.MyItem target;

  public SelectItemFactory$MyItem_ViewBinding(SelectItemFactory.MyItem target, View source) {
    this.target = target;

    target.mTextItem = Utils.findRequiredViewAsType(source, R.id.textItem, "field 'mTextItem'", StateButton.class);
  }

  @Override
  public void unbind() {
    SelectItemFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextItem = null;
  }
}
