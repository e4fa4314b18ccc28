/*
 * Stand-in for React Native com.facebook.react.bridge.WritableArray: the React Native JS runtime and renderer cannot run on this JVM.
 * A ReadableArray that can be filled.
 */
package com.facebook.react.bridge;

public interface WritableArray extends ReadableArray {

    void pushString(String value);
}
