/*
 * Connects the seven annotated view fields of ComicItemHorizontalFactory.MyItem to their views in
 * the item layout, and clears them again on unbind. The constructor looks up each view by id
 * inside source and assigns it to the target. unbind drops the target reference and then every
 * field, so it can run only once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ComicItemHorizontalFactory$MyItem_ViewBinding implements Unbinder {
  private ComicItemHorizontalFactory.MyItem target;

  public ComicItemHorizontalFactory$MyItem_ViewBinding(ComicItemHorizontalFactory.MyItem target,
      View source) {
    this.target = target;

    // findRequiredViewAsType throws if source lacks the id or the view is not of the given class,
    // so the layout must keep every one of these ids with matching widget types.
    target.parentLayout = Utils.findRequiredViewAsType(source, R.id.parentLayout, "field 'parentLayout'", LinearLayout.class);
    target.comicNameLayout = Utils.findRequiredViewAsType(source, R.id.comicNameLayout, "field 'comicNameLayout'", RelativeLayout.class);
    target.imgComicCover = Utils.findRequiredViewAsType(source, R.id.imgComicCover, "field 'imgComicCover'", ImageView.class);
    target.tvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'tvComicName'", TextView.class);
    target.tvComicTypeOrDes = Utils.findRequiredViewAsType(source, R.id.tvComicTypeOrDes, "field 'tvComicTypeOrDes'", TextView.class);
    target.mTextCate = Utils.findRequiredViewAsType(source, R.id.textCate, "field 'mTextCate'", TextView.class);
    target.mTextDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'mTextDate'", TextView.class);
  }

  @Override
  public void unbind() {
    ComicItemHorizontalFactory.MyItem target = this.target;
    // A second call finds target already null and throws, which makes unbinding a one-time
    // operation.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.parentLayout = null;
    target.comicNameLayout = null;
    target.imgComicCover = null;
    target.tvComicName = null;
    target.tvComicTypeOrDes = null;
    target.mTextCate = null;
    target.mTextDate = null;
  }
}
