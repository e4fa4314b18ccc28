/*
 * Binds SearchActivity's search icon, edit box, delete button and cancel/search label, and wires
 * the last two to onViewClicked. Unbind clears the fields and listeners and forbids reuse.
 */
package com.sina.anime.ui.activity;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class SearchActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private SearchActivity target;

    /**
     * Kept so unbind can remove the click listeners after the activity's fields have been cleared.
     */
    private View imgDeleteView;
    private View textCancelView;

    public SearchActivity_ViewBinding(SearchActivity target, View source) {
        super(target, source);

        this.target = target;

        target.mImgSearchIcon = Utils.findRequiredViewAsType(source, R.id.imgSearchIcon, "field 'mImgSearchIcon'", ImageButton.class);
        target.mEditSearch = Utils.findRequiredViewAsType(source, R.id.editSearch, "field 'mEditSearch'", EditText.class);
        View view;
        // One lookup serves both the field and the click handler, so the view is cast only after
        // it is known to exist.
        view = Utils.findRequiredView(source, R.id.imgDelete, "field 'mImgDelete' and method 'onViewClicked'");
        target.mImgDelete = Utils.castView(view, R.id.imgDelete, "field 'mImgDelete'", ImageButton.class);
        imgDeleteView = view;
        // ButterKnife's debouncing listener drops rapid repeat clicks before forwarding to
        // onViewClicked.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });

        view = Utils.findRequiredView(source, R.id.textCancel, "field 'mTextCancel' and method 'onViewClicked'");
        target.mTextCancel = Utils.castView(view, R.id.textCancel, "field 'mTextCancel'", TextView.class);
        textCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View source) {
                target.onViewClicked(source);
            }
        });
    }

    @Override
    public void unbind() {
        SearchActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mImgSearchIcon = null;
        target.mEditSearch = null;
        target.mImgDelete = null;
        target.mTextCancel = null;

        // Removing the listeners drops their references to the activity held by the views.
        imgDeleteView.setOnClickListener(null);
        imgDeleteView = null;
        textCancelView.setOnClickListener(null);
        textCancelView = null;

        super.unbind();
    }
}
