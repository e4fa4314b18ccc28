package com.sina.anime.base;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.EmptyLayoutView;

/**
 * Binds the views every BaseAndroidFragment layout may hold: the state overlay (R.id.emptyLayout)
 * and the line under the title bar (R.id.titleViewLine). Both are optional, so a layout without
 * them binds null.
 */
public class BaseAndroidFragment_ViewBinding implements Unbinder {
  private BaseAndroidFragment target;

  @UiThread
  public BaseAndroidFragment_ViewBinding(BaseAndroidFragment target, View source) {
    this.target = target;

    target.mEmptyLayoutView = Utils.findOptionalViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayoutView'", EmptyLayoutView.class);
    target.titleViewLine = source.findViewById(R.id.titleViewLine);
  }

  @Override
  @CallSuper
  public void unbind() {
    BaseAndroidFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayoutView = null;
    target.titleViewLine = null;
  }
}
