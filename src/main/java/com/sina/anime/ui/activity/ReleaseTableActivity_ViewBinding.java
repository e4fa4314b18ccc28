/*
 * Binds ReleaseTableActivity's toolbar, tab layout and view pager from the inflated view, and
 * clears all three fields on unbind. It then hands off to the base binding in both steps.
 */
package com.sina.anime.ui.activity;

import android.support.v4.view.ViewPager;
import android.support.v7.widget.Toolbar;
import android.view.View;

import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.xtablayout.XTabLayout;

public class ReleaseTableActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
    private ReleaseTableActivity target;

    public ReleaseTableActivity_ViewBinding(ReleaseTableActivity target, View source) {
        super(target, source);

        this.target = target;

        // These lookups are required, so inflating a layout without any one of these ids throws
        // here instead of leaving a null field.
        target.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
        target.tabLayout = Utils.findRequiredViewAsType(source, R.id.tabLayout, "field 'tabLayout'", XTabLayout.class);
        target.viewPager = Utils.findRequiredViewAsType(source, R.id.viewPager, "field 'viewPager'", ViewPager.class);
    }

    @Override
    public void unbind() {
        ReleaseTableActivity target = this.target;
        // The stored target is cleared on the first unbind, so a second call fails fast.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulls the activity's view fields so they no longer point at the released view hierarchy.
        target.mToolbar = null;
        target.tabLayout = null;
        target.viewPager = null;

        super.unbind();
    }
}
