/*
 * ButterKnife binding for SettingItemLayout. The constructor finds each required child in source,
 * casts it, assigns it to the target's fields, and gives textRight a debouncing click listener
 * that calls target.onClick. unbind undoes this by clearing those fields and the listener, and can
 * succeed only once.
 */
package com.sina.anime.view;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class SettingItemLayout_ViewBinding implements Unbinder {
    private SettingItemLayout target;

    private View textRightView;

    public SettingItemLayout_ViewBinding(final SettingItemLayout target, View source) {
        this.target = target;

        // The description strings name the field, and for textRight the method, in the error
        // raised when a required id is absent from the inflated layout.
        target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
        target.mTextDes = Utils.findRequiredViewAsType(source, R.id.textDes, "field 'mTextDes'", TextView.class);
        View view;
        // textRight is also kept in textRightView so that unbind can remove its listener after
        // clearing the target's fields.
        view = Utils.findRequiredView(source, R.id.textRight, "field 'mTextRight' and method 'onClick'");
        target.mTextRight = Utils.castView(view, R.id.textRight, "field 'mTextRight'", StateButton.class);
        textRightView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRootView = Utils.findRequiredViewAsType(source, R.id.rootView, "field 'mRootView'", ViewGroup.class);
        target.mViewLine = Utils.findRequiredView(source, R.id.viewLine, "field 'mViewLine'");
        target.mTextProgress = Utils.findRequiredViewAsType(source, R.id.textProgress, "field 'mTextProgress'", TextView.class);
    }

    @Override
    public void unbind() {
        SettingItemLayout target = this.target;
        // target is set to null on the first call, so a second unbind throws
        // IllegalStateException.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mTextName = null;
        target.mTextDes = null;
        target.mTextRight = null;
        target.mRootView = null;
        target.mViewLine = null;
        target.mTextProgress = null;

        textRightView.setOnClickListener(null);
        textRightView = null;
    }
}
