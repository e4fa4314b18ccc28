/*
 * Binds the toolbar, list, input text and comment bar of InfoDetailsActivity into its fields after
 * the base binding, and clears them again on unbind. findRequiredView throws if an id is absent
 * and names the field in its message.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class InfoDetailsActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private InfoDetailsActivity activity;

  public InfoDetailsActivity_ViewBinding(InfoDetailsActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    activity.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
    activity.mCommentView = Utils.findRequiredView(source, R.id.commentRootView, "field 'mCommentView'");
  }

  @Override
  public void unbind() {
    InfoDetailsActivity activity = this.activity;
    // A second unbind throws. The activity reference is dropped first, then the four fields, then
    // the base bindings.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mToolbar = null;
    activity.mRecyclerView = null;
    activity.mEditText = null;
    activity.mCommentView = null;

    super.unbind();
  }
}
