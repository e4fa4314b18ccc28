/*
 * Exposes string transforms to JavaScript under the name AESToolModule. Three methods pass their
 * input, each with a different mode number, to NativeDevInfo's encrypt or decrypt, and one returns
 * an MD5Utils hash. Each result goes back through the single callback. On any failure the stack
 * trace is printed and the callback is never invoked, so the JS caller gets no reply rather than
 * an error.
 */
package com.sina.anime.rn.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.sina.anime.dev.NativeDevInfo;
import com.sina.anime.utils.MD5Utils;

public class AESModule extends ReactContextBaseJavaModule {

    /**
     * JavaScript looks this module up by this name, not by the Java class name, so renaming it
     * breaks every JS caller.
     */
    private static final String REACT_CLASS = "AESToolModule";

    public AESModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void encrypt(String deviceId, Callback callback) {
        // Catching Throwable means errors as well as exceptions from the encrypt call are
        // swallowed here.
        try {
            callback.invoke(NativeDevInfo.encrypt(getReactApplicationContext(), deviceId, 1));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void decrypt(String deviceId, Callback callback) {
        try {
            callback.invoke(NativeDevInfo.decrypt(getReactApplicationContext(), deviceId, 2));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void encryptTJ(String str, Callback callback) {
        try {
            callback.invoke(NativeDevInfo.encrypt(getReactApplicationContext(), str, 3));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void MD5(String str, Callback callback) {
        try {
            callback.invoke(MD5Utils.md5Encrypt(str));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
