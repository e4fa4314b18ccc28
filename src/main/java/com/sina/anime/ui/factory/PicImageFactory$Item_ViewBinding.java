/*
 * Copies imgPoster and the text view, found by the react R.id.text id, into a
 * PicImageFactory.Item, and unbind clears both. The stored target is nulled before the fields, so
 * a second unbind call throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class PicImageFactory$Item_ViewBinding implements Unbinder {
    private PicImageFactory.Item target;

    public PicImageFactory$Item_ViewBinding(PicImageFactory.Item target, View source) {
        this.target = target;

        target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", ImageView.class);
        target.mText = Utils.findRequiredViewAsType(source, com.facebook.react.R.id.text, "field 'mText'", TextView.class);
    }

    @Override
    public void unbind() {
        PicImageFactory.Item target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgPoster = null;
        target.mText = null;
    }
}
