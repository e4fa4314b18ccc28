/*
 * Binds the view pager and page indicator of a PicPreviewActivity after the base binding runs, and
 * nulls them on unbind. Lookups use findRequiredViewAsType, so a missing id or a mismatched view
 * type fails at construction.
 */
package com.sina.anime.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;

public class PicPreviewActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  private PicPreviewActivity target;

  public PicPreviewActivity_ViewBinding(PicPreviewActivity target, View source) {
    super(target, source);

    this.target = target;

    target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
    target.mTextIndicator = Utils.findRequiredViewAsType(source, R.id.textIndicator, "field 'mTextIndicator'", TextView.class);
  }

  @Override
  public void unbind() {
    PicPreviewActivity target = this.target;
    // A repeated unbind throws because target is cleared on the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mViewPager = null;
    target.mTextIndicator = null;

    super.unbind();
  }
}
