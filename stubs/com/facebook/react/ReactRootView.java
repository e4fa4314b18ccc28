/*
 * Stand-in for React Native com.facebook.react.ReactRootView: the React Native JS runtime and renderer cannot run on this JVM.
 * A plain FrameLayout: starting an application records the component name and launch properties and
 * makes the instance manager create its React context; nothing is rendered into the view.
 */
package com.facebook.react;

import android.content.Context;
import android.os.Bundle;
import android.widget.FrameLayout;

public class ReactRootView extends FrameLayout {

    private ReactInstanceManager reactInstanceManager;
    private String jsModuleName;
    private Bundle appProperties;

    public ReactRootView(Context context) {
        super(context);
    }

    public void startReactApplication(ReactInstanceManager reactInstanceManager, String moduleName, Bundle initialProperties) {
        this.reactInstanceManager = reactInstanceManager;
        this.jsModuleName = moduleName;
        this.appProperties = initialProperties;
        reactInstanceManager.createReactContextInBackground();
    }

    public void unmountReactApplication() {
        reactInstanceManager = null;
        jsModuleName = null;
        appProperties = null;
    }

    /** The started component, null when none is running. */
    public String getJSModuleName() {
        return jsModuleName;
    }

    public Bundle getAppProperties() {
        return appProperties;
    }
}
