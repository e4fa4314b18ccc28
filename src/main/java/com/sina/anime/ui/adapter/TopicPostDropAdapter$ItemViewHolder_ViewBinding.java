/*
 * Binds the name text view of a TopicPostDropAdapter row to its holder by id and clears it on
 * unbind, which throws if the bindings were already cleared.
 */
package com.sina.anime.ui.adapter;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class TopicPostDropAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private TopicPostDropAdapter.ItemViewHolder target;

  public TopicPostDropAdapter$ItemViewHolder_ViewBinding(TopicPostDropAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
  }

  @Override
  public void unbind() {
    TopicPostDropAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextName = null;
  }
}
