/*
 * Butter Knife binding for AutoResponseActivity: the constructor finds the toolbar, recycler view
 * and input text view in source, each required and cast to its type, and assigns them to the
 * activity; unbind nulls all three before the base unbind.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xrv.XRecyclerView;

public class AutoResponseActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private AutoResponseActivity target;

  public AutoResponseActivity_ViewBinding(AutoResponseActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    target.mEditText = Utils.findRequiredViewAsType(source, R.id.editText, "field 'mEditText'", TextView.class);
  }

  @Override
  public void unbind() {
    AutoResponseActivity target = this.target;
    // target doubles as the bound flag, so a second unbind throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mRecyclerView = null;
    target.mEditText = null;

    super.unbind();
  }
}
