/*
 * Wires the views of a comment row into an AutoCommentFactory.MyItem and clears them again,
 * following ButterKnife's Unbinder contract. The constructor resolves ten views from source by id
 * and type and stores them in the item's package-visible fields, and unbind later nulls those same
 * fields. The constructor must run before unbind, and unbind can succeed only once per binding.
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

public class AutoCommentFactory$MyItem_ViewBinding implements Unbinder {
  private AutoCommentFactory.MyItem target;

  public AutoCommentFactory$MyItem_ViewBinding(AutoCommentFactory.MyItem target, View source) {
    this.target = target;

    // Utils.findRequiredViewAsType fails with an exception whose message carries the quoted field
    // text when an id is missing or has the wrong view type, so the layout must contain all ten
    // ids with these types.
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'mTextTime'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    target.mTextReplyNum = Utils.findRequiredViewAsType(source, R.id.textReplyNum, "field 'mTextReplyNum'", TextView.class);
    target.mLlReplyContent = Utils.findRequiredViewAsType(source, R.id.llReplyContent, "field 'mLlReplyContent'", LinearLayout.class);
    target.textDelete = Utils.findRequiredViewAsType(source, R.id.textDelete, "field 'textDelete'", TextView.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.mStateAuthor = Utils.findRequiredViewAsType(source, R.id.stateAuthor, "field 'mStateAuthor'", StateButton.class);
  }

  @Override
  public void unbind() {
    AutoCommentFactory.MyItem target = this.target;
    // A null target means unbind already ran; because target is cleared before the fields, a
    // second call throws instead of touching the item again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImgAvatar = null;
    target.mTextName = null;
    target.mTextTime = null;
    target.mTextContent = null;
    target.mRecyclerView = null;
    target.mTextReplyNum = null;
    target.mLlReplyContent = null;
    target.textDelete = null;
    target.ivBigV = null;
    target.mStateAuthor = null;
  }
}
