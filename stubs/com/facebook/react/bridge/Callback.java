/*
 * Stand-in for React Native com.facebook.react.bridge.Callback: the React Native JS runtime and renderer cannot run on this JVM.
 * A JS callback handed to a native module method; here whoever calls the method supplies it.
 */
package com.facebook.react.bridge;

public interface Callback {

    void invoke(Object... args);
}
