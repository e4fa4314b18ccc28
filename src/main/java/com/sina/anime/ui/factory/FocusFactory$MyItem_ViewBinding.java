/*
 * Assigns the four views of a FocusFactory.MyItem, two text views and two images, by id from the
 * given root and releases them on unbind. Every lookup uses Utils.findRequiredViewAsType, so a
 * missing or wrongly typed view throws at construction. A second unbind throws because the target
 * is nulled on the first call.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class FocusFactory$MyItem_ViewBinding implements Unbinder {
    private FocusFactory.MyItem target;

    public FocusFactory$MyItem_ViewBinding(FocusFactory.MyItem target, View source) {
        this.target = target;

        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
        target.mTextInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mTextInfo'", TextView.class);
        target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
        target.mImgTag = Utils.findRequiredViewAsType(source, R.id.imgTag, "field 'mImgTag'", ImageView.class);
    }

    @Override
    public void unbind() {
        FocusFactory.MyItem target = this.target;
        // A null target means unbind already ran once.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTitle = null;
        target.mTextInfo = null;
        target.mImgAvatar = null;
        target.mImgTag = null;
    }
}
