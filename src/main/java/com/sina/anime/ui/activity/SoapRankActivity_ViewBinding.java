/*
 * Binds SoapRankActivity's views by id and routes toolbar-menu clicks to its onClick through a
 * debouncing listener; unbind clears both the fields and that listener.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class SoapRankActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private SoapRankActivity target;

    /**
     * Kept so unbind can remove the click listener it set.
     */
    private View toolbarMenuView;

    public SoapRankActivity_ViewBinding(SoapRankActivity target, View source) {
        super(target, source);
        this.target = target;

        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        // One lookup as a plain View serves both the cast field and the click binding; a missing
        // id fails with a message naming both.
        View view = Utils.findRequiredView(source, R.id.toolbarMenu, "field 'mToolBaarMenu' and method 'onClick'");
        target.mToolBaarMenu = Utils.castView(view, R.id.toolbarMenu, "field 'mToolBaarMenu'", TextView.class);
        toolbarMenuView = view;
        // The debouncing listener drops clicks that come too close together before onClick, which
        // applies its own throttle as well.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick();
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
        target.mSoapRankDes = Utils.findRequiredViewAsType(source, R.id.soap_rank_des, "field 'mSoapRankDes'", TextView.class);
    }

    @Override
    public void unbind() {
        SoapRankActivity target = this.target;
        // A second unbind throws, because target is cleared on the first.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbarTitle = null;
        target.mToolbar = null;
        target.mToolBaarMenu = null;
        target.mRecyclerView = null;
        target.mSoapRankDes = null;

        // Removing the listener releases its reference to the activity along with the view.
        toolbarMenuView.setOnClickListener(null);
        toolbarMenuView = null;

        super.unbind();
    }
}
