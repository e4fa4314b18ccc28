/*
 * Binds AuthorModeActivity's single view field, its toolbar, from the layout as a required
 * Toolbar. unbind clears that field and the target before the base binding's unbind runs.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class AuthorModeActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {

    private AuthorModeActivity target;

    public AuthorModeActivity_ViewBinding(AuthorModeActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    }

    @Override
    public void unbind() {
        AuthorModeActivity target = this.target;
        // target is nulled by the first unbind, so a second call throws IllegalStateException.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        super.unbind();
    }
}
