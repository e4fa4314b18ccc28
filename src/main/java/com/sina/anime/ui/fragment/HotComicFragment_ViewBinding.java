/*
 * Connects HotComicFragment's recycler view and frame layout. The constructor finds both by id in
 * the given root and stores them on the fragment. unbind nulls the fields and then calls the base
 * class unbind.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class HotComicFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private HotComicFragment target;

  public HotComicFragment_ViewBinding(HotComicFragment target, View source) {
    super(target, source);

    this.target = target;

    // The quoted field description appears in the error when a required view is absent or of
    // another type.
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
    target.mFrameLayout = Utils.findRequiredViewAsType(source, R.id.frameLayout, "field 'mFrameLayout'", FrameLayout.class);
  }

  @Override
  public void unbind() {
    HotComicFragment target = this.target;
    // unbind works once; calling it again throws, since target was cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;
    target.mFrameLayout = null;

    super.unbind();
  }
}
