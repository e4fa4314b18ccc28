/*
 * Reports to JavaScript whether a user is logged in, through a promise that resolves with the
 * boolean from AccountHelper or rejects with the thrown exception.
 */
package com.sina.anime.rn.modules;

import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.sina.anime.sharesdk.account.AccountHelper;

public class LoginModule extends ReactContextBaseJavaModule {

    private static String REACT_CLASS = "LoginModule";

    public LoginModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    @ReactMethod
    public void isLogin(Promise promise) {
        try {
            // Unlike the callback-based modules, a failure here reaches JS as a rejection rather
            // than only being printed.
            promise.resolve(AccountHelper.isLoggedIn());
        } catch (Exception e) {
            promise.reject(e);
        }
    }
}
