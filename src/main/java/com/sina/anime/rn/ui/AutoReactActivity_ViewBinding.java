/*
 * Fills AutoReactActivity's two view fields from a source view by id and clears them again on
 * unbind; findRequiredViewAsType fails if an id is missing or has the wrong type.
 */
package com.sina.anime.rn.ui;

import android.support.constraint.ConstraintLayout;
import android.support.design.widget.FloatingActionButton;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class AutoReactActivity_ViewBinding implements Unbinder {
  private AutoReactActivity target;

  public AutoReactActivity_ViewBinding(AutoReactActivity target, View source) {
    this.target = target;

    target.mViewRoot = Utils.findRequiredViewAsType(source, R.id.viewRoot, "field 'mViewRoot'", ConstraintLayout.class);
    target.mReloadButton = Utils.findRequiredViewAsType(source, R.id.fab, "field 'mReloadButton'", FloatingActionButton.class);
  }

  @Override
  public void unbind() {
    AutoReactActivity target = this.target;
    // A second unbind throws, because the first one set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewRoot = null;
    target.mReloadButton = null;
  }
}
