/*
 * Attaches a KolWeiboMsgDetailFactory.MyItem holder to the views of its inflated layout. The
 * constructor looks up thirteen views by id inside the source view, casts each one to its field
 * type and stores it on the target. unbind later sets the same thirteen fields back to null, so
 * the holder no longer references any view.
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

public class KolWeiboMsgDetailFactory$MyItem_ViewBinding implements Unbinder {

	/**
	 * The holder being bound. It becomes null after unbind, which is how a second unbind call is
	 * detected.
	 */
	private KolWeiboMsgDetailFactory.MyItem target;

	public KolWeiboMsgDetailFactory$MyItem_ViewBinding(KolWeiboMsgDetailFactory.MyItem target, View source) {
		this.target = target;

		// Each lookup is required: ButterKnife throws if the id is not found under source, and the
		// quoted field name goes into that error message.
		target.userLayout = Utils.findRequiredViewAsType(source, R.id.userLayout, "field 'userLayout'", RelativeLayout.class);
		target.mImgUserAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserAvatar, "field 'mImgUserAvatar'", ImageView.class);
		target.mTvUserName = Utils.findRequiredViewAsType(source, R.id.tvUserName, "field 'mTvUserName'", TextView.class);
		target.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
		target.mTvTime = Utils.findRequiredViewAsType(source, R.id.tvTime, "field 'mTvTime'", TextView.class);
		target.comicLayout = Utils.findRequiredViewAsType(source, R.id.comicLayout, "field 'comicLayout'", LinearLayout.class);
		target.comicCover = Utils.findRequiredViewAsType(source, R.id.comicCover, "field 'comicCover'", ImageView.class);
		target.comicName = Utils.findRequiredViewAsType(source, R.id.comicName, "field 'comicName'", TextView.class);
		target.ivBigV = Utils.findRequiredViewAsType(source, R.id.ivBigV, "field 'ivBigV'", ImageView.class);
		target.mTextContent = Utils.findRequiredViewAsType(source, R.id.textContent, "field 'mTextContent'", TextView.class);
		target.mNineGrid = Utils.findRequiredViewAsType(source, R.id.nineGrid, "field 'mNineGrid'", RecyclerView.class);
		target.mTvShare = Utils.findRequiredViewAsType(source, R.id.tvShare, "field 'mTvShare'", TextView.class);
		target.mTvZan = Utils.findRequiredViewAsType(source, R.id.tvZan, "field 'mTvZan'", TextView.class);
	}

	@Override
	public void unbind() {
        KolWeiboMsgDetailFactory.MyItem target = this.target;
		// A second unbind is an error, not a no-op, so callers must unbind each binding exactly
		// once.
		if (target == null) throw new IllegalStateException("Bindings already cleared.");
		// Cleared before the view fields, so this binding stops keeping the holder reachable even
		// though the holder's fields are still being reset.
		this.target = null;

		target.userLayout = null;
		target.mImgUserAvatar = null;
		target.mTvUserName = null;
		target.mFavView = null;
		target.mTvTime = null;
		target.comicLayout = null;
		target.comicCover = null;
		target.comicName = null;
		target.ivBigV = null;
		target.mTextContent = null;
		target.mNineGrid = null;
		target.mTvShare = null;
		target.mTvZan = null;
	}
}
