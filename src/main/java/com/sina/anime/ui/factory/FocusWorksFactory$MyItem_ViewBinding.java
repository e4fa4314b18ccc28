/*
 * Assigns the five views of a FocusWorksFactory.MyItem by id from the given root: the cover image,
 * title, author and progress texts, and the new badge. It releases them all on unbind. Every
 * lookup goes through Utils.findRequiredViewAsType, so a missing or wrongly typed view throws
 * while binding. unbind nulls the stored target first, so it can run only once.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class FocusWorksFactory$MyItem_ViewBinding implements Unbinder {
    private FocusWorksFactory.MyItem target;

    public FocusWorksFactory$MyItem_ViewBinding(FocusWorksFactory.MyItem target, View source) {
        this.target = target;

        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textAuthor = Utils.findRequiredViewAsType(source, R.id.text_author, "field 'textAuthor'", TextView.class);
        target.textUpdateProgress = Utils.findRequiredViewAsType(source, R.id.update_text_progress, "field 'textUpdateProgress'", TextView.class);
        target.newView = Utils.findRequiredViewAsType(source, R.id.img_new, "field 'newView'", ImageView.class);
    }

    @Override
    public void unbind() {
        FocusWorksFactory.MyItem target = this.target;
        // A second unbind finds target null and throws rather than touching an item that is
        // already released.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.imgBg = null;
        target.textTitle = null;
        target.textAuthor = null;
        target.textUpdateProgress = null;
        target.newView = null;
    }
}
