/*
 * Binds the toolbar, its title and menu icon, and the list of a MobiDetailsActivity to views found
 * by id in source; a missing view throws while binding. No click listeners are attached, so unbind
 * only nulls the four fields before the base binding releases its part, and a second unbind
 * throws.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class MobiDetailsActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private MobiDetailsActivity activity;

  public MobiDetailsActivity_ViewBinding(MobiDetailsActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'mToolbarTitle'", TextView.class);
    activity.mToolbarMenu = Utils.findRequiredViewAsType(source, R.id.toolbarMenu, "field 'mToolbarMenu'", ImageView.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    MobiDetailsActivity activity = this.activity;
    // The activity field serves as the bound flag: null means unbind has already run.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mToolbar = null;
    activity.mToolbarTitle = null;
    activity.mToolbarMenu = null;
    activity.mRecyclerView = null;

    super.unbind();
  }
}
