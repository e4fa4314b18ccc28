/*
 * Binds the views of one TopicPostCommentFactory.MyItem. The constructor finds each required id in
 * source and assigns it to its field. Several fields carry an m prefix that their ids lack, such
 * as textName into mTextName. ButterKnife throws as soon as a view is missing or has the wrong
 * type. unbind() nulls all ten fields and clears target, so calling it twice throws
 * IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.StateButton;

public class TopicPostCommentFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and cleared by unbind(). A null value signals that the binding has
   * already been released.
   */
  private TopicPostCommentFactory.MyItem target;

  public TopicPostCommentFactory$MyItem_ViewBinding(TopicPostCommentFactory.MyItem target,
      View source) {
    this.target = target;

    // The string argument names the field, not the id, so an error message points to mImgAvatar
    // even though the layout id is imgAvatar.
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'mTextTime'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    // The nested RecyclerView is bound here, but MyItem gives it a layout manager and adapter only
    // on the first bind that has replies.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextReplyNum = Utils.findRequiredViewAsType(source, R.id.textReplyNum, "field 'mTextReplyNum'", TextView.class);
    target.mLlReplyContent = Utils.findRequiredViewAsType(source, R.id.llReplyContent, "field 'mLlReplyContent'", LinearLayout.class);
    target.textDelete = Utils.findRequiredViewAsType(source, R.id.textDelete, "field 'textDelete'", TextView.class);
    target.stateAuthor = Utils.findRequiredViewAsType(source, R.id.stateAuthor, "field 'stateAuthor'", StateButton.class);
  }

  @Override
  public void unbind() {
    // The target is released before its fields are nulled, so a failure partway through still
    // leaves the binding marked as cleared.
    TopicPostCommentFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAvatar = null;
    target.ivBigV = null;
    target.mTextName = null;
    target.mTextTime = null;
    target.mTextContent = null;
    target.mRecyclerView = null;
    target.mTextReplyNum = null;
    target.mLlReplyContent = null;
    target.textDelete = null;
    target.stateAuthor = null;
  }
}
