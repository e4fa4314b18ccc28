/*
 * Sends a named event with its data to JavaScript listeners, through the RCTDeviceEventEmitter of
 * the activity's current React context.
 */
package com.sina.anime.rn.runtime;

import android.app.Activity;

import com.facebook.react.modules.core.DeviceEventManagerModule;
import com.sina.anime.rn.react.ReactInstanceProvider;

/**
 * rn事件 发射器
 */

public class ReactEventEmitter {

    public static void emitEvent(Activity activity, String name, Object data) {
        try {
            // With no context yet, the event is dropped without notice; exceptions raised while
            // emitting are printed, not thrown.
            if (ReactInstanceProvider.getInstance().getCurrentContext(activity) != null)
                ReactInstanceProvider.getInstance().getCurrentContext(activity)
                    .getJSModule(DeviceEventManagerModule.RCTDeviceEventEmitter.class)
                    .emit(name, data);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

}
