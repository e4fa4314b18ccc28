/*
 * Looks up the cover, recharge button and foreground views of a RechargeItemFactory row by id and
 * stores them in the item's fields, then clears them in unbind. The constructor has to run against
 * the row's inflated view before the item touches those fields, and unbind may be called only
 * once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.DynamicHeightImageView;
import com.sina.anime.view.StateButton;

public class RechargeItemFactory$MyItem_ViewBinding implements Unbinder {
  private RechargeItemFactory.MyItem target;

  public RechargeItemFactory$MyItem_ViewBinding(RechargeItemFactory.MyItem target, View source) {
    this.target = target;

    target.mImgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'mImgCover'", DynamicHeightImageView.class);
    target.mSbRecharge = Utils.findRequiredViewAsType(source, R.id.sbRecharge, "field 'mSbRecharge'", StateButton.class);
    target.imageForeground = Utils.findRequiredViewAsType(source, R.id.imgForeground, "field 'imageForeground'", ImageView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local so its fields can still be cleared after this.target is
    // nulled; a second call finds null and throws.
    RechargeItemFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgCover = null;
    target.mSbRecharge = null;
    target.imageForeground = null;
  }
}
