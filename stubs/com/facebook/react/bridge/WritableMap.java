/*
 * Stand-in for React Native com.facebook.react.bridge.WritableMap: the React Native JS runtime and renderer cannot run on this JVM.
 * A ReadableMap that can be filled.
 */
package com.facebook.react.bridge;

public interface WritableMap extends ReadableMap {

    void putString(String key, String value);
}
