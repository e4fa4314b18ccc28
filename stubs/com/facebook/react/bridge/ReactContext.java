/*
 * Stand-in for React Native com.facebook.react.bridge.ReactContext: the React Native JS runtime and renderer cannot run on this JVM.
 * Holds the native modules the instance manager created (handed out by class) and the resumed host
 * activity. JS modules have no JS behind them: calls on them go nowhere.
 */
package com.facebook.react.bridge;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;

import java.lang.ref.WeakReference;
import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class ReactContext extends ContextWrapper {

    private final List<NativeModule> nativeModules = new ArrayList<>();
    private WeakReference<Activity> currentActivity;

    public ReactContext(Context base) {
        super(base);
    }

    /** Called once by the instance manager with the modules of every package. */
    public synchronized void initializeWithModules(Collection<? extends NativeModule> modules) {
        nativeModules.addAll(modules);
    }

    /** The module of that class (or a subclass), null when no package made one. */
    public synchronized <T extends NativeModule> T getNativeModule(Class<T> moduleInterface) {
        for (NativeModule module : nativeModules) {
            if (module.getClass() == moduleInterface) {
                return moduleInterface.cast(module);
            }
        }
        for (NativeModule module : nativeModules) {
            if (moduleInterface.isInstance(module)) {
                return moduleInterface.cast(module);
            }
        }
        return null;
    }

    public <T extends JavaScriptModule> T getJSModule(final Class<T> jsInterface) {
        Object module = Proxy.newProxyInstance(jsInterface.getClassLoader(), new Class<?>[]{jsInterface},
                (proxy, method, args) -> {
                    switch (method.getName()) {
                        case "equals":
                            return proxy == args[0];
                        case "hashCode":
                            return System.identityHashCode(proxy);
                        case "toString":
                            return jsInterface.getName() + " (no JS runtime)";
                        default:
                            // No JS runtime: the call goes nowhere.
                            return null;
                    }
                });
        return jsInterface.cast(module);
    }

    public Activity getCurrentActivity() {
        return currentActivity == null ? null : currentActivity.get();
    }

    public void onHostResume(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public void onHostDestroy() {
        currentActivity = null;
    }
}
