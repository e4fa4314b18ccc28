/*
 * Stand-in for React Native com.facebook.react.modules.core.DeviceEventManagerModule: the React Native JS runtime and renderer cannot run on this JVM.
 * Only its JS event emitter interface is here; with no JS listening, emitted events go nowhere.
 */
package com.facebook.react.modules.core;

import com.facebook.react.bridge.JavaScriptModule;

public class DeviceEventManagerModule {

    public interface RCTDeviceEventEmitter extends JavaScriptModule {

        void emit(String eventName, Object data);
    }
}
