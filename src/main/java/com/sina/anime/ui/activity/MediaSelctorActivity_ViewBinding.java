/*
 * Connects a MediaSelctorActivity to its inflated layout. The constructor finds six views by id,
 * stores them in the activity's fields, and sends clicks on four of them (cancel, title, next,
 * preview) to the activity's single onViewClicked handler through debouncing listeners. It keeps
 * its own references to those four views so that unbind can detach their listeners. unbind nulls
 * the activity's fields, clears the listeners, and then lets the base binding release its part. A
 * second unbind throws.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class MediaSelctorActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Holds the bound activity until unbind runs; unbind treats null here as a sign that it has
   * already run.
   */
  private MediaSelctorActivity activity;

  /**
   * These four references exist only so unbind can remove the click listeners; the matching
   * activity fields are cleared separately.
   */
  private View toolbarCancleView;
  private View toolbarTitleView;
  private View toolbarNextView;
  private View previewView;

  public MediaSelctorActivity_ViewBinding(final MediaSelctorActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    // If the id is absent from source, ButterKnife's required lookup throws, and the message names
    // the field.
    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    View view;
    view = Utils.findRequiredView(source, R.id.toolbarCancle, "field 'mToolbarCancle' and method 'onViewClicked'");
    activity.mToolbarCancle = Utils.castView(view, R.id.toolbarCancle, "field 'mToolbarCancle'", TextView.class);
    toolbarCancleView = view;
    // ButterKnife's debouncing listener drops a repeated click that arrives before its reset is
    // posted to the main thread, so a double tap does not run onViewClicked twice.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // All four clickable views share this handler, so the activity has to tell them apart by
        // the id of v.
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarTitle, "field 'mToolbarTitle' and method 'onViewClicked'");
    // The title is cast to Button, while the other toolbar views are TextView; the layout must
    // declare a Button here or castView throws.
    activity.mToolbarTitle = Utils.castView(view, R.id.toolbarTitle, "field 'mToolbarTitle'", Button.class);
    toolbarTitleView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.toolbarNext, "field 'mToolbarNext' and method 'onViewClicked'");
    activity.mToolbarNext = Utils.castView(view, R.id.toolbarNext, "field 'mToolbarNext'", TextView.class);
    toolbarNextView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.mTvPrview, "field 'mTvPrview' and method 'onViewClicked'");
    activity.mTvPrview = Utils.castView(view, R.id.mTvPrview, "field 'mTvPrview'", TextView.class);
    previewView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    MediaSelctorActivity activity = this.activity;
    // The activity field doubles as the bound flag, so calling unbind twice fails loudly.
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mToolbar = null;
    activity.mToolbarCancle = null;
    activity.mToolbarTitle = null;
    activity.mToolbarNext = null;
    activity.mTvPrview = null;
    activity.mRecyclerView = null;

    // The anonymous listeners capture the activity, so a view that outlives the binding would keep
    // the activity reachable unless its listener is removed.
    toolbarCancleView.setOnClickListener(null);
    toolbarCancleView = null;
    toolbarTitleView.setOnClickListener(null);
    toolbarTitleView = null;
    toolbarNextView.setOnClickListener(null);
    toolbarNextView = null;
    previewView.setOnClickListener(null);
    previewView = null;

    // The base binding is released last, after this class's own fields and listeners are cleared.
    super.unbind();
  }
}
