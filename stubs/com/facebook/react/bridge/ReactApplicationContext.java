/*
 * Stand-in for React Native com.facebook.react.bridge.ReactApplicationContext: the React Native JS runtime and renderer cannot run on this JVM.
 * The React context, wrapping the application context.
 */
package com.facebook.react.bridge;

import android.content.Context;

public class ReactApplicationContext extends ReactContext {

    public ReactApplicationContext(Context context) {
        super(context.getApplicationContext() != null ? context.getApplicationContext() : context);
    }
}
