/*
 * Binds the one poster field of an InfoGridFactory.Item to the DynamicHeightImageView with ID
 * imgPoster, and clears it on unbind.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.DynamicHeightImageView;

public class InfoGridFactory$Item_ViewBinding implements Unbinder {
  private InfoGridFactory.Item target;

  public InfoGridFactory$Item_ViewBinding(InfoGridFactory.Item target, View source) {
    this.target = target;

    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", DynamicHeightImageView.class);
  }

  @Override
  public void unbind() {
    InfoGridFactory.Item target = this.target;
    // The target is cleared before the field, so calling unbind twice throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPoster = null;
  }
}
