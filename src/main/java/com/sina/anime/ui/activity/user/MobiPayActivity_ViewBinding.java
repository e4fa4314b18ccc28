/*
 * Connects MobiPayActivity's four view fields to views found by id, using ButterKnife's
 * required-view lookup, which fails when an id is absent from the layout. unbind nulls those
 * fields and then calls the base unbind. It may run only once, because a second call finds target
 * null and throws.
 */
package com.sina.anime.ui.activity.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class MobiPayActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private MobiPayActivity target;

    public MobiPayActivity_ViewBinding(MobiPayActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        target.mToolbarMenu = Utils.findRequiredViewAsType(source, R.id.toolbarMenu, "field 'mToolbarMenu'", ImageView.class);
        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        MobiPayActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        // Nulled before the fields are cleared, so a repeated unbind fails at the check above.
        this.target = null;

        target.mToolbar = null;
        target.mToolbarTitle = null;
        target.mToolbarMenu = null;
        target.mXRecyclerView = null;

        super.unbind();
    }
}
