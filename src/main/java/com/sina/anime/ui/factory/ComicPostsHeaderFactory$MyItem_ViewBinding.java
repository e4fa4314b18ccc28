/*
 * Connects ComicPostsHeaderFactory.MyItem to its layout for ButterKnife. The constructor looks up
 * three TextViews in the source view and stores them in the item's fields, and unbind later sets
 * those fields back to null so the item no longer holds the views.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ComicPostsHeaderFactory$MyItem_ViewBinding implements Unbinder {
  private ComicPostsHeaderFactory.MyItem target;

  public ComicPostsHeaderFactory$MyItem_ViewBinding(ComicPostsHeaderFactory.MyItem target,
      View source) {
    this.target = target;

    target.textDescription = Utils.findRequiredViewAsType(source, R.id.textDescription, "field 'textDescription'", TextView.class);
    target.mTopicTitle = Utils.findRequiredViewAsType(source, R.id.topic_title, "field 'mTopicTitle'", TextView.class);
    target.mMoreTopic = Utils.findRequiredViewAsType(source, R.id.more_topic, "field 'mMoreTopic'", TextView.class);
  }

  @Override
  public void unbind() {
    ComicPostsHeaderFactory.MyItem target = this.target;
    // target is cleared before the fields, so a second unbind finds null and throws instead of
    // clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.textDescription = null;
    target.mTopicTitle = null;
    target.mMoreTopic = null;
  }
}
