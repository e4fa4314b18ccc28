/*
 * Gives JavaScript a way to close the hosting native activity, acting as the back action for
 * screens run by React Native.
 */
package com.sina.anime.rn.modules;

import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

/**
 * 本类功能：处理设备返回事件
 */
public class DeviceControlModule extends ReactContextBaseJavaModule {

    private static String REACT_CLASS = "DeviceControlModule";

    public DeviceControlModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }

    /**
     * 处理返回键事件
     */
    @ReactMethod
    public void displayBackUp() {
        try {
            // Finishing is skipped when no activity is attached or it is already finishing, so a
            // repeated call does nothing.
            if (getCurrentActivity() != null && !getCurrentActivity().isFinishing()) {
                getCurrentActivity().finish();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
