package com.sina.anime.ui.adapter;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class DownLoadControlAdapter$ItemViewHolder_ViewBinding implements Unbinder {
  private DownLoadControlAdapter.ItemViewHolder holder;

  public DownLoadControlAdapter$ItemViewHolder_ViewBinding(DownLoadControlAdapter.ItemViewHolder holder,
      View source) {
    this.holder = holder;

    holder.mImgPoster = Utils.findRequiredViewAsType(source, R.id.imgPoster, "field 'mImgPoster'", ImageView.class);
    holder.mTextComicName = Utils.findRequiredViewAsType(source, R.id.textComicName, "field 'mTextComicName'", TextView.class);
    holder.mTextStatus = Utils.findRequiredViewAsType(source, R.id.textStatus, "field 'mTextStatus'", TextView.class);
    holder.mTextDownLoadProgress = Utils.findRequiredViewAsType(source, R.id.textDownLoadProgress, "field 'mTextDownLoadProgress'", TextView.class);
    holder.mCheckbox = Utils.findRequiredViewAsType(source, com.facebook.react.R.id.checkbox, "field 'mCheckbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // Single-use. A second unbind throws, because the holder reference is cleared first.
    DownLoadControlAdapter.ItemViewHolder holder = this.holder;
    if (holder == null) {
      throw new IllegalStateException("Bindings already cleared.");
    }
    this.holder = null;

    // After this the holder's view fields are null and must not be used.
    holder.mImgPoster = null;
    holder.mTextComicName = null;
    holder.mTextStatus = null;
    holder.mTextDownLoadProgress = null;
    holder.mCheckbox = null;
  }
}
