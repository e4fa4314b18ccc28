/*
 * Binds FocusAuthorFragment's recycler view by id from the given view and nulls it on unbind; a
 * second unbind throws IllegalStateException because target is already null.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class FocusAuthorFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private FocusAuthorFragment target;

    public FocusAuthorFragment_ViewBinding(FocusAuthorFragment target, View source) {
        super(target, source);
        this.target = target;

        // The view must exist and be an XRecyclerView, or the lookup fails naming the field.
        target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        FocusAuthorFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.xRecyclerView = null;

        super.unbind();
    }
}
