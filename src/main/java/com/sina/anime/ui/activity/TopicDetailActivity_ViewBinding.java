/*
 * Binds views from an inflated hierarchy to fields of a TopicDetailActivity and sends clicks on
 * four of them to its onViewClicked. The constructor looks up each view by id, casts it to the
 * expected widget type and stores it on the target. For each clickable view it also keeps a local
 * reference, so unbind can later detach the listener. unbind clears the fields, then the
 * listeners, then calls the base unbind.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.TopicPopView;
import com.sina.anime.widget.xrv.XRecyclerView;

public class TopicDetailActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Set to null by unbind, which marks the bindings as cleared.
   */
  private TopicDetailActivity target;

  /**
   * These four clickable views are kept here because unbind nulls the target's fields before it
   * removes their listeners.
   */
  private View toolbarClickView;
  private View btnReportView;
  private View btnBackView;
  private View sendTopicPostView;

  public TopicDetailActivity_ViewBinding(TopicDetailActivity target, View source) {
    super(target, source);

    this.target = target;

    View view;
    // The description names both the field and the click method, and it is used in the error if
    // the id is not found.
    view = Utils.findRequiredView(source, R.id.toolbar, "field 'toolbar' and method 'onViewClicked'");
    target.toolbar = Utils.castView(view, R.id.toolbar, "field 'toolbar'", Toolbar.class);
    toolbarClickView = view;
    // Each of the four listeners calls the same onViewClicked, so the activity tells the clicks
    // apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // Views without a click handler are found and cast in a single call.
    target.toolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolbarTitle, "field 'toolbarTitle'", TextView.class);
    target.toolbarTitleLeft = Utils.findRequiredViewAsType(source, R.id.toolbarTitleLeft, "field 'toolbarTitleLeft'", TextView.class);
    target.toolbarTitleRight = Utils.findRequiredViewAsType(source, R.id.toolbarTitleRight, "field 'toolbarTitleRight'", TextView.class);
    view = Utils.findRequiredView(source, R.id.btnReport, "field 'btnReport' and method 'onViewClicked'");
    target.btnReport = Utils.castView(view, R.id.btnReport, "field 'btnReport'", ImageView.class);
    btnReportView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.btnBack, "field 'btnBack' and method 'onViewClicked'");
    target.btnBack = Utils.castView(view, R.id.btnBack, "field 'btnBack'", ImageView.class);
    btnBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", XRecyclerView.class);
    view = Utils.findRequiredView(source, R.id.sendTopicPost, "field 'sendTopicPost' and method 'onViewClicked'");
    target.sendTopicPost = Utils.castView(view, R.id.sendTopicPost, "field 'sendTopicPost'", ImageButton.class);
    sendTopicPostView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.mTopicPopView = Utils.findRequiredViewAsType(source, R.id.popView, "field 'mTopicPopView'", TopicPopView.class);
  }

  @Override
  public void unbind() {
    TopicDetailActivity target = this.target;
    // A second unbind throws instead of clearing things again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.toolbar = null;
    target.toolbarTitle = null;
    target.toolbarTitleLeft = null;
    target.toolbarTitleRight = null;
    target.btnReport = null;
    target.btnBack = null;
    target.mRecyclerView = null;
    target.sendTopicPost = null;
    target.mTopicPopView = null;

    // The anonymous listeners capture the target, so removing them drops the views' reference to
    // the activity.
    toolbarClickView.setOnClickListener(null);
    toolbarClickView = null;
    btnReportView.setOnClickListener(null);
    btnReportView = null;
    btnBackView.setOnClickListener(null);
    btnBackView = null;
    sendTopicPostView.setOnClickListener(null);
    sendTopicPostView = null;

    super.unbind();
  }
}
