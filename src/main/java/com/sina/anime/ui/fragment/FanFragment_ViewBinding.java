/*
 * Connects FanFragment to its inflated layout and disconnects it again. The constructor looks up
 * four views by id, fails at once if any is missing or has the wrong type, stores them in the
 * fragment's fields, and attaches a debounced listener on the menu view that calls searchClick.
 * unbind clears those fields and the listener, then defers to the superclass. A second unbind
 * throws rather than clearing twice.
 */
package com.sina.anime.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class FanFragment_ViewBinding extends BaseAndroidFragment_ViewBinding{
    private FanFragment target;

    /**
     * Kept only so unbind can detach the click listener.
     */
    private View menuView;

    public FanFragment_ViewBinding(final FanFragment target, View source) {
        super(target, source);

        this.target = target;

        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
        target.mToolBar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolBar'", Toolbar.class);
        target.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
        // One lookup serves both the mToolbarMenu field and the searchClick listener.
        View view = Utils.findRequiredView(source, R.id.toolbarMenu, "field 'mToolbarMenu' and method 'searchClick'");
        target.mToolbarMenu = Utils.castView(view, R.id.toolbarMenu, "field 'mToolbarMenu'", ImageView.class);
        menuView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.searchClick();
            }
        });
    }

    @Override
    public void unbind() {
        FanFragment target = this.target;
        // target doubles as the bound flag: null means unbind already ran.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mXRecyclerView = null;
        target.mToolBar = null;
        target.mToolbarTitle = null;
        target.mToolbarMenu = null;

        menuView.setOnClickListener(null);
        menuView = null;

        // The superclass is unbound only after this class's own fields are cleared.
        super.unbind();
    }
}
