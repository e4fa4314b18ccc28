/*
 * Stand-in for React Native com.facebook.react.bridge.ReactContextBaseJavaModule: the React Native JS runtime and renderer cannot run on this JVM.
 * Base of native modules that need their React context and its current activity.
 */
package com.facebook.react.bridge;

import android.app.Activity;

public abstract class ReactContextBaseJavaModule implements NativeModule {

    private final ReactApplicationContext reactApplicationContext;

    public ReactContextBaseJavaModule(ReactApplicationContext reactContext) {
        this.reactApplicationContext = reactContext;
    }

    protected final ReactApplicationContext getReactApplicationContext() {
        return reactApplicationContext;
    }

    /** The resumed host activity, null when none. */
    protected final Activity getCurrentActivity() {
        return reactApplicationContext.getCurrentActivity();
    }
}
