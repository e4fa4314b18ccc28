/*
 * Binds the five view fields of AlreadyFactory.MyItem by id lookup in a source view and nulls them
 * on unbind. Unbind is allowed once, since it clears the stored target and throws when called
 * again.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class AlreadyFactory$MyItem_ViewBinding implements Unbinder {

    private AlreadyFactory.MyItem target;

    public AlreadyFactory$MyItem_ViewBinding(AlreadyFactory.MyItem target, View source) {
        this.target = target;

        // ButterKnife throws if any required id is absent or has another view class, naming the
        // quoted field in the message.
        target.imgBg = Utils.findRequiredViewAsType(source, R.id.img_bg, "field 'imgBg'", ImageView.class);
        target.textTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'textTitle'", TextView.class);
        target.textAuthor = Utils.findRequiredViewAsType(source, R.id.text_author, "field 'textAuthor'", TextView.class);
        target.textUpdateProgress = Utils.findRequiredViewAsType(source, R.id.update_text_progress, "field 'textUpdateProgress'", TextView.class);
        target.newView = Utils.findRequiredViewAsType(source, R.id.img_new, "field 'newView'", ImageView.class);
    }

    @Override
    public void unbind() {
        AlreadyFactory.MyItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulling the target first lets a second unbind be caught by the check above.
        this.target = null;

        target.imgBg = null;
        target.textTitle = null;
        target.textAuthor = null;
        target.textUpdateProgress = null;
        target.newView = null;
    }
}
