/*
 * A ButterKnife binder that looks up the image-piece row's container by id, stores it in the
 * holder, and nulls it again on unbind().
 */
package com.sina.anime.ui.adapter;

import android.view.View;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class ImagePieceAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private ImagePieceAdapter.ItemViewHolder holder;

  public ImagePieceAdapter$ItemViewHolder_ViewBinding(ImagePieceAdapter.ItemViewHolder holder,
      View source) {
    this.holder = holder;

    // Throws if the layout has no viewGroup id or that view is not a LinearLayout.
    holder.viewGroup = Utils.findRequiredViewAsType(source, R.id.viewGroup, "field 'viewGroup'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ImagePieceAdapter.ItemViewHolder holder = this.holder;
    if (holder == null) {
      // A second unbind finds this.holder already null and throws.
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.viewGroup = null;
  }
}
