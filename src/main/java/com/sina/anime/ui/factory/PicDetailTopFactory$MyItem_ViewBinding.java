/*
 * Connects the nine view fields of PicDetailTopFactory.MyItem to views found by id in source,
 * among them the avatar, FavView, content text, image-grid RecyclerView and StateButton. unbind
 * nulls every field and the target reference, so a second call throws IllegalStateException.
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
import com.sina.anime.view.FavView;
import com.sina.anime.view.StateButton;

public class PicDetailTopFactory$MyItem_ViewBinding implements Unbinder {
  private PicDetailTopFactory.MyItem target;

  public PicDetailTopFactory$MyItem_ViewBinding(PicDetailTopFactory.MyItem target, View source) {
    this.target = target;

    // Every lookup is required: an absent id or a view of another class makes the constructor fail
    // with an exception that names the quoted field.
    target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'mImgUserAvatar'", ImageView.class);
    target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
    target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
    target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
    target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
    target.mRelTitle = Utils.findRequiredViewAsType(source, R.id.relTitle, "field 'mRelTitle'", RelativeLayout.class);
    target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
    // ivBigV keeps its field name without the m prefix, and the quoted name matches it.
    target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
    target.mStateAuthor = Utils.findRequiredViewAsType(source, R.id.stateAuthor, "field 'mStateAuthor'", StateButton.class);
  }

  @Override
  public void unbind() {
    PicDetailTopFactory.MyItem target = this.target;
    // This null check works because target is cleared at the end of unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mImgUserAvatar = null;
    target.mTvUserName = null;
    target.mFavView = null;
    target.mTextContent = null;
    target.mNineGrid = null;
    target.mRelTitle = null;
    target.mTvTime = null;
    target.ivBigV = null;
    target.mStateAuthor = null;

    this.target = null;
  }
}
