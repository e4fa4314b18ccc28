/*
 * Keeps one ReactRootView per tag so each React screen is started once and then reused. loadView
 * creates the view, starts the JS component named by the tag, caches the view and records the
 * running JS version. getView returns the cached view, and removeView only detaches it from its
 * parent while it stays cached.
 */
package com.sina.anime.rn.runtime;

import android.app.Activity;
import android.view.ViewGroup;

import com.facebook.react.ReactRootView;
import com.sina.anime.rn.react.BundleArgsBuilder;
import com.sina.anime.rn.react.ReactInstanceProvider;
import com.sina.anime.utils.PrefsUtils;

import java.util.HashMap;
import java.util.Map;

/**
 * ReactView 管理单例对象
 */

public class ReactViewCache {

    /**
     * Created on the first getInstance call.
     */
    private static ReactViewCache instance;

    /**
     * Each tag is both the cache key and the React component name passed to startReactApplication.
     */
    private final Map<String, ReactRootView> viewMap;

    private ReactViewCache() {
        this.viewMap = new HashMap<>();
    }

    public static ReactViewCache getInstance() {
        if (instance == null) {
            instance = new ReactViewCache();
        }
        return instance;
    }

    public ReactRootView getView(String tag) {
        return viewMap.get(tag);
    }

    public void loadView(Activity activity, String tag) {
        try {
            // A tag already cached returns at once, so its component is never started twice.
            if (viewMap.get(tag) != null) {
                return;
            }
            // The view is built on the application context rather than the activity, so the cached
            // view does not hold on to the activity.
            ReactRootView rootView = new ReactRootView(activity.getApplicationContext());
            // Without an instance manager the view is neither started nor cached, so a later call
            // with the same tag tries again.
            if (ReactInstanceProvider.getInstance().getInstanceManager(activity) != null) {
                rootView.startReactApplication(ReactInstanceProvider.getInstance().getInstanceManager(activity),
                        tag,
                        //args
                        BundleArgsBuilder.getInstance().buildOptions(null));

                viewMap.put(tag, rootView);
                //设置运行的js版本
                PrefsUtils.getInstance().putInt("RUN_JS_VERSION", RNVersionStore.getVersionCode());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void removeView(String tag) {
        try {
            ReactRootView rootView = getView(tag);
            if (rootView != null) {
                // Detaching lets the same cached view be attached to another container later; it
                // is neither unmounted nor removed from the map.
                ViewGroup parent = (ViewGroup) rootView.getParent();
                if (parent != null) {
                    parent.removeView(rootView);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
