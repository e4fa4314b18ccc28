/*
 * Butterknife view binding for ComicRankFragment: the constructor assigns the required list view,
 * which must be in the layout. unbind sets that field to null, and a second unbind throws because
 * target is already cleared.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class ComicRankFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private ComicRankFragment target;

    public ComicRankFragment_ViewBinding(ComicRankFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field \'mXRecyclerView\'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        ComicRankFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mXRecyclerView = null;

        super.unbind();
    }
}
