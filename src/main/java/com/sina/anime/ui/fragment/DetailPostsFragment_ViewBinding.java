/*
 * Copies two views from the fragment's inflated layout into the fragment's fields when the binding
 * is constructed, and clears them in unbind before handing off to the base binding's own unbind.
 */
package com.sina.anime.ui.fragment;

import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class DetailPostsFragment_ViewBinding extends BaseAndroidFragment_ViewBinding {
  private DetailPostsFragment target;

  public DetailPostsFragment_ViewBinding(DetailPostsFragment target, View source) {
    super(target, source);

    this.target = target;

    // findRequiredViewAsType throws if the layout lacks the id or the view has a different type,
    // so both views must exist in the layout.
    target.mXRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_stickynavlayout_innerscrollview, "field 'mXRecyclerView'", XRecyclerView.class);
    target.mFloatTitle = Utils.findRequiredViewAsType(source, R.id.floatTitle, "field 'mFloatTitle'", TextView.class);
  }

  @Override
  public void unbind() {
    DetailPostsFragment target = this.target;
    // target is cleared on the first call, so calling unbind a second time throws here instead of
    // nulling the fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mXRecyclerView = null;
    target.mFloatTitle = null;

    super.unbind();
  }
}
