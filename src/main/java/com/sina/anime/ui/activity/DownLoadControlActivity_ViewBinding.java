/*
 * Connects DownLoadControlActivity to its layout. The constructor finds the back, title, cancel
 * and delete views in the source view, stores them in the activity's fields, and routes clicks on
 * the three buttons to the activity's single onClick. The three clickable views are also kept here
 * so unbind can detach their listeners; unbind clears everything once and then lets the base
 * binding release its own views.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class DownLoadControlActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    /**
     * Set in the constructor and cleared in unbind; a null value marks the binding as already
     * released.
     */
    private DownLoadControlActivity target;

    private View imgBackView;
    private View textCancelView;
    private View imgDelView;

    public DownLoadControlActivity_ViewBinding(final DownLoadControlActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        // findRequiredView throws with the field and method named when the id is missing from the
        // layout, so a layout change fails at bind time rather than leaving a null field.
        view = Utils.findRequiredView(source, R.id.imgBack, "field 'mImgBack' and method 'onClick'");
        target.mImgBack = Utils.castView(view, R.id.imgBack, "field 'mImgBack'", ImageView.class);
        imgBackView = view;
        // The debouncing listener drops repeated clicks that come in before the previous one is
        // handled, then forwards to onClick, which switches on the view id.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        view = Utils.findRequiredView(source, R.id.textCancel, "field 'mTextCancel' and method 'onClick'");
        target.mTextCancel = Utils.castView(view, R.id.textCancel, "field 'mTextCancel'", TextView.class);
        textCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.imgDel, "field 'mImgDel' and method 'onClick'");
        target.mImgDel = Utils.castView(view, R.id.imgDel, "field 'mImgDel'", ImageView.class);
        imgDelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
    }

    @Override
    public void unbind() {
        DownLoadControlActivity target = this.target;
        // A second unbind call throws instead of doing nothing.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgBack = null;
        target.mToolbarTitle = null;
        target.mTextCancel = null;
        target.mImgDel = null;

        // Listeners are removed so the views stop forwarding clicks to the activity after
        // unbinding.
        imgBackView.setOnClickListener(null);
        imgBackView = null;
        textCancelView.setOnClickListener(null);
        textCancelView = null;
        imgDelView.setOnClickListener(null);
        imgDelView = null;

        // The base binding is released last, after this class's own fields.
        super.unbind();
    }
}
