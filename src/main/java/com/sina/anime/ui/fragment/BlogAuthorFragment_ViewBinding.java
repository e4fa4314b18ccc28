/*
 * Binds BlogAuthorFragment's mXRecyclerView to the recyclerView view in the given root after the
 * base binding has run. unbind reverses this by clearing the field before the base unbind.
 */
package com.sina.anime.ui.fragment;

import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class BlogAuthorFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private BlogAuthorFragment fragment;

  public BlogAuthorFragment_ViewBinding(BlogAuthorFragment fragment, View source) {
    super(fragment, source);
    this.fragment = fragment;

    fragment.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mXRecyclerView'", XRecyclerView.class);
  }

  @Override
  public void unbind() {
    BlogAuthorFragment fragment = this.fragment;
    if (fragment == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    // Clearing the stored fragment first is what makes a second unbind throw.
    this.fragment = null;

    fragment.mXRecyclerView = null;

    super.unbind();
  }
}
