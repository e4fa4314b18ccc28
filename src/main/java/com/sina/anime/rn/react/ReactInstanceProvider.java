/*
 * Gets the ReactInstanceManager and the current ReactContext from the host kept by the activity's
 * Application, which must be a WeiBoAnimeApplication. Both methods return null when the activity
 * or the host is missing.
 */
package com.sina.anime.rn.react;

import android.app.Activity;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.bridge.ReactContext;
import com.sina.anime.WeiBoAnimeApplication;

/**
 * ReactInstanceManager 获取者
 */

public class ReactInstanceProvider {

    private static final ReactInstanceProvider instance = new ReactInstanceProvider();

    public static ReactInstanceProvider getInstance() {
        return instance;
    }

    private ReactInstanceProvider() {

    }

    public ReactInstanceManager getInstanceManager(Activity activity) {
        // The casts throw ClassCastException if the Application is of any other type.
        if (activity == null || ((WeiBoAnimeApplication)activity.getApplication()).getReactNativeHost() == null) {
            return null;
        }
        return ((WeiBoAnimeApplication)activity.getApplication()).getReactNativeHost().getReactInstanceManager();
    }

    public ReactContext getCurrentContext(Activity activity) {
        // getCurrentReactContext itself returns null until the JS context has been created, so
        // callers get null in that case too.
        if (getInstanceManager(activity) != null)
            return getInstanceManager(activity).getCurrentReactContext();
        return null;
    }

}
