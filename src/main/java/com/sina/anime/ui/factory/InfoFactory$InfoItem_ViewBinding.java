/*
 * Binds the ten view fields of an InfoFactory.InfoItem to views found by ID under the source view,
 * and clears them again on unbind. ButterKnife's Utils.findRequiredViewAsType fails if an ID is
 * missing or its view has the wrong type, and the quoted field name goes into that error message.
 */
package com.sina.anime.ui.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.StateButton;

public class InfoFactory$InfoItem_ViewBinding implements Unbinder {
  private InfoFactory.InfoItem target;

  /**
   * Keeps the target so unbind can reach the same holder; every lookup runs at once, so all ten
   * fields are set before the constructor returns.
   */
  public InfoFactory$InfoItem_ViewBinding(InfoFactory.InfoItem target, View source) {
    this.target = target;

    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mTextTime = Utils.findRequiredViewAsType(source, R.id.textTime, "field 'mTextTime'", TextView.class);
    target.mRlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'mRlTop'", RelativeLayout.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
    target.mTextMorePhoto = Utils.findRequiredViewAsType(source, R.id.textMorePhoto, "field 'mTextMorePhoto'", StateButton.class);
    target.mTextLike = Utils.findRequiredViewAsType(source, R.id.textLike, "field 'mTextLike'", TextView.class);
    target.mTextComment = Utils.findRequiredViewAsType(source, R.id.textComment, "field 'mTextComment'", TextView.class);
    target.mImgShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'mImgShare'", ImageView.class);
  }

  @Override
  public void unbind() {
    InfoFactory.InfoItem target = this.target;
    // The target is cleared before the fields, so a second unbind call hits this check and throws
    // instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Each field is nulled so the holder no longer refers to the views it was bound to.
    target.mImgAvatar = null;
    target.mTextName = null;
    target.mTextTime = null;
    target.mRlTop = null;
    target.mTextContent = null;
    target.mNineGrid = null;
    target.mTextMorePhoto = null;
    target.mTextLike = null;
    target.mTextComment = null;
    target.mImgShare = null;
  }
}
