/*
 * Ties ComicPostsEmptyAndTitleFactory.MyItem's two title TextViews, its more-posts row and its
 * EmptyLayoutView to views found by id, and nulls them on unbind. A missing id or a mismatched
 * type makes the constructor throw. unbind works once and throws IllegalStateException on a second
 * call.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.EmptyLayoutView;

public class ComicPostsEmptyAndTitleFactory$MyItem_ViewBinding implements Unbinder {
  private ComicPostsEmptyAndTitleFactory.MyItem target;

  public ComicPostsEmptyAndTitleFactory$MyItem_ViewBinding(ComicPostsEmptyAndTitleFactory.MyItem target,
      View source) {
    this.target = target;

    target.hotPost = Utils.findRequiredViewAsType(source, R.id.hotPost, "field 'hotPost'", TextView.class);
    target.newPost = Utils.findRequiredViewAsType(source, R.id.newPost, "field 'newPost'", TextView.class);
    target.morePostLayout = Utils.findRequiredViewAsType(source, R.id.morePostLayout, "field 'morePostLayout'", LinearLayout.class);
    // emptyLayout must be the app's EmptyLayoutView class rather than a platform widget.
    target.emptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'emptyLayout'", EmptyLayoutView.class);
  }

  @Override
  public void unbind() {
    ComicPostsEmptyAndTitleFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Nulling target before the fields is what makes a repeated unbind detectable.
    this.target = null;

    target.hotPost = null;
    target.newPost = null;
    target.morePostLayout = null;
    target.emptyLayout = null;
  }
}
