/*
 * Attaches nine view fields of a FollowMorePicFactory.MyItem (avatar, user name, date button,
 * follow view, text, image grid, and the like, comment and share views) to children of a source
 * view by id, and sets them back to null on unbind. Unbind nulls the stored target first, so a
 * second call throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.FavView;
import com.sina.anime.view.StateButton;

public class FollowMorePicFactory$MyItem_ViewBinding implements Unbinder {
    private FollowMorePicFactory.MyItem target;

    public FollowMorePicFactory$MyItem_ViewBinding(FollowMorePicFactory.MyItem target,
            View source) {
        this.target = target;

        // Each lookup requires the id to exist under source with a view of the stated class, or
        // the bind fails and names the field in its message.
        target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'mImgUserAvatar'", ImageView.class);
        target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
        target.mBtnFav = Utils.findRequiredViewAsType(source, R.id.btnFav, "field 'mBtnFav'", StateButton.class);
        target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
        target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
        target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
        target.mTextLike = Utils.findRequiredViewAsType(source, R.id.textLike, "field 'mTextLike'", TextView.class);
        target.mTextComment = Utils.findRequiredViewAsType(source, R.id.textComment, "field 'mTextComment'", TextView.class);
        // The view with id imgShare is bound as a TextView, so the layout must hold a TextView
        // under that id.
        target.mTextShare = Utils.findRequiredViewAsType(source, R.id.imgShare, "field 'mTextShare'", TextView.class);
    }

    @Override
    public void unbind() {
        FollowMorePicFactory.MyItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgUserAvatar = null;
        target.mTvUserName = null;
        target.mBtnFav = null;
        target.mFavView = null;
        target.mTextContent = null;
        target.mNineGrid = null;
        target.mTextLike = null;
        target.mTextComment = null;
        target.mTextShare = null;
    }
}
