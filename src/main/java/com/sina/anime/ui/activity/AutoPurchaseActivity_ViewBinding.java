/*
 * Butter Knife binding for AutoPurchaseActivity: the constructor finds the toolbar and
 * recyclerView views in source, each required and cast to its type, and stores them in the
 * activity's fields; unbind clears them and then runs the base unbind.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class AutoPurchaseActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private AutoPurchaseActivity target;

  public AutoPurchaseActivity_ViewBinding(AutoPurchaseActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    AutoPurchaseActivity target = this.target;
    // A second unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.xRecyclerView = null;

    super.unbind();
  }
}
