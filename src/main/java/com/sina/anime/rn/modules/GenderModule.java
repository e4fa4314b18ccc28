/*
 * Bridges the stored gender preference to JavaScript. Reads come straight from PrefsUtils under
 * AppConstants.genderKey, while writes go through SexSkinUtils.changeSex rather than to the
 * preference store directly.
 */
package com.sina.anime.rn.modules;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.sina.anime.AppConstants;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.SexSkinUtils;

public class GenderModule extends ReactContextBaseJavaModule {

    private static final String REACT_MODULE = "GenderModule";

    public GenderModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getGender(Callback callback) {
        try {
            // Whatever getString returns, including for a key never set, is passed to JS
            // unchanged.
            String gender = PrefsUtils.getInstance().getString(AppConstants.genderKey);
            callback.invoke(gender);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void setGender(String sex) {
        try {
            // setGender takes no callback, so JS cannot learn whether the change succeeded;
            // failures are only printed.
            SexSkinUtils.changeSex(sex);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return REACT_MODULE;
    }
}
