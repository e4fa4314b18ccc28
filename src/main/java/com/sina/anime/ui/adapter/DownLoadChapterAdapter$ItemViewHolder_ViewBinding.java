/*
 * A ButterKnife view binder for the download-chapter row holder. The constructor looks up each row
 * view by id in source and stores it in the holder's fields. unbind() later sets those fields back
 * to null. A binder can be unbound once only; a second call throws. ButterKnife.bind in the holder
 * finds this class by its name.
 */
package com.sina.anime.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class DownLoadChapterAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binder filled; it is set to null by unbind() to mark the bindings
   * as cleared.
   */
  private DownLoadChapterAdapter.ItemViewHolder holder;

  public DownLoadChapterAdapter$ItemViewHolder_ViewBinding(DownLoadChapterAdapter.ItemViewHolder holder,
      View source) {
    this.holder = holder;

    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class, so a layout change must keep each id and type.
    holder.mTextChapterName = Utils.findRequiredViewAsType(source, R.id.textChapterName, "field 'mTextChapterName'", TextView.class);
    holder.mTextStatus = Utils.findRequiredViewAsType(source, R.id.textStatus, "field 'mTextStatus'", TextView.class);
    holder.mProgress = Utils.findRequiredViewAsType(source, R.id.progress, "field 'mProgress'", ProgressBar.class);
    holder.mRlTop = Utils.findRequiredViewAsType(source, R.id.rlTop, "field 'mRlTop'", RelativeLayout.class);
    holder.mRlRight = Utils.findRequiredViewAsType(source, R.id.rlRight, "field 'mRlRight'", RelativeLayout.class);
    holder.mImgStatus = Utils.findRequiredViewAsType(source, R.id.imgStatus, "field 'mImgStatus'", ImageView.class);
    // The checkbox id comes from a different generated R class than the other ids, so the row
    // layout must use that exact id.
    holder.mCheckbox = Utils.findRequiredViewAsType(source, com.facebook.react.R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    DownLoadChapterAdapter.ItemViewHolder holder = this.holder;
    // Guards against a double unbind: the first call nulls this.holder, so a second call lands
    // here.
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    holder.mTextChapterName = null;
    holder.mTextStatus = null;
    holder.mProgress = null;
    holder.mRlTop = null;
    holder.mRlRight = null;
    holder.mImgStatus = null;
    holder.mCheckbox = null;
  }
}
