/*
 * Assigns AlreadyActivity's toolbar and recycler view fields from the layout's required views of
 * those types, and clears them in unbind. No click listeners are bound here.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class AlreadyActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {

    private AlreadyActivity target;

    public AlreadyActivity_ViewBinding(AlreadyActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        AlreadyActivity target = this.target;
        // The first unbind nulls target, so a second call throws instead of clearing the fields
        // again.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.xRecyclerView = null;
        // The base binding is unbound only after this class has cleared its own fields.
        super.unbind();
    }
}
