/*
 * Binds ImagePreviewFactory.mImgPoster from a source view and fails if the id is missing or is not
 * an ImageView. unbind nulls that field and the target, and a second unbind throws
 * IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ImagePreviewFactory_ViewBinding implements Unbinder {
  private ImagePreviewFactory target;

  public ImagePreviewFactory_ViewBinding(ImagePreviewFactory target, View source) {
    this.target = target;

    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", ImageView.class);
  }

  @Override
  public void unbind() {
    ImagePreviewFactory target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPoster = null;
  }
}
