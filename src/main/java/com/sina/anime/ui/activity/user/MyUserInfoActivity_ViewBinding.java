/*
 * Binds MyUserInfoActivity's toolbar, nickname and avatar views by id. It also attaches debounced
 * click listeners to the nickname and avatar rows, and both call onViewClicked, which tells them
 * apart by view id. The two row views are kept in fields only so unbind can detach their
 * listeners. unbind nulls the target's fields, removes both listeners and calls the base unbind. A
 * second call throws, because target is already null.
 */
package com.sina.anime.ui.activity.user;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class MyUserInfoActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private MyUserInfoActivity target;

    private View nickNameLayoutView;
    private View avatarLayoutView;

    public MyUserInfoActivity_ViewBinding(MyUserInfoActivity target, View source) {
        super(target, source);

        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.userNickname = Utils.findRequiredViewAsType(source, R.id.userNickname, "field 'userNickname'", TextView.class);
        target.userAvatar = Utils.findRequiredViewAsType(source, R.id.userAvatar, "field 'userAvatar'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.nickNameLayout, "method 'onViewClicked'");
        nickNameLayoutView = view;
        // DebouncingOnClickListener filters rapid repeat clicks before calling doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.avatarLayout, "method 'onViewClicked'");
        avatarLayoutView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
    }

    @Override
    public void unbind() {
        MyUserInfoActivity target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.userNickname = null;
        target.userAvatar = null;

        // Detaching the listeners drops their references to the activity before the fields are
        // cleared.
        nickNameLayoutView.setOnClickListener(null);
        nickNameLayoutView = null;
        avatarLayoutView.setOnClickListener(null);
        avatarLayoutView = null;

        super.unbind();
    }
}
