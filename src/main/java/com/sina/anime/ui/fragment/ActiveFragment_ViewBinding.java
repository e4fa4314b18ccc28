/*
 * Fills ActiveFragment's four bound view fields from source after the base class binds its own,
 * and clears them again on unbind. Each lookup fails with an exception naming the field when the
 * id or type does not match.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class ActiveFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private ActiveFragment target;

  public ActiveFragment_ViewBinding(ActiveFragment target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.mBtnFastBack = Utils.findRequiredView(source, R.id.btnFastBack, "field 'mBtnFastBack'");
    target.mRootView = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'mRootView'", FrameLayout.class);
    target.mFloatView = Utils.findRequiredViewAsType(source, R.id.id_float_view, "field 'mFloatView'", TextView.class);
  }

  @Override
  public void unbind() {
    ActiveFragment target = this.target;
    // A second unbind throws, because target is nulled on the first. The fragment's fields are
    // cleared before super.unbind(), so the base class unbinds last.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mBtnFastBack = null;
    target.mRootView = null;
    target.mFloatView = null;

    super.unbind();
  }
}
