/*
 * Binds MyZanMessageActivity's toolbar and recycler view to their layout ids after the base class
 * binds its own views, and clears those fields on unbind.
 */
package com.sina.anime.ui.activity.msg;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class MyZanMessageActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private MyZanMessageActivity target;

  public MyZanMessageActivity_ViewBinding(MyZanMessageActivity target, View source) {
    super(target, source);
    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.xRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'xRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    MyZanMessageActivity target = this.target;
    // A second unbind throws, because the first one already dropped the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.xRecyclerView = null;

    super.unbind();
  }
}
