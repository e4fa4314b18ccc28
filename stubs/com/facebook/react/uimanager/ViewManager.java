/*
 * Stand-in for React Native com.facebook.react.uimanager.ViewManager: the React Native JS runtime and renderer cannot run on this JVM,
 * so no view manager is ever asked for a view.
 */
package com.facebook.react.uimanager;

public abstract class ViewManager {

    public abstract String getName();
}
