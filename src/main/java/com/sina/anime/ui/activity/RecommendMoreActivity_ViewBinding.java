/*
 * Binds RecommendMoreActivity's toolbar and recycler view from the inflated view, and clears both
 * fields on unbind. After unbind, this binding cannot be used again.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class RecommendMoreActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private RecommendMoreActivity target;

    public RecommendMoreActivity_ViewBinding(RecommendMoreActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);

        // An optional lookup, unlike the required toolbar lookup, so a missing view leaves the
        // field null instead of throwing.
        target.mXRecyclerView = Utils.findOptionalViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        RecommendMoreActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mXRecyclerView = null;

        super.unbind();
    }
}
