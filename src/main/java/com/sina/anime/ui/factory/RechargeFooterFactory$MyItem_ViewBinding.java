/*
 * Connects the two TextViews of RechargeFooterFactory.MyItem, tvDes and texVcoinDetails, to views
 * found by id in the source view, and sets both to null on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class RechargeFooterFactory$MyItem_ViewBinding implements Unbinder {
  private RechargeFooterFactory.MyItem target;

  public RechargeFooterFactory$MyItem_ViewBinding(RechargeFooterFactory.MyItem target, View source) {
    this.target = target;

    // A missing id, or a view at either id that is not a TextView, makes construction fail, so the
    // footer layout must provide both.
    target.tvDes = Utils.findRequiredViewAsType(source, R.id.tvDes, "field 'tvDes'", TextView.class);
    target.texVcoinDetails = Utils.findRequiredViewAsType(source, R.id.texVcoinDetails, "field 'texVcoinDetails'", TextView.class);
  }

  @Override
  public void unbind() {
    RechargeFooterFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvDes = null;
    target.texVcoinDetails = null;
  }
}
