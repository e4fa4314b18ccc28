/*
 * Lets JavaScript open the native gender-switch dialog over the current activity. The call is
 * fire-and-forget with no callback, and empty input or any failure is silently dropped.
 */
package com.sina.anime.rn.modules;

import android.text.TextUtils;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.sina.anime.ui.action.DialogFactory;

public class AnimatedModule extends ReactContextBaseJavaModule {

    private static final String REACT_CLASS = "AnimatedModule";

    public AnimatedModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void showChangeSexDialog(String sex) {
        try {
            // A null or empty sex value skips the dialog entirely.
            if (!TextUtils.isEmpty(sex)) {
                DialogFactory.showSexChangeDialog(getCurrentActivity(), sex).show();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
