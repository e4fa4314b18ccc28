/*
 * Binds DetailCommentsFragment's mXRecyclerView to the id_stickynavlayout_innerscrollview view as
 * an XRecyclerView, and clears it again on unbind before the base class releases its own bindings.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class DetailCommentsFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private DetailCommentsFragment fragment;

    public DetailCommentsFragment_ViewBinding(DetailCommentsFragment fragment, View source) {
        super(fragment, source);
        this.fragment = fragment;
        fragment.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mXRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        DetailCommentsFragment target = this.fragment;
        // The first unbind nulls the target, so calling unbind a second time throws instead of
        // clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.fragment = null;

        target.mXRecyclerView = null;

        super.unbind();
    }
}
