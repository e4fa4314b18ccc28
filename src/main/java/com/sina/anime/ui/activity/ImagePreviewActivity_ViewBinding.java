/*
 * Fills ImagePreviewActivity's toolbar, counter text and pager fields from the inflated layout
 * after the base binding runs. unbind nulls them and throws on a second call, because the target
 * is cleared first; it then runs the base unbind.
 */
package com.sina.anime.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class ImagePreviewActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private ImagePreviewActivity target;

  public ImagePreviewActivity_ViewBinding(ImagePreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    // Each lookup throws if the id is absent or its view has another type.
    target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    target.mTextNum = Utils.findRequiredViewAsType(source, R.id.textNum, "field 'mTextNum'", TextView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    ImagePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mToolbar = null;
    target.mTextNum = null;
    target.mViewPager = null;

    super.unbind();
  }
}
