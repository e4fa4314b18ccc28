/*
 * Stand-in for React Native com.facebook.react.ReactApplication: the React Native JS runtime and renderer cannot run on this JVM.
 * The Application that holds the ReactNativeHost.
 */
package com.facebook.react;

public interface ReactApplication {

    ReactNativeHost getReactNativeHost();
}
