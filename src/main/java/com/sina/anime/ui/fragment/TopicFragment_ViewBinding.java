/*
 * Binds TopicFragment's recycler view and fast-back button from the inflated layout on top of the
 * base fragment bindings. unbind clears both fields and then the base bindings; a second call
 * finds target null and throws IllegalStateException.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class TopicFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {

    private TopicFragment target;

    public TopicFragment_ViewBinding(TopicFragment target, View source) {
        super(target, source);
        this.target = target;
        // Both views are required, so a layout without either id fails here instead of later.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");

    }

    @Override
    public void unbind() {
        TopicFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mRecyclerView = null;
        target.mBtnFastBack = null;

        super.unbind();
    }
}
