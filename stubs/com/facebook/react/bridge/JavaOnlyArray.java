/*
 * Stand-in for React Native com.facebook.react.bridge.JavaOnlyArray: the React Native JS runtime and renderer cannot run on this JVM.
 * The WritableArray that Arguments makes, backed by a plain Java list.
 */
package com.facebook.react.bridge;

import java.util.ArrayList;
import java.util.List;

public class JavaOnlyArray implements WritableArray {

    private final List<Object> backingList = new ArrayList<>();

    /** Adds an already converted value (see Arguments). */
    void add(Object value) {
        backingList.add(value);
    }

    @Override
    public void pushString(String value) {
        backingList.add(value);
    }

    @Override
    public ArrayList<Object> toArrayList() {
        ArrayList<Object> list = new ArrayList<>();
        for (Object value : backingList) {
            list.add(JavaOnlyMap.toJava(value));
        }
        return list;
    }

    @Override
    public String toString() {
        return backingList.toString();
    }
}
