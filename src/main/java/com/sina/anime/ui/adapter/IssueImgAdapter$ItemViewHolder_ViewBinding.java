/*
 * Binds the two image views of an IssueImgAdapter row to its holder by id and clears them again on
 * unbind. A second unbind throws, because target is null after the first.
 */
package com.sina.anime.ui.adapter;

import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class IssueImgAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private IssueImgAdapter.ItemViewHolder target;

  public IssueImgAdapter$ItemViewHolder_ViewBinding(IssueImgAdapter.ItemViewHolder target,
      View source) {
    this.target = target;

    // The quoted field name appears in the error raised when the view is missing.
    target.mImg = Utils.findRequiredViewAsType(source, R.id.id_img, "field 'mImg'", ImageView.class);
    target.mClose = Utils.findRequiredViewAsType(source, R.id.id_close, "field 'mClose'", ImageView.class);
  }

  @Override
  public void unbind() {
    IssueImgAdapter.ItemViewHolder target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mImg = null;
    target.mClose = null;
  }
}
