/*
 * Binds the recycler, the two bottom-bar text views and the chapters container. Both text views
 * send their clicks through debounced listeners to the fragment's single onViewClicked(View),
 * which tells them apart by view id. unbind clears the fields, detaches both listeners and then
 * calls the base unbind.
 */
package com.sina.anime.ui.fragment;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;

public class DownLoadFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private DownLoadFragment target;

  /**
   * These references let unbind detach the click listeners after the fragment's own fields have
   * been nulled.
   */
  private View exeDownView;
  private View selecteAllView;

  public DownLoadFragment_ViewBinding(final DownLoadFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
    View exeDown = Utils.findRequiredView(source, R.id.exe_down, "field 'exeDown' and method 'onViewClicked'");
    target.exeDown = Utils.castView(exeDown, R.id.exe_down, "field 'exeDown'", TextView.class);
    exeDownView = exeDown;
    exeDown.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // The clicked view is passed on so the shared handler can switch on its id. The listener
        // for selecte_all below does the same.
        target.onViewClicked(p0);
      }
    });
    View selecteAll = Utils.findRequiredView(source, R.id.selecte_all, "field 'mSelecteAllView' and method 'onViewClicked'");
    target.mSelecteAllView = Utils.castView(selecteAll, R.id.selecte_all, "field 'mSelecteAllView'", TextView.class);
    selecteAllView = selecteAll;
    selecteAll.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.mPageChapters = Utils.findRequiredViewAsType(source, R.id.page_chapters, "field 'mPageChapters'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    DownLoadFragment target = this.target;
    // target is cleared on the first unbind, so a second call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.exeDown = null;
    target.mSelecteAllView = null;
    target.mPageChapters = null;

    // Detaching the listeners drops each view's reference to an anonymous listener that holds
    // target.
    exeDownView.setOnClickListener(null);
    exeDownView = null;
    selecteAllView.setOnClickListener(null);
    selecteAllView = null;

    super.unbind();
  }
}
