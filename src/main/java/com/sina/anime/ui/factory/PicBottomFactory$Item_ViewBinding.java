/*
 * Binds PicBottomFactory.Item's title TextView and RecyclerView by id from source. unbind nulls
 * both fields and the target, so calling it twice throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class PicBottomFactory$Item_ViewBinding implements Unbinder {
  private PicBottomFactory.Item target;

  public PicBottomFactory$Item_ViewBinding(PicBottomFactory.Item target, View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.textTitle, "field 'mTextTitle'", TextView.class);
    // A missing recyclerView id, or a view of another class, makes construction fail with an
    // exception.
    target.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerView, "field 'mRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    PicBottomFactory.Item target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.mTextTitle = null;
    target.mRecyclerView = null;

    this.target = null;
  }
}
