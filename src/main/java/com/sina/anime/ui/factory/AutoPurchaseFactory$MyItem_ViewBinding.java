/*
 * Binds the five views of an auto-purchase row into AutoPurchaseFactory.MyItem and releases them
 * under ButterKnife's Unbinder contract. The constructor looks up each view in source by id and
 * checks its type; unbind drops the item reference first and then nulls the fields, so a second
 * unbind throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.StateButton;

public class AutoPurchaseFactory$MyItem_ViewBinding implements Unbinder {
  private AutoPurchaseFactory.MyItem target;

  public AutoPurchaseFactory$MyItem_ViewBinding(AutoPurchaseFactory.MyItem target, View source) {
    this.target = target;

    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tvName, "field 'tvName'", TextView.class);
    target.tvAuthor = Utils.findRequiredViewAsType(source, R.id.tvAuthor, "field 'tvAuthor'", TextView.class);
    target.tvReadProgress = Utils.findRequiredViewAsType(source, R.id.tvReadProgress, "field 'tvReadProgress'", TextView.class);
    // The layout must hold btnCancle as a StateButton, or the lookup fails.
    target.btnCancle = Utils.findRequiredViewAsType(source, R.id.btnCancle, "field 'btnCancle'", StateButton.class);
  }

  @Override
  public void unbind() {
    AutoPurchaseFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.tvName = null;
    target.tvAuthor = null;
    target.tvReadProgress = null;
    target.btnCancle = null;
  }
}
