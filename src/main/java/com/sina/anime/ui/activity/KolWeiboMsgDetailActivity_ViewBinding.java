/*
 * Binds the detail screen's views into the activity's fields. The constructor lets the base
 * binding run first, then looks up each required view in the source view by id and assigns it to
 * the matching field. unbind clears the same fields and then hands off to the base class. The
 * stored activity reference marks whether the bindings are live, so unbind works once and throws
 * on any later call.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.FavView;
import com.sina.anime.widget.xrv.XRecyclerView;

/**
 * Description:大V微博详情页面的视图绑定
 */

public class KolWeiboMsgDetailActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    /**
     * Held only between construction and unbind; a null value here means the bindings have been
     * cleared.
     */
    private KolWeiboMsgDetailActivity activity;

    public KolWeiboMsgDetailActivity_ViewBinding(KolWeiboMsgDetailActivity activity, View source) {
        super(activity, source);
        this.activity = activity;
        // Each required lookup fails with an exception naming the field if the id is absent from
        // the layout, so the layout must contain every id listed here.
        activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        activity.mFavView = Utils.findRequiredViewAsType(source, R.id.favView, "field 'mFavView'", FavView.class);
        activity.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
        activity.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        // The comment root and its background are bound as plain View with no cast, so any view
        // type in the layout fits these two fields.
        activity.mCommentView = Utils.findRequiredView(source, R.id.commentRootView, "field 'mCommentView'");
        activity.mViewCommentBg = Utils.findRequiredView(source, R.id.viewCommentBg, "field 'mViewCommentBg'");
        activity.mBtnReport = Utils.findRequiredViewAsType(source, R.id.btnReport, "field 'mBtnReport'", ImageView.class);
        activity.mFloating = Utils.findRequiredViewAsType(source, R.id.floating, "field 'mFloating'", LinearLayout.class);
        activity.tvZan = Utils.findRequiredViewAsType(source, R.id.tvZan, "field 'tvZan'", TextView.class);
    }

    @Override
    public void unbind() {
        KolWeiboMsgDetailActivity target = this.activity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");


        // Cleared before the fields so that a repeated unbind hits the state check above instead
        // of nulling the fields twice.
        this.activity = null;

        target.mToolbar = null;
        target.mRecyclerView = null;
        target.mFavView = null;
        target.mEditText = null;
        target.mToolbarTitle = null;
        target.mCommentView = null;
        target.mViewCommentBg = null;
        target.mBtnReport = null;
        target.mFloating = null;
        target.tvZan = null;

        // The base unbind runs last, so the base class's fields are released after this class's
        // fields.
        super.unbind();
    }
}
