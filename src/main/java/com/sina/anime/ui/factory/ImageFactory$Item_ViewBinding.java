/*
 * Fills ImageFactory.Item's poster image and count text from a source view. The text view is found
 * through an id from another library's R class rather than the app's. unbind clears both fields
 * and throws IllegalStateException if it is called twice.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ImageFactory$Item_ViewBinding implements Unbinder {
  private ImageFactory.Item target;

  public ImageFactory$Item_ViewBinding(ImageFactory.Item target, View source) {
    this.target = target;

    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", ImageView.class);
    target.mText = Utils.findRequiredViewAsType(source, com.facebook.react.R.id.text, "field 'mText'", TextView.class);
  }

  @Override
  public void unbind() {
    ImageFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPoster = null;
    target.mText = null;
  }
}
