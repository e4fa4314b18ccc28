/*
 * Binds FindFragment's list, toolbar title and fast-back button by id from the given view, and
 * nulls them again on unbind.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class FindFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private FindFragment target;

    public FindFragment_ViewBinding(FindFragment target, View source) {
        super(target, source);
        this.target = target;

        // Each lookup is required: a missing id or wrong view type makes it fail, naming the
        // field.
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");
    }

    @Override
    public void unbind() {
        FindFragment target = this.target;
        // A second unbind throws, because the first one already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mRecyclerView = null;
        target.mToolbarTitle = null;
        target.mBtnFastBack = null;

        super.unbind();
    }
}
