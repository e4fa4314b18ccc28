/*
 * Binds WeiboChildFragment's recycler view and fast-back button from the inflated layout on top of
 * the base fragment bindings. Both views are required, so a layout without either id fails at
 * binding time. unbind clears both fields before the base bindings, and a second call finds target
 * null and throws IllegalStateException.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class WeiboChildFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {

    private WeiboChildFragment target;

    public WeiboChildFragment_ViewBinding(WeiboChildFragment target, View source) {
        super(target, source);
        this.target = target;
        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
        target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");

    }

    @Override
    public void unbind() {
        WeiboChildFragment target = this.target;
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        target.mXRecyclerView = null;
        target.mBtnFastBack = null;

        super.unbind();
    }
}
