/*
 * Finds the reply-text view of a ReplyCommentFactory row by id and stores it in the item. unbind
 * clears it and throws IllegalStateException if the binding was already cleared.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ReplyCommentFactory$MyItem_ViewBinding implements Unbinder {
  private ReplyCommentFactory.MyItem target;

  public ReplyCommentFactory$MyItem_ViewBinding(ReplyCommentFactory.MyItem target, View source) {
    this.target = target;

    // Throws if the row has no textReplyContent view or that view is not a TextView.
    target.mTextReplyContent = Utils.findRequiredViewAsType(source, R.id.textReplyContent, "field 'mTextReplyContent'", TextView.class);
  }

  @Override
  public void unbind() {
    ReplyCommentFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextReplyContent = null;
  }
}
