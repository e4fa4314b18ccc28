/*
 * Stand-in for React Native com.facebook.react.bridge.Promise: the React Native JS runtime and renderer cannot run on this JVM.
 * A JS promise handed to a native module method; here whoever calls the method supplies it.
 */
package com.facebook.react.bridge;

public interface Promise {

    void resolve(Object value);

    void reject(Throwable throwable);
}
