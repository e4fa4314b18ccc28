/*
 * Stand-in for React Native com.facebook.react.modules.core.DefaultHardwareBackBtnHandler: the React Native JS runtime and renderer cannot run on this JVM.
 * The activity's default back handling, which ReactInstanceManager.onBackPressed falls back to.
 */
package com.facebook.react.modules.core;

public interface DefaultHardwareBackBtnHandler {

    void invokeDefaultOnBackPressed();
}
