/*
 * Binds the dialog's cancel text view to ShareDialog.onViewClicked through a debouncing click
 * listener, and unbind detaches it. The binding holds the dialog and the view until unbind; a
 * second unbind throws IllegalStateException because the target is already cleared.
 */
package com.sina.anime.ui.dialog;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ShareDialog_ViewBinding implements Unbinder {
    private ShareDialog target;
    private View cancelView;

    public ShareDialog_ViewBinding(ShareDialog target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if R.id.textCancel is absent from the layout, and the string is
        // used in that error message.
        view = Utils.findRequiredView(source, R.id.textCancel, "method 'onViewClicked'");
        cancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    public void unbind() {
        ShareDialog target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        cancelView.setOnClickListener(null);
        cancelView = null;
    }
}
