/*
 * Butterknife view binding for ComicFragment. The constructor finds each required view in the
 * source layout and assigns it to the fragment's field. It also puts debounced click listeners on
 * the search box and the Qgirl image, and both call searchClick. unbind reverses all of this,
 * nulling every field and detaching both listeners; the fragment's async callbacks check for those
 * nulls. A second unbind throws because target has already been cleared.
 */
package com.sina.anime.ui.fragment;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class ComicFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
    private ComicFragment target;

    /**
     * Kept only so unbind can detach the click listeners.
     */
    private View searchSquareBgView;
    private View imgQgirlView;

    public ComicFragment_ViewBinding(final ComicFragment target, View source) {
        super(target, source);

        this.target = target;

        View view;
        // findRequiredView throws when the id is missing from the layout, and the quoted
        // description goes into that error message.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field \'mToolbar\'", Toolbar.class);
        target.mStatusView = Utils.findRequiredView(source, R.id.statusView, "field \'mStatusView\'");
        view = Utils.findRequiredView(source, R.id.searchSquareBg, "field \'searchSquareBg\' and method \'searchClick\'");
        target.searchSquareBg = Utils.castView(view, R.id.searchSquareBg, "field \'searchSquareBg\'", LinearLayout.class);
        searchSquareBgView = view;
        // DebouncingOnClickListener drops a click that follows another too quickly, on top of the
        // throttle inside searchClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.searchClick(view);
            }
        });
        target.searchText = Utils.findRequiredViewAsType(source, R.id.searchText, "field \'searchText\'", TextView.class);
        target.mIvSex = Utils.findRequiredViewAsType(source, R.id.ivSex, "field \'mIvSex\'", ImageView.class);
        view = Utils.findRequiredView(source, R.id.imgQgirl, "field \'mImgQgirl\' and method \'searchClick\'");
        target.mImgQgirl = Utils.castView(view, R.id.imgQgirl, "field \'mImgQgirl\'", ImageView.class);
        imgQgirlView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View view) {
                target.searchClick(view);
            }
        });
        target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field \'mXRecyclerView\'", XRecyclerView.class);
    }

    @Override
    public void unbind() {
        ComicFragment target = this.target;
        // Clearing target first makes a repeated unbind fail fast instead of nulling fields twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mStatusView = null;
        target.searchSquareBg = null;
        target.searchText = null;
        target.mIvSex = null;
        target.mImgQgirl = null;
        target.mXRecyclerView = null;

        searchSquareBgView.setOnClickListener(null);
        searchSquareBgView = null;
        imgQgirlView.setOnClickListener(null);
        imgQgirlView = null;

        super.unbind();
    }
}
