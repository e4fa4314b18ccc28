/*
 * Connects RegisteredActivity's annotated fields to views found by id under the given root view.
 * It also routes clicks on the code link, submit button and agreement text to onViewClicked. The
 * constructor must run before the activity touches those fields, and unbind reverses it exactly
 * once.
 */
package com.sina.anime.ui.activity.user;

import android.support.v7.widget.AppCompatCheckBox;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.ClearEditText;
import com.sina.anime.view.StateButton;

public class RegisteredActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    /**
     * Set to null by unbind; a null value marks the bindings as already cleared.
     */
    private RegisteredActivity target;

    /**
     * Kept so unbind can detach the click listeners after the target fields are nulled.
     */
    private View textGetVerityNumView;
    private View btnRegView;
    private View userPactView;

    public RegisteredActivity_ViewBinding(RegisteredActivity target, View source) {
        super(target, source);

        this.target = target;

        // Throws if the id is missing or the view has the wrong type; the quoted string names the
        // field in that error.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mEditPhone = Utils.findRequiredViewAsType(source, R.id.editPhone, "field 'mEditPhone'", ClearEditText.class);
        target.mEditPassWord = Utils.findRequiredViewAsType(source, R.id.editPassWord, "field 'mEditPassWord'", ClearEditText.class);
        target.mEditSmsNum = Utils.findRequiredViewAsType(source, R.id.editSmsNum, "field 'mEditSmsNum'", ClearEditText.class);
        // One lookup serves both the field and its click handler, so the same view is cast and
        // then given a listener.
        View view = Utils.findRequiredView(source, R.id.textGetVerityNum, "field 'mTextGetVerityNum' and method 'onViewClicked'");
        target.mTextGetVerityNum = Utils.castView(view, R.id.textGetVerityNum, "field 'mTextGetVerityNum'", TextView.class);
        textGetVerityNumView = view;
        // The debouncing listener ignores rapid repeat clicks before calling the activity's
        // handler.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.btnReg, "field 'mBtnReg' and method 'onViewClicked'");
        target.mBtnReg = Utils.castView(view, R.id.btnReg, "field 'mBtnReg'", StateButton.class);
        btnRegView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        target.mViewPhoneLine = Utils.findRequiredView(source, R.id.viewPhoneLine, "field 'mViewPhoneLine'");
        target.mViewPassWordLine = Utils.findRequiredView(source, R.id.viewPassWordLine, "field 'mViewPassWordLine'");
        target.mViewVerityLine = Utils.findRequiredView(source, R.id.viewVerityLine, "field 'mViewVerityLine'");
        target.mLinPact = Utils.findRequiredViewAsType(source, R.id.linPact, "field 'mLinPact'", LinearLayout.class);
        target.mCheckBoxLogin = Utils.findRequiredViewAsType(source, R.id.checkBoxLogin, "field 'mCheckBoxLogin'", AppCompatCheckBox.class);
        view = Utils.findRequiredView(source, R.id.userPact, "field 'mUserPact' and method 'onViewClicked'");
        target.mUserPact = Utils.castView(view, R.id.userPact, "field 'mUserPact'", TextView.class);
        userPactView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        RegisteredActivity target = this.target;
        // A second unbind fails fast rather than nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mEditPhone = null;
        target.mEditPassWord = null;
        target.mEditSmsNum = null;
        target.mTextGetVerityNum = null;
        target.mBtnReg = null;
        target.mViewPhoneLine = null;
        target.mViewPassWordLine = null;
        target.mViewVerityLine = null;
        target.mLinPact = null;
        target.mCheckBoxLogin = null;
        target.mUserPact = null;

        // Listeners are cleared so the views no longer reach the activity through onViewClicked.
        textGetVerityNumView.setOnClickListener(null);
        textGetVerityNumView = null;
        btnRegView.setOnClickListener(null);
        btnRegView = null;
        userPactView.setOnClickListener(null);
        userPactView = null;

        // The superclass unbind runs last, after this class's own fields and listeners are
        // released.
        super.unbind();
    }
}
