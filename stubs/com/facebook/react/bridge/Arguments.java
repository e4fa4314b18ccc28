/*
 * Stand-in for React Native com.facebook.react.bridge.Arguments: the React Native JS runtime and renderer cannot run on this JVM.
 * Makes maps and arrays of JS values from plain Java ones, as JS would pass them: numbers become
 * Double, nested Maps and Lists become maps and arrays; strings, booleans and null stay.
 */
package com.facebook.react.bridge;

import java.util.List;
import java.util.Map;

public class Arguments {

    public static WritableMap createMap() {
        return new JavaOnlyMap();
    }

    public static WritableArray createArray() {
        return new JavaOnlyArray();
    }

    public static WritableMap makeNativeMap(Map<String, Object> map) {
        JavaOnlyMap result = new JavaOnlyMap();
        if (map != null) {
            for (Map.Entry<String, Object> entry : map.entrySet()) {
                result.put(entry.getKey(), fromJava(entry.getValue()));
            }
        }
        return result;
    }

    public static WritableArray makeNativeArray(List<?> list) {
        JavaOnlyArray result = new JavaOnlyArray();
        if (list != null) {
            for (Object value : list) {
                result.add(fromJava(value));
            }
        }
        return result;
    }

    @SuppressWarnings("unchecked")
    private static Object fromJava(Object value) {
        if (value instanceof Number) {
            return ((Number) value).doubleValue();
        }
        if (value instanceof Map) {
            return makeNativeMap((Map<String, Object>) value);
        }
        if (value instanceof List) {
            return makeNativeArray((List<?>) value);
        }
        if (value == null || value instanceof String || value instanceof Boolean
                || value instanceof ReadableMap || value instanceof ReadableArray) {
            return value;
        }
        throw new IllegalArgumentException("Not a JS value: " + value.getClass().getName());
    }
}
