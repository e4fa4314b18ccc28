/*
 * Binds DetailChapterFragment's mRecyclerView to the id_stickynavlayout_innerscrollview view of
 * the fragment layout, and clears it again on unbind before the base class releases its own
 * bindings.
 */
package com.sina.anime.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;

public class DetailChapterFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private DetailChapterFragment fragment;

    public DetailChapterFragment_ViewBinding(DetailChapterFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;
        fragment.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mRecyclerView'", RecyclerView.class);
    }

    @Override
    public void unbind() {
        DetailChapterFragment target = this.fragment;
        // The first unbind nulls the target, so a second call throws instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.mRecyclerView = null;

        super.unbind();
    }
}
