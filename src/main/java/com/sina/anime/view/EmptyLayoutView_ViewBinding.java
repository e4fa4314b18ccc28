/*
 * Fills EmptyLayoutView's annotated view fields from the inflated layout by id and clears them
 * again on unbind. Each lookup requires its view to exist and have the expected type, so the
 * layout must contain every bound id.
 */
package com.sina.anime.view;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class EmptyLayoutView_ViewBinding implements Unbinder {
  private EmptyLayoutView target;

  public EmptyLayoutView_ViewBinding(EmptyLayoutView target, View source) {
    this.target = target;

    // findRequiredView throws, naming the field in its message, when no view with the id exists
    // under source.
    target.mImgBack = Utils.findRequiredView(source, R.id.imgBack, "field 'mImgBack'");
    target.mProgressBar = Utils.findRequiredView(source, R.id.progressBar, "field 'mProgressBar'");
    target.mTextEmpty = Utils.findRequiredViewAsType(source, R.id.textEmpty, "field 'mTextEmpty'", TextView.class);
    target.mEmptyGroupView = Utils.findRequiredView(source, R.id.emptyGroup, "field 'mEmptyGroupView'");
    target.mBlackView = Utils.findRequiredView(source, R.id.blackView, "field 'mBlackView'");
    // The button is checked as a StateButton, so the layout must use that class for this id.
    target.mBtnMultiFunction = Utils.findRequiredViewAsType(source, R.id.btnMultiFunction, "field 'mBtnMultiFunction'", StateButton.class);
  }

  @Override
  public void unbind() {
    EmptyLayoutView target = this.target;
    // A second unbind throws, because the first call cleared the target reference.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields leaves the target holding no view references after unbinding.
    target.mImgBack = null;
    target.mProgressBar = null;
    target.mTextEmpty = null;
    target.mEmptyGroupView = null;
    target.mBlackView = null;
    target.mBtnMultiFunction = null;
  }
}
