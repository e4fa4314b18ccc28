/*
 * Looks up the cover image and the title, author and tag text views of a SearchResultFactory row
 * and assigns them to the item's fields. unbind nulls all four and refuses a second call with
 * IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class SearchResultFactory$MyItem_ViewBinding implements Unbinder {
  private SearchResultFactory.MyItem target;

  public SearchResultFactory$MyItem_ViewBinding(SearchResultFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup throws if the row has no view with that id or the view has another type, so the
    // layout must contain all four views.
    target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
    target.textTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'textTitle'", TextView.class);
    target.textAuthor = Utils.findRequiredViewAsType(source, R.id.text_author, "field 'textAuthor'", TextView.class);
    target.textTag = Utils.findRequiredViewAsType(source, R.id.text_tag, "field 'textTag'", TextView.class);
  }

  @Override
  public void unbind() {
    SearchResultFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgBg = null;
    target.textTitle = null;
    target.textAuthor = null;
    target.textTag = null;
  }
}
