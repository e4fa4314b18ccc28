/*
 * Binds the guide activity's pager and indicator fields from the inflated view after the base
 * class binding runs. unbind nulls both fields and then calls the base class unbind.
 */
package com.sina.anime.ui.activity;

import android.support.v4.view.ViewPager;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.view.CircleFlowIndicator;

public class GuideActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private GuideActivity target;

    public GuideActivity_ViewBinding(GuideActivity target, View source) {
        super(target, source);

        this.target = target;

        // Binding fails with an exception when either view id is absent or has another type.
        target.mViewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'mViewPager'", ViewPager.class);
        target.mIndicator = Utils.findRequiredViewAsType(source, R.id.viewIndicator, "field 'mIndicator'", CircleFlowIndicator.class);
    }

    @Override
    public void unbind() {
        GuideActivity target = this.target;
        // Clearing target first makes any repeated unbind call throw.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.mViewPager = null;
        target.mIndicator = null;

        super.unbind();
    }
}
