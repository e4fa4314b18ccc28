/*
 * Stand-in for React Native com.facebook.react.bridge.ReactMethod: the React Native JS runtime and renderer cannot run on this JVM.
 * Marks a native module method that JS may call (kept at run time; nothing calls it from JS here).
 */
package com.facebook.react.bridge;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.METHOD)
public @interface ReactMethod {
}
