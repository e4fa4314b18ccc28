/*
 * Binds the poster, author, title and follow-view fields of CarefullChosenFactory.Item from a root
 * view and nulls them on unbind. Each lookup is required and typed. Whichever layout the item is
 * inflated from must contain imgPoster, id_auther, id_title and favView, or construction throws.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.DynamicHeightImageView;
import com.sina.anime.view.FavView;

public class CarefullChosenFactory$Item_ViewBinding implements Unbinder {
  private CarefullChosenFactory.Item target;

  public CarefullChosenFactory$Item_ViewBinding(CarefullChosenFactory.Item target, View source) {
    this.target = target;

    target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", DynamicHeightImageView.class);
    target.mAuther = Utils.findRequiredViewAsType(source, R.id.id_auther, "field 'mAuther'", TextView.class);
    target.mTitle = Utils.findRequiredViewAsType(source, R.id.id_title, "field 'mTitle'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
  }

  @Override
  public void unbind() {
    CarefullChosenFactory.Item target = this.target;
    // Guards against unbinding twice; the field is cleared before the views so a repeat call fails
    // here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgPoster = null;
    target.mAuther = null;
    target.mTitle = null;
    target.mFavView = null;
  }
}
