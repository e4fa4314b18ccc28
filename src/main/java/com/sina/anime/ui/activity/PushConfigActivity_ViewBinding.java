/*
 * Binds the toolbar and both SwitchButtons of the push settings layout into PushConfigActivity
 * after the base class binding. unbind clears them and throws if called twice, because mActivity
 * is nulled on the first call.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.switchbutton.SwitchButton;

public class PushConfigActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private PushConfigActivity mActivity;

    public PushConfigActivity_ViewBinding(PushConfigActivity target, View source) {
        super(target, source);

        this.mActivity = target;

        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.switchPushSetting = Utils.findRequiredViewAsType(source, R.id.switch_push_setting, "field 'switchPushSetting'", SwitchButton.class);
        target.switchCommentSetting = Utils.findRequiredViewAsType(source, R.id.switch_comment_setting, "field 'switchCommentSetting'", SwitchButton.class);
    }

    @Override
    public void unbind() {
        PushConfigActivity target = this.mActivity;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.mActivity = null;

        target.mToolbar = null;
        target.switchPushSetting = null;
        target.switchCommentSetting = null;

        super.unbind();
    }
}
