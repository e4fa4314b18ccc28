/*
 * Connects the six view fields of OrderRecordFactory.MyItem to views looked up by id inside
 * source, and later clears them. The constructor assigns every field at once. unbind nulls those
 * fields and its own target reference, which is what makes a second unbind call throw.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class OrderRecordFactory$MyItem_ViewBinding implements Unbinder {
  private OrderRecordFactory.MyItem target;

  public OrderRecordFactory$MyItem_ViewBinding(OrderRecordFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup fails with an exception when the id is missing from source or the view is not of
    // the given class; the quoted field name goes into that error message.
    target.mImgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'mImgBg'", ImageView.class);
    target.mTextComicName = Utils.findRequiredViewAsType(source, R.id.textComicName, "field 'mTextComicName'", TextView.class);
    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    target.mTextPrice = Utils.findRequiredViewAsType(source, R.id.text_price, "field 'mTextPrice'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.text_time, "field 'mTextTime'", TextView.class);
    target.mLlTextHint = Utils.findRequiredViewAsType(source, R.id.llTextHint, "field 'mLlTextHint'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    OrderRecordFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgBg = null;
    target.mTextComicName = null;
    target.mTextTitle = null;
    target.mTextPrice = null;
    target.mTextTime = null;
    target.mLlTextHint = null;

    this.target = null;
  }
}
