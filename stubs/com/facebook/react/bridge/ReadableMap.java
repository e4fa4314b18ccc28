/*
 * Stand-in for React Native com.facebook.react.bridge.ReadableMap: the React Native JS runtime and renderer cannot run on this JVM.
 * A map of JS values held as plain Java values (numbers as Double, nested maps and arrays).
 */
package com.facebook.react.bridge;

import java.util.HashMap;

public interface ReadableMap {

    /** Throws when the key is missing. */
    String getString(String name);

    /** A copy as plain Java: nested maps become HashMaps and nested arrays ArrayLists. */
    HashMap<String, Object> toHashMap();
}
