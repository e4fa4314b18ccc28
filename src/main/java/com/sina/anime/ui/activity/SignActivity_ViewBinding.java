/*
 * Fills SignActivity's view fields from the inflated layout. The constructor runs the base
 * binding, then looks up each view by id and casts it to the field's type; unbind clears the
 * fields before the base unbind.
 */
package com.sina.anime.ui.activity;

import android.support.v4.widget.NestedScrollView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.SignDayLayout;

public class SignActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private SignActivity target;

    public SignActivity_ViewBinding(SignActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        target.mToolbarMenu = Utils.findRequiredViewAsType(source, R.id.toolbarMenu, "field 'mToolbarMenu'", ImageView.class);
        // Takes the scroll view id from a library R class, matching the @BindView on mScrollview,
        // so the layout must use that same id.
        target.mScrollview = Utils.findRequiredViewAsType(source, com.facebook.react.R.id.scrollView, "field 'mScrollview'", NestedScrollView.class);
        target.mBtnSign = Utils.findRequiredViewAsType(source, R.id.btnSign, "field 'mBtnSign'", FrameLayout.class);
        target.mTvSignMess = Utils.findRequiredViewAsType(source, R.id.tvSignMess, "field 'mTvSignMess'", TextView.class);
        target.mProgressAnimation = Utils.findRequiredViewAsType(source, R.id.progressAnimation, "field 'mProgressAnimation'", ImageView.class);
        target.mProgressAnimationTips = Utils.findRequiredViewAsType(source, R.id.progressAnimationTips, "field 'mProgressAnimationTips'", TextView.class);
        target.mSignDayLayout = Utils.findRequiredViewAsType(source, R.id.signDayLayout, "field 'mSignDayLayout'", SignDayLayout.class);
        target.mTvSignInstruction = Utils
                .findRequiredViewAsType(source, R.id.tvSignInstruction, "field 'mTvSignInstruction'", TextView.class);
    }

    @Override
    public void unbind() {
        SignActivity target = this.target;
        // A second unbind throws; clearing target right after the check is what makes that work.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls every bound field so the activity stops holding views after unbind.
        target.mToolbar = null;
        target.mToolbarTitle = null;
        target.mToolbarMenu = null;
        target.mScrollview = null;
        target.mBtnSign = null;
        target.mTvSignMess = null;
        target.mProgressAnimation = null;
        target.mProgressAnimationTips = null;
        target.mSignDayLayout = null;
        target.mTvSignInstruction = null;

        super.unbind();
    }
}
