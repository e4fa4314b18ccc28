/*
 * Attaches the single title TextView of HomeTitleFactory.MyItem to R.id.textHomeTitle under a
 * source view and sets it back to null on unbind. Because unbind nulls the target first, a second
 * unbind throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class HomeTitleFactory$MyItem_ViewBinding implements Unbinder {
    private HomeTitleFactory.MyItem target;

    public HomeTitleFactory$MyItem_ViewBinding(HomeTitleFactory.MyItem target, View source) {
        this.target = target;

        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textHomeTitle, "field 'mTextTitle'", TextView.class);
    }

    @Override
    public void unbind() {
        HomeTitleFactory.MyItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextTitle = null;
    }
}
