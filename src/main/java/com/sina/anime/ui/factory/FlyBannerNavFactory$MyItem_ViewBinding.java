/*
 * Looks up the four view fields of a FlyBannerNavFactory.MyItem by id under the given root view
 * and assigns them, then clears them again on unbind. The constructor does every lookup at once
 * through Utils.findRequiredViewAsType, so a missing or wrongly typed view throws while the
 * binding is built. unbind may run only once, because it nulls the stored target first.
 */
package com.sina.anime.ui.factory;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.ComicNavigationView;
import com.sina.anime.view.banner.FlyBanner;

public class FlyBannerNavFactory$MyItem_ViewBinding implements Unbinder {
    /**
     * Holds the bound item until unbind; null here marks the bindings as already cleared.
     */
    private FlyBannerNavFactory.MyItem target;

    public FlyBannerNavFactory$MyItem_ViewBinding(FlyBannerNavFactory.MyItem target, View source) {
        this.target = target;

        target.navigationView = Utils.findRequiredViewAsType(source, R.id.navigation, "field 'navigationView'", ComicNavigationView.class);
        target.container = Utils.findRequiredViewAsType(source, R.id.container, "field 'container'", LinearLayout.class);
        target.mFlyBanner = Utils.findRequiredViewAsType(source, R.id.flyBanner, "field 'mFlyBanner'", FlyBanner.class);
        target.mImgQgirl = Utils.findRequiredViewAsType(source, R.id.imgQgirl, "field 'mImgQgirl'", ImageView.class);
    }

    @Override
    public void unbind() {
        FlyBannerNavFactory.MyItem target = this.target;
        // A second unbind finds target null and throws instead of nulling fields on a stale item.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.navigationView = null;
        target.container = null;
        target.mFlyBanner = null;
        target.mImgQgirl = null;
    }
}
