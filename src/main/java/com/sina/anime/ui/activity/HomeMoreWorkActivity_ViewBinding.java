/*
 * Fills HomeMoreWorkActivity's toolbar and list fields from the inflated layout after the base
 * binding runs. unbind nulls them again and throws if called a second time, since the target
 * reference is cleared first; the base unbind runs last.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class HomeMoreWorkActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private HomeMoreWorkActivity target;

  public HomeMoreWorkActivity_ViewBinding(HomeMoreWorkActivity target, View source) {
    super(target, source);

    this.target = target;

    // Both lookups throw if the id is missing or holds a view of another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    HomeMoreWorkActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mXRecyclerView = null;

    super.unbind();
  }
}
