/*
 * Stand-in for React Native com.facebook.react.bridge.NativeModule: the React Native JS runtime and renderer cannot run on this JVM.
 * A Java module a ReactPackage contributes; the React context hands it out by class.
 */
package com.facebook.react.bridge;

public interface NativeModule {

    String getName();
}
