/*
 * Binds the toolbar and list of a MobiRecordActivity to views found by id in source, throwing if
 * either is missing. unbind nulls both fields and then calls the base binding's unbind; a second
 * unbind throws because the activity field is already null.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class MobiRecordActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private MobiRecordActivity activity;

  public MobiRecordActivity_ViewBinding(MobiRecordActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    MobiRecordActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mToolbar = null;
    activity.mRecyclerView = null;

    super.unbind();
  }
}
