/*
 * Attaches the EmptyLayoutView field of HomeWorkEmptyFactory.TopicItem to R.id.emptyLayout under a
 * source view and sets it back to null on unbind. Unbinding a second time throws
 * IllegalStateException, because the stored target is already null.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.EmptyLayoutView;

public class HomeWorkEmptyFactory$TopicItem_ViewBinding implements Unbinder {
    private HomeWorkEmptyFactory.TopicItem target;

    public HomeWorkEmptyFactory$TopicItem_ViewBinding(HomeWorkEmptyFactory.TopicItem target,
            View source) {
        this.target = target;

        target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
    }

    @Override
    public void unbind() {
        HomeWorkEmptyFactory.TopicItem target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mEmptyLayout = null;
    }
}
