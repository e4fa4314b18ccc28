/*
 * Stand-in for React Native com.facebook.react.bridge.JavaScriptModule: the React Native JS runtime and renderer cannot run on this JVM.
 * Marks an interface implemented in JS; ReactContext.getJSModule answers with one whose calls go
 * nowhere.
 */
package com.facebook.react.bridge;

public interface JavaScriptModule {
}
