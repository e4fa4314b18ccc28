/*
 * Connects DownloadActivity to its layout. The constructor finds the toolbar, title, select-all
 * and download buttons, chapter list, bottom bar and empty layout in the source view, stores each
 * in the activity's field, and sends clicks on the two buttons to the activity's onClick. Only the
 * two clickable views are kept here, since unbind must detach their listeners; unbind may run once
 * and then hands over to the base binding.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.EmptyLayoutView;

public class DownloadActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    /**
     * Non-null only while bound; unbind uses null to detect a second call.
     */
    private DownloadActivity target;

    private View selectAllView;
    private View exeDownView;

    public DownloadActivity_ViewBinding(final DownloadActivity target, View source) {
        super(target, source);
        this.target = target;

        View view;
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mTextTitle'", TextView.class);
        // The select-all and download views are both a field and a click target, so each is found
        // once, cast, kept and given a listener.
        view = Utils.findRequiredView(source, R.id.selecte_all, "field 'selecteAllChapter' and method 'onClick'");
        target.selecteAllChapter = Utils.castView(view, R.id.selecte_all, "field 'selecteAllChapter'", TextView.class);
        selectAllView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.exe_down, "field 'exeDownload' and method 'onClick'");
        target.exeDownload = Utils.castView(view, R.id.exe_down, "field 'exeDownload'", TextView.class);
        exeDownView = view;
        // exeDownload.performClick in the activity also goes through this listener, so resumed
        // downloads meet the same debouncing as real taps.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onClick(v);
            }
        });
        target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
        // mBottomView is a plain View, so no cast is needed.
        target.mBottomView = Utils.findRequiredView(source, R.id.page_chapters, "field 'mBottomView'");
        target.mEmptyLayoutView = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayoutView'", EmptyLayoutView.class);
    }

    @Override
    public void unbind() {
        DownloadActivity target = this.target;
        // Calling unbind a second time throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mToolbar = null;
        target.mTextTitle = null;
        target.selecteAllChapter = null;
        target.exeDownload = null;
        target.mRecyclerView = null;
        target.mBottomView = null;
        target.mEmptyLayoutView = null;

        // Removing the listeners stops the kept views from forwarding clicks to the released
        // activity.
        selectAllView.setOnClickListener(null);
        selectAllView = null;
        exeDownView.setOnClickListener(null);
        exeDownView = null;

        super.unbind();
    }
}
