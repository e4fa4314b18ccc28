/*
 * Connects a TopicEmptyFactory.TopicItem to its EmptyLayoutView, found by id in the given view.
 * ButterKnife throws if that view is missing or has another type. The unbind method clears the
 * target first, so a second call throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.EmptyLayoutView;

public class TopicEmptyFactory$TopicItem_ViewBinding implements Unbinder {
  private TopicEmptyFactory.TopicItem target;

  public TopicEmptyFactory$TopicItem_ViewBinding(TopicEmptyFactory.TopicItem target, View source) {
    this.target = target;

    target.mEmptyLayout = Utils.findRequiredViewAsType(source, R.id.emptyLayout, "field 'mEmptyLayout'", EmptyLayoutView.class);
  }

  @Override
  public void unbind() {
    TopicEmptyFactory.TopicItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mEmptyLayout = null;
  }
}
