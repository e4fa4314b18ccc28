/*
 * Binds the views of one TopicHeadFactory.TopicItem. The constructor looks up each required id in
 * source and stores it in the matching field, and ButterKnife fails at once if any id is missing
 * or has the wrong type. unbind() nulls every field and clears target, so a second call throws
 * IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class TopicHeadFactory$TopicItem_ViewBinding implements Unbinder {
  /**
   * Holds the item whose fields were filled; it becomes null after the first unbind(), which is
   * how a repeat call is detected.
   */
  private TopicHeadFactory.TopicItem target;

  public TopicHeadFactory$TopicItem_ViewBinding(TopicHeadFactory.TopicItem target, View source) {
    this.target = target;

    // Each lookup passes the field name so that a missing view's error message names the field
    // that could not be bound.
    target.imgCover = Utils.findRequiredViewAsType(source, R.id.imgCover, "field 'imgCover'", ImageView.class);
    target.textTopicTitle = Utils.findRequiredViewAsType(source, R.id.textTopicTitle, "field 'textTopicTitle'", TextView.class);
    target.textOrder = Utils.findRequiredViewAsType(source, R.id.textOrder, "field 'textOrder'", TextView.class);
    target.imgSelect = Utils.findRequiredViewAsType(source, R.id.imgSelect, "field 'imgSelect'", ImageView.class);
    target.llSelect = Utils.findRequiredViewAsType(source, R.id.llSelect, "field 'llSelect'", LinearLayout.class);
    target.relComment = Utils.findRequiredViewAsType(source, R.id.relComment, "field 'relComment'", RelativeLayout.class);
    target.llRoot = Utils.findRequiredViewAsType(source, R.id.llRoot, "field 'llRoot'", LinearLayout.class);
    target.goRead = Utils.findRequiredViewAsType(source, R.id.goRead, "field 'goRead'", TextView.class);
    target.textHotNum = Utils.findRequiredViewAsType(source, R.id.textHotNum, "field 'textHotNum'", TextView.class);
  }

  @Override
  public void unbind() {
    // The target is copied to a local and cleared before the fields are nulled, so the binding is
    // marked as released before any field changes.
    TopicHeadFactory.TopicItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.imgCover = null;
    target.textTopicTitle = null;
    target.textOrder = null;
    target.imgSelect = null;
    target.llSelect = null;
    target.relComment = null;
    target.llRoot = null;
    target.goRead = null;
    target.textHotNum = null;
  }
}
