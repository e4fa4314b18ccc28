/*
 * Connects a TextFactory.Item to its single text view, found by id in the given view. ButterKnife
 * throws if that view is missing or is not a TextView. The unbind method clears the target first,
 * so calling it twice throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class TextFactory$Item_ViewBinding implements Unbinder {
  private TextFactory.Item target;

  public TextFactory$Item_ViewBinding(TextFactory.Item target, View source) {
    this.target = target;

    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.textEmpty, "field 'mTextEmpty'", TextView.class);
  }

  @Override
  public void unbind() {
    TextFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextEmpty = null;
  }
}
