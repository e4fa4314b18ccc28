/*
 * Stand-in for React Native com.facebook.react.ReactNativeHost: the React Native JS runtime and renderer cannot run on this JVM.
 * Holds the app's one ReactInstanceManager, made on first use from the subclass's packages. No JS
 * bundle is loaded: getJSBundleFile/getJSMainModuleName are hooks a subclass may fill; nothing reads
 * them here.
 */
package com.facebook.react;

import android.app.Application;

import java.util.List;

public abstract class ReactNativeHost {

    private final Application application;
    private ReactInstanceManager reactInstanceManager;

    protected ReactNativeHost(Application application) {
        this.application = application;
    }

    public synchronized ReactInstanceManager getReactInstanceManager() {
        if (reactInstanceManager == null) {
            reactInstanceManager = createReactInstanceManager();
        }
        return reactInstanceManager;
    }

    protected ReactInstanceManager createReactInstanceManager() {
        return new ReactInstanceManager(application, getPackages());
    }

    protected final Application getApplication() {
        return application;
    }

    protected String getJSBundleFile() {
        return null;
    }

    protected String getJSMainModuleName() {
        return "index.android";
    }

    public abstract boolean getUseDeveloperSupport();

    protected abstract List<ReactPackage> getPackages();
}
