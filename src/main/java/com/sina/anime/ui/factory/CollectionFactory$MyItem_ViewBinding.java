/*
 * Connects the six view fields of a CollectionFactory.MyItem to views found by id under a source
 * view, and clears them again on unbind. ButterKnife.bind, called from MyItem's y override, finds
 * this class by its name and runs the constructor.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class CollectionFactory$MyItem_ViewBinding implements Unbinder {
  private CollectionFactory.MyItem target;

  public CollectionFactory$MyItem_ViewBinding(CollectionFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing under source or the view there is not of the given
    // class. The quoted field name appears in that error message.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.imgBgTop = Utils.findRequiredViewAsType(source, R.id.img_bg_top, "field 'imgBgTop'", ImageView.class);
    target.imgSel = Utils.findRequiredViewAsType(source, R.id.img_sel, "field 'imgSel'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
    target.textProgress = Utils.findRequiredViewAsType(source, R.id.text_progress, "field 'textProgress'", TextView.class);
    target.imgNew = Utils.findRequiredViewAsType(source, R.id.img_new, "field 'imgNew'", ImageView.class);
  }

  @Override
  public void unbind() {
    CollectionFactory.MyItem target = this.target;
    // A second unbind throws here instead of failing later with a NullPointerException, because
    // target is set to null just below.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.imgBgTop = null;
    target.imgSel = null;
    target.textTitle = null;
    target.textProgress = null;
    target.imgNew = null;
  }
}
