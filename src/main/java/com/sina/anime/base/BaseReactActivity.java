/*
 * Activity base that hosts React Native content. In onCreate it takes the shared
 * ReactInstanceManager from the application's React host, then forwards resume, pause and destroy
 * to it and routes back presses and one key code to React. When the application has no React host,
 * the manager stays null and shouldFinishOnBack decides what back does.
 */
package com.sina.anime.base;

import android.os.Bundle;
import android.view.KeyEvent;

import com.facebook.react.ReactInstanceManager;
import com.facebook.react.ReactRootView;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;
import com.sina.anime.WeiBoAnimeApplication;

public abstract class BaseReactActivity extends BaseActivity implements DefaultHardwareBackBtnHandler {
    protected ReactInstanceManager reactInstanceManager;
    protected ReactRootView reactRootView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initReact();
    }

    /**
     * The root view is created even when no manager was found.
     */
    private void initReact() {
        if (((WeiBoAnimeApplication)getApplication()).getReactNativeHost() != null) {
            reactInstanceManager = ((WeiBoAnimeApplication)getApplication()).getReactNativeHost().getReactInstanceManager();
        }
        reactRootView = new ReactRootView(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostResume(this);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostPause(this);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unmounting detaches the React app from this activity's root view, and nulling the field
        // makes a repeated call skip this step.
        if (reactRootView != null) {
            reactRootView.unmountReactApplication();
            reactRootView = null;
        }
        if (reactInstanceManager != null) {
            reactInstanceManager.onHostDestroy(this);
        }
    }

    @Override
    public void onBackPressed() {
        // With a manager present, shouldFinishOnBack is never consulted; React's fallback goes
        // through invokeDefaultOnBackPressed, which calls the plain super handler.
        if (reactInstanceManager != null) {
            // React handles back itself and calls invokeDefaultOnBackPressed when it does not
            // consume it.
            reactInstanceManager.onBackPressed();
            return;
        }
        if (shouldFinishOnBack()) {
            finish();
        } else {
            super.onBackPressed();
        }
    }

    public abstract boolean shouldFinishOnBack();

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        // Key code 82 opens React's developer options dialog and is consumed; without a manager it
        // falls through to the default handling.
        if (keyCode == 82 && this.reactInstanceManager != null) {
            this.reactInstanceManager.showDevOptionsDialog();
            return true;
        } else {
            return super.onKeyUp(keyCode, event);
        }
    }

    @Override
    public void invokeDefaultOnBackPressed() {
        super.onBackPressed();
    }

    /**
     * Returns false so this activity records no page statistics.
     */
    @Override
    public boolean shouldPageStatistic() {
        return false;
    }
}
