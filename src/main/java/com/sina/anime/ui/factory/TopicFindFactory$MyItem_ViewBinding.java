/*
 * Connects a TopicFindFactory.MyItem to its title text, info text and avatar image, found by id
 * and stored on the target. ButterKnife's required lookups throw when a view is missing or has
 * another type. The unbind method clears the target before the three fields, so a second call
 * throws IllegalStateException.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class TopicFindFactory$MyItem_ViewBinding implements Unbinder {
  private TopicFindFactory.MyItem target;

  public TopicFindFactory$MyItem_ViewBinding(TopicFindFactory.MyItem target, View source) {
    this.target = target;

    target.mTextTitle = Utils.findRequiredViewAsType(source, R.id.text_title, "field 'mTextTitle'", TextView.class);
    target.mTextInfo = Utils.findRequiredViewAsType(source, R.id.text_info, "field 'mTextInfo'", TextView.class);
    target.mImgAvatar = Utils.findRequiredViewAsType(source, R.id.imgAvatar, "field 'mImgAvatar'", ImageView.class);
  }

  @Override
  public void unbind() {
    TopicFindFactory.MyItem target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mTextTitle = null;
    target.mTextInfo = null;
    target.mImgAvatar = null;
  }
}
