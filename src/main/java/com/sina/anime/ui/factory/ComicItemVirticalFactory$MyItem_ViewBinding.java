/*
 * Links the four annotated view fields of ComicItemVirticalFactory.MyItem to views found by id in
 * source, and nulls them in unbind. Each lookup throws if the id is missing or the view has
 * another type. unbind clears the target before the fields, so a repeated call throws
 * IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ComicItemVirticalFactory$MyItem_ViewBinding implements Unbinder {
  private ComicItemVirticalFactory.MyItem target;

  public ComicItemVirticalFactory$MyItem_ViewBinding(ComicItemVirticalFactory.MyItem target,
      View source) {
    this.target = target;

    target.imgComicCover = Utils.findRequiredViewAsType(source, R.id.imgComicCover, "field 'imgComicCover'", ImageView.class);
    target.tvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'tvComicName'", TextView.class);
    target.tvComicTypeOrDes = Utils.findRequiredViewAsType(source, R.id.tvComicTypeOrDes, "field 'tvComicTypeOrDes'", TextView.class);
    // The field named layout reads the view with id layout, which must be a LinearLayout.
    target.layout = Utils.findRequiredViewAsType(source, R.id.layout, "field 'layout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ComicItemVirticalFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgComicCover = null;
    target.tvComicName = null;
    target.tvComicTypeOrDes = null;
    target.layout = null;
  }
}
