/*
 * Connects SecondaryNavigationFactory.MyItem's title and "more" TextViews to views found by id
 * under source. unbind clears both of them again. A missing id or a view of the wrong type makes
 * the constructor fail with an exception naming the field.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class SecondaryNavigationFactory$MyItem_ViewBinding implements Unbinder {
  private SecondaryNavigationFactory.MyItem target;

  public SecondaryNavigationFactory$MyItem_ViewBinding(SecondaryNavigationFactory.MyItem target,
      View source) {
    this.target = target;

    target.tvNavTitle = Utils.findRequiredViewAsType(source, R.id.tv_nav_title, "field 'tvNavTitle'", TextView.class);
    target.tvNavMore = Utils.findRequiredViewAsType(source, R.id.tv_nav_more, "field 'tvNavMore'", TextView.class);
  }

  @Override
  public void unbind() {
    SecondaryNavigationFactory.MyItem target = this.target;
    // The target reference is nulled before the fields, so a second unbind call reaches this check
    // and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvNavTitle = null;
    target.tvNavMore = null;
  }
}
