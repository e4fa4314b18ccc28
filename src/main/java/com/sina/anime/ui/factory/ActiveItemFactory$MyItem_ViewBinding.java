/*
 * Binds the six view fields of ActiveItemFactory.MyItem by looking up their ids inside the given
 * source view, and clears them again on unbind. The constructor does every lookup at once and
 * keeps the target, and unbind can run only once because it nulls the stored target and throws on
 * a second call.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ActiveItemFactory$MyItem_ViewBinding implements Unbinder {

    private ActiveItemFactory.MyItem target;

    public ActiveItemFactory$MyItem_ViewBinding(ActiveItemFactory.MyItem target, View source) {
        this.target = target;

        // Each required lookup makes ButterKnife throw if the id is missing or the view is not of
        // the given class, and the quoted field name goes into that error message.
        target.mIvPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mIvPoster'", ImageView.class);
        target.mImgStateEnd = Utils.findRequiredViewAsType(source, R.id.id_img_state_end, "field 'mImgStateEnd'", ImageView.class);
        target.mImgState = Utils.findRequiredViewAsType(source, R.id.id_img_state, "field 'mImgState'", ImageView.class);
        target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'mTvTitle'", TextView.class);
        target.mTvContent = Utils.findRequiredViewAsType(source, R.id.tv_content, "field 'mTvContent'", TextView.class);
        target.mRlBg = Utils.findRequiredViewAsType(source, R.id.id_rl_imgbg, "field 'mRlBg'", RelativeLayout.class);
    }

    @Override
    public void unbind() {
        ActiveItemFactory.MyItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Clearing the stored target before the fields means a repeated unbind fails at the check
        // above.
        this.target = null;

        target.mIvPoster = null;
        target.mImgStateEnd = null;
        target.mImgState = null;
        target.mTvTitle = null;
        target.mTvContent = null;
        target.mRlBg = null;
    }
}
