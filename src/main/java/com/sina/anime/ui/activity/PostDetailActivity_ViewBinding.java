/*
 * Binds the six views of the post detail layout into PostDetailActivity's fields after the base
 * class binding, and clears them on unbind. Butterknife's findRequiredView methods throw when an
 * id is missing from the layout, so a layout change must keep these ids and view types.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class PostDetailActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private PostDetailActivity mActivity;

    public PostDetailActivity_ViewBinding(PostDetailActivity target, View source) {
        super(target, source);

        this.mActivity = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.viewCommentBg = Utils.findRequiredView(source, R.id.viewCommentBg, "field 'viewCommentBg'");
        target.mIvMenu = Utils.findRequiredViewAsType(source, R.id.btnReport, "field 'mIvMenu'", ImageView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
        target.mCommentView = Utils.findRequiredView(source, R.id.commentRootView, "field 'mCommentView'");
    }

    @Override
    public void unbind() {
        PostDetailActivity target = this.mActivity;
        // mActivity is nulled below, so a second unbind throws. The fields are cleared before the
        // base class unbinds.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.mActivity = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.viewCommentBg = null;
        target.mIvMenu = null;
        target.mEditText = null;
        target.mCommentView = null;

        super.unbind();
    }
}
