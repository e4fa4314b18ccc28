/*
 * Binds the preview screen's cancel, title, confirm, check box and pager views into the activity
 * after the base binding runs. unbind nulls those fields and then calls the base unbind, and may
 * be called only once.
 */
package com.sina.anime.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class LocalPicturePreviewActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Non-null while bound; unbind sets it to null, so a second unbind throws.
   */
  private LocalPicturePreviewActivity target;

  public LocalPicturePreviewActivity_ViewBinding(LocalPicturePreviewActivity target,
      View source) {
    super(target, source);
    this.target = target;

    // Each id must exist in the layout with the stated type, or binding throws naming the field.
    target.mTvCancle = Utils.findRequiredViewAsType(source, R.id.tvCancle, "field 'mTvCancle'", ImageView.class);
    target.mTvTitle = Utils.findRequiredViewAsType(source, R.id.tvTitle, "field 'mTvTitle'", TextView.class);
    target.mTvComplete = Utils.findRequiredViewAsType(source, R.id.tvComplete, "field 'mTvComplete'", TextView.class);
    target.mCheckBox = Utils.findRequiredViewAsType(source, R.id.checkBox, "field 'mCheckBox'", ImageView.class);
    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
  }

  @Override
  public void unbind() {
    LocalPicturePreviewActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    // Cleared first so a repeated call fails the check above.
    this.target = null;

    target.mTvCancle = null;
    target.mTvTitle = null;
    target.mTvComplete = null;
    target.mCheckBox = null;
    target.mViewPager = null;

    super.unbind();
  }
}
