/*
 * Attaches the five view fields of a FollowComicFactory.MyItem (cover, category, name, date and
 * chapter text) to the views with matching ids under a source view, and sets them back to null on
 * unbind. Unbind nulls the stored target first, so a second call finds null and throws
 * IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.DynamicHeightImageView;

public class FollowComicFactory$MyItem_ViewBinding implements Unbinder {
    private FollowComicFactory.MyItem target;

    public FollowComicFactory$MyItem_ViewBinding(FollowComicFactory.MyItem target, View source) {
        this.target = target;

        // Each lookup needs a view with that id under source and of the given class, or the bind
        // fails with a message that quotes the field name.
        target.mImgComicCover = Utils.findRequiredViewAsType(source, R.id.imgComicCover, "field 'mImgComicCover'", DynamicHeightImageView.class);
        target.mTvCate = Utils.findRequiredViewAsType(source, R.id.textCate, "field 'mTvCate'", TextView.class);
        target.mTvComicName = Utils.findRequiredViewAsType(source, R.id.tvComicName, "field 'mTvComicName'", TextView.class);
        target.mTvDate = Utils.findRequiredViewAsType(source, R.id.textDate, "field 'mTvDate'", TextView.class);
        target.mTvComicTypeOrDes = Utils.findRequiredViewAsType(source, R.id.tvComicTypeOrDes, "field 'mTvComicTypeOrDes'", TextView.class);
    }

    @Override
    public void unbind() {
        FollowComicFactory.MyItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgComicCover = null;
        target.mTvCate = null;
        target.mTvComicName = null;
        target.mTvDate = null;
        target.mTvComicTypeOrDes = null;
    }
}
