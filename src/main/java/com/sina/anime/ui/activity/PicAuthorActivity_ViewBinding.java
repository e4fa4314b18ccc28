/*
 * Binds the recycler view and toolbar of a PicAuthorActivity after the base binding runs, and
 * nulls them on unbind. Lookups use findRequiredViewAsType, so a missing id or a mismatched view
 * type fails at construction.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class PicAuthorActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private PicAuthorActivity target;

  public PicAuthorActivity_ViewBinding(PicAuthorActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
  }

  @Override
  public void unbind() {
    PicAuthorActivity target = this.target;
    // A repeated unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mRecyclerView = null;
    target.mToolbar = null;

    super.unbind();
  }
}
