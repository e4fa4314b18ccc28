/*
 * Assigns AutoAllCommentActivity's toolbar, recycler view and input text view from the layout's
 * required views of those types. The input's click handling is set in the activity itself, so no
 * listener is bound here. unbind nulls the three fields and the target.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class AutoAllCommentActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {

    private AutoAllCommentActivity target;

    public AutoAllCommentActivity_ViewBinding(AutoAllCommentActivity target, View source) {
        super(target, source);
        this.target = target;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
    }

    @Override
    public void unbind() {
        AutoAllCommentActivity target = this.target;
        // target is nulled by the first unbind, so a second call throws IllegalStateException.
        if(target == null)
            throw new IllegalStateException("Bindings already cleared.");
        this.target = null;
        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mEditText = null;
        // The base binding is unbound last, after this class's fields are cleared.
        super.unbind();
    }
}
