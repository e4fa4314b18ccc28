/*
 * Binds ReleaseTableFragment's recycler view field from the given source view on construction and
 * nulls it on unbind. A second unbind throws IllegalStateException. The base binding's constructor
 * runs before this field is bound, and its unbind runs after the field is cleared.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class ReleaseTableFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private ReleaseTableFragment target;

  public ReleaseTableFragment_ViewBinding(ReleaseTableFragment target, View source) {
    super(target, source);
    this.target = target;

    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    ReleaseTableFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;

    super.unbind();
  }
}
