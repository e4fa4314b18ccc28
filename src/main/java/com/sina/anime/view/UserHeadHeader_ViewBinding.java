/*
 * Binds UserHeadHeader's fields: the constructor finds each of the five views in source by ID and
 * assigns it to its field. unbind clears those fields and can run only once.
 */
package com.sina.anime.view;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class UserHeadHeader_ViewBinding implements Unbinder {
  private UserHeadHeader target;

  public UserHeadHeader_ViewBinding(UserHeadHeader target, View source) {
    this.target = target;

    // findRequiredViewAsType throws, naming the field, when the view is missing or of the wrong
    // type.
    target.mTextName = Utils.findRequiredViewAsType(source, R.id.textName, "field 'mTextName'", TextView.class);
    target.mImgTag = Utils.findRequiredViewAsType(source, R.id.imgTag, "field 'mImgTag'", ImageView.class);
    target.mImgUserHomeAvatar = Utils.findRequiredViewAsType(source, R.id.imgUserHomeAvatar, "field 'mImgUserHomeAvatar'", ImageView.class);
    target.mLLabel = Utils.findRequiredViewAsType(source, R.id.llLabel, "field 'mLLabel'", TextView.class);
    target.mImgHeadBg = Utils.findRequiredViewAsType(source, R.id.imgHeadBg, "field 'mImgHeadBg'", ImageView.class);
  }

  @Override
  public void unbind() {
    UserHeadHeader target = this.target;
    // The target is cleared after the first unbind, so a second call throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextName = null;
    target.mImgTag = null;
    target.mImgUserHomeAvatar = null;
    target.mLLabel = null;
    target.mImgHeadBg = null;
  }
}
