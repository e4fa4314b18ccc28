/*
 * Copies the recyclerView view from a source view into a PicTopFactory.Item, and unbind clears it.
 * The stored target is nulled first, so a second unbind call throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class PicTopFactory$Item_ViewBinding implements Unbinder {
    private PicTopFactory.Item target;

    public PicTopFactory$Item_ViewBinding(PicTopFactory.Item target, View source) {
        this.target = target;

        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        PicTopFactory.Item target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
    }
}
