/*
 * Copies the imgPoster, textName and textAuthor views out of a source view into the three fields
 * of a PicFactory.Item, and unbind sets them back to null. unbind nulls its stored target first,
 * so a second call throws IllegalStateException instead of touching the Item again.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class PicFactory$Item_ViewBinding implements Unbinder {
    private PicFactory.Item target;

    public PicFactory$Item_ViewBinding(PicFactory.Item target, View source) {
        this.target = target;

        // findRequiredViewAsType throws if the id is absent or the view has another type, and the
        // quoted field name goes into that error message.
        target.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", ImageView.class);
        target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
        target.mTextAuthor = Utils.findRequiredViewAsType(source, R.id.textAuthor, "field 'mTextAuthor'", TextView.class);
    }

    @Override
    public void unbind() {
        PicFactory.Item target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgPoster = null;
        target.mTextName = null;
        target.mTextAuthor = null;
    }
}
