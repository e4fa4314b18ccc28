/*
 * Binds PictureDetailsActivity's annotated fields to views in its layout and routes report-button
 * clicks to its onClick. The constructor looks up each view by id in source, and unbind clears the
 * fields and the listener so the binding stops referencing the activity.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class PictureDetailsActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    @Override
    public void unbind() {
        PictureDetailsActivity target = this.target;
        // A second unbind throws because target was nulled by the first call.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");;
        this.target = null;
        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mEditText = null;
        target.mToolbarTitle = null;
        target.mCommentView = null;
        target.mViewCommentBg = null;
        target.mBtnReport = null;

        // The listener is removed so the report button no longer refers back to the activity.
        clickView.setOnClickListener(null);
        clickView = null;
        super.unbind();
    }

    private PictureDetailsActivity target;

    private View clickView;

    public PictureDetailsActivity_ViewBinding(PictureDetailsActivity target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup fails with the quoted field name when the view is missing or has the wrong
        // type.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mRecyclerView =Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        target.mCommentView =Utils.findRequiredView(source, R.id.commentRootView, "field 'mCommentView'");
        target.mViewCommentBg=Utils.findRequiredView(source, R.id.viewCommentBg, "field 'mViewCommentBg'");

        View view;
        // One lookup serves both the mBtnReport field and its click handler, and the view is kept
        // so unbind can detach the listener.
        view = Utils.findRequiredView(source, R.id.btnReport, "field 'mBtnReport' and method 'onClick'");
        target.mBtnReport = Utils.castView(view, R.id.btnReport, "field 'mBtnReport'", ImageView.class);
        this.clickView = view;
        // DebouncingOnClickListener drops rapid repeat clicks before onClick runs its own throttle
        // check.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }
}
