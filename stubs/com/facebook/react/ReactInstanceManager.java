/*
 * Stand-in for React Native com.facebook.react.ReactInstanceManager: the React Native JS runtime and renderer cannot run on this JVM.
 * Creating the React context (when a root view starts, or createReactContextInBackground) builds a
 * ReactApplicationContext at once and creates the native modules of every package, which the
 * context then hands out by class. It follows the host activity (onHostResume/Pause/Destroy). No JS
 * runs, so nothing consumes a back press: it goes straight to the activity's default back handling.
 * There are no developer tools.
 */
package com.facebook.react;

import android.app.Activity;
import android.content.Context;

import com.facebook.react.bridge.NativeModule;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.modules.core.DefaultHardwareBackBtnHandler;

import java.util.ArrayList;
import java.util.List;

public class ReactInstanceManager {

    private final Context applicationContext;
    private final List<ReactPackage> packages;
    private ReactContext currentReactContext;
    private Activity currentActivity;
    private DefaultHardwareBackBtnHandler defaultBackButtonImpl;

    public ReactInstanceManager(Context applicationContext, List<ReactPackage> packages) {
        this.applicationContext = applicationContext;
        this.packages = packages == null ? new ArrayList<ReactPackage>() : new ArrayList<>(packages);
    }

    /** Null until the React context has been created. */
    public synchronized ReactContext getCurrentReactContext() {
        return currentReactContext;
    }

    /** Creates the React context and its native modules, once; there is no bundle to wait for. */
    public synchronized void createReactContextInBackground() {
        if (currentReactContext != null) {
            return;
        }
        ReactApplicationContext context = new ReactApplicationContext(applicationContext);
        List<NativeModule> modules = new ArrayList<>();
        for (ReactPackage reactPackage : packages) {
            modules.addAll(reactPackage.createNativeModules(context));
        }
        context.initializeWithModules(modules);
        if (currentActivity != null) {
            context.onHostResume(currentActivity);
        }
        currentReactContext = context;
    }

    public synchronized void onHostResume(Activity activity) {
        currentActivity = activity;
        defaultBackButtonImpl = activity instanceof DefaultHardwareBackBtnHandler
                ? (DefaultHardwareBackBtnHandler) activity : null;
        if (currentReactContext != null) {
            currentReactContext.onHostResume(activity);
        }
    }

    public synchronized void onHostPause(Activity activity) {
        if (activity == currentActivity) {
            defaultBackButtonImpl = null;
        }
    }

    public synchronized void onHostDestroy(Activity activity) {
        if (activity == currentActivity) {
            currentActivity = null;
            defaultBackButtonImpl = null;
            if (currentReactContext != null) {
                currentReactContext.onHostDestroy();
            }
        }
    }

    /** No JS handles the press, so the resumed activity's default back handling runs. */
    public void onBackPressed() {
        DefaultHardwareBackBtnHandler handler;
        synchronized (this) {
            handler = defaultBackButtonImpl;
        }
        if (handler != null) {
            handler.invokeDefaultOnBackPressed();
        }
    }

    /** There is no developer support (no packager, no JS) to show options for. */
    public void showDevOptionsDialog() {
    }
}
