/*
 * Connects ShareItemFactory.MyItem's btn field to the Button with id btn under the source view,
 * and nulls it on unbind. A second unbind throws IllegalStateException since the target is cleared
 * first.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ShareItemFactory$MyItem_ViewBinding implements Unbinder {
  private ShareItemFactory.MyItem target;

  public ShareItemFactory$MyItem_ViewBinding(ShareItemFactory.MyItem target, View source) {
    this.target = target;

    target.btn = Utils.findRequiredViewAsType(source, R.id.btn, "field 'btn'", Button.class);
  }

  @Override
  public void unbind() {
    ShareItemFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.btn = null;
  }
}
