/*
 * Binds the views of a FindFactory.MyItem to its fields by id, and clears them again. The
 * constructor looks up sixteen views under source with Utils.findRequiredViewAsType, casts each to
 * its field's type and stores it directly in the MyItem fields. unbind nulls the same sixteen
 * fields and drops the target reference, so it works only once.
 */
package com.sina.anime.ui.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.FavView;
import com.sina.anime.view.StateButton;

public class FindFactory$MyItem_ViewBinding implements Unbinder {
  /**
   * Set in the constructor and cleared by unbind; a null value here marks the bindings as already
   * cleared.
   */
  private FindFactory.MyItem target;

  public FindFactory$MyItem_ViewBinding(FindFactory.MyItem target, View source) {
    this.target = target;

    // Each lookup passes a field description that is used in the error when the id is not found
    // under source or the view has the wrong type.
    target.rootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'rootView'", LinearLayout.class);
    target.userLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'userLayout'", RelativeLayout.class);
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'mImgUserAvatar'", ImageView.class);
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    target.comicLayout = Utils.findRequiredViewAsType(source, R.id.comicLayout, "field 'comicLayout'", LinearLayout.class);
    target.comicCover = Utils.findRequiredViewAsType(source, R.id.comicCover, "field 'comicCover'", ImageView.class);
    target.comicName = Utils.findRequiredViewAsType(source, R.id.comicName, "field 'comicName'", TextView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
    target.mTextLike = Utils.findRequiredViewAsType(source, R.id.textLike, "field 'mTextLike'", TextView.class);
    target.mTextComment = Utils.findRequiredViewAsType(source, R.id.textComment, "field 'mTextComment'", TextView.class);
    // mTextShare is bound to the imgShare id but typed as TextView, so the view with that id in
    // the layout must be a TextView.
    target.mTextShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'mTextShare'", TextView.class);
    target.mStateAuthor = Utils.findRequiredViewAsType(source, R.id.stateAuthor, "field 'mStateAuthor'", StateButton.class);
  }

  @Override
  public void unbind() {
    FindFactory.MyItem target = this.target;
    // The target is read into a local and this.target is cleared before the fields are nulled, so
    // a second call finds null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.rootView = null;
    target.userLayout = null;
    target.mImgUserAvatar = null;
    target.ivBigV = null;
    target.mTvUserName = null;
    target.mFavView = null;
    target.mTvTime = null;
    target.comicLayout = null;
    target.comicCover = null;
    target.comicName = null;
    target.mTextContent = null;
    target.mNineGrid = null;
    target.mTextLike = null;
    target.mTextComment = null;
    target.mTextShare = null;
    target.mStateAuthor = null;
  }
}
