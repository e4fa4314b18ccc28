/*
 * Wires the ten view fields of a ComicCommentsHeaderFactory.MyItem to views found by id under the
 * source view, and releases them on unbind. All the lookups are required, so a missing id or a
 * view of the wrong class makes binding throw. titleView and emtyTitleView are looked up without a
 * type cast, so any View at those ids fits.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.EmptyLayoutView;

public class ComicCommentsHeaderFactory$MyItem_ViewBinding implements Unbinder {
  private ComicCommentsHeaderFactory.MyItem target;

  public ComicCommentsHeaderFactory$MyItem_ViewBinding(ComicCommentsHeaderFactory.MyItem target, View source) {
    this.target = target;

    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", TextView.class);
    // This id comes from the com.facebook.react R class rather than the app's R, so the lookup
    // succeeds only if the layout uses that same id value.
    target.titleView = Utils.findRequiredView(source, com.facebook.react.R.id.title, "field 'titleView'");
    target.emtyTitleView = Utils.findRequiredView(source, R.id.title_empty, "field 'emtyTitleView'");
    target.mEmptyLayoutView = Utils.findRequiredViewAsType(source, R.id.empty_layout, "field 'mEmptyLayoutView'", EmptyLayoutView.class);
    target.mImgComment = Utils.findRequiredViewAsType(source, R.id.img_comment, "field 'mImgComment'", ImageView.class);
    target.mLinTextAuthor = Utils.findRequiredViewAsType(source, R.id.linTextAuthor, "field 'mLinTextAuthor'", LinearLayout.class);
    target.mImgAuthorOne = Utils.findRequiredViewAsType(source, R.id.imgAuthorOne, "field 'mImgAuthorOne'", ImageView.class);
    target.mTextAuthorOne = Utils.findRequiredViewAsType(source, R.id.textAuthorOne, "field 'mTextAuthorOne'", TextView.class);
    target.mImgAuthorTwo = Utils.findRequiredViewAsType(source, R.id.imgAuthorTwo, "field 'mImgAuthorTwo'", ImageView.class);
    target.mTextAuthorTwo = Utils.findRequiredViewAsType(source, R.id.textAuthorTwo, "field 'mTextAuthorTwo'", TextView.class);
  }

  @Override
  public void unbind() {
    ComicCommentsHeaderFactory.MyItem target = this.target;
    // This guard stops a second unbind. Without it, that call would fail with a
    // NullPointerException on the first field write, since target is already null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDescription = null;
    target.titleView = null;
    target.emtyTitleView = null;
    target.mEmptyLayoutView = null;
    target.mImgComment = null;
    target.mLinTextAuthor = null;
    target.mImgAuthorOne = null;
    target.mTextAuthorOne = null;
    target.mImgAuthorTwo = null;
    target.mTextAuthorTwo = null;
  }
}
