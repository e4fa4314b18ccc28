/*
 * Stand-in for React Native com.facebook.react.bridge.ReadableArray: the React Native JS runtime and renderer cannot run on this JVM.
 * An array of JS values held as plain Java values (numbers as Double, nested maps and arrays).
 */
package com.facebook.react.bridge;

import java.util.ArrayList;

public interface ReadableArray {

    /** A copy as plain Java: nested maps become HashMaps and nested arrays ArrayLists. */
    ArrayList<Object> toArrayList();
}
