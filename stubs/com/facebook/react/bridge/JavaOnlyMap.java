/*
 * Stand-in for React Native com.facebook.react.bridge.JavaOnlyMap: the React Native JS runtime and renderer cannot run on this JVM.
 * The WritableMap that Arguments makes, backed by a plain Java map.
 */
package com.facebook.react.bridge;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public class JavaOnlyMap implements WritableMap {

    private final Map<String, Object> backingMap = new LinkedHashMap<>();

    /** Stores an already converted value (see Arguments). */
    void put(String key, Object value) {
        backingMap.put(key, value);
    }

    @Override
    public void putString(String key, String value) {
        backingMap.put(key, value);
    }

    @Override
    public String getString(String name) {
        if (!backingMap.containsKey(name)) {
            throw new IllegalArgumentException("No such key: " + name);
        }
        return (String) backingMap.get(name);
    }

    @Override
    public HashMap<String, Object> toHashMap() {
        HashMap<String, Object> map = new HashMap<>();
        for (Map.Entry<String, Object> entry : backingMap.entrySet()) {
            map.put(entry.getKey(), toJava(entry.getValue()));
        }
        return map;
    }

    static Object toJava(Object value) {
        if (value instanceof ReadableMap) {
            return ((ReadableMap) value).toHashMap();
        }
        if (value instanceof ReadableArray) {
            return ((ReadableArray) value).toArrayList();
        }
        return value;
    }

    @Override
    public String toString() {
        return backingMap.toString();
    }
}
