/*
 * Answers JavaScript queries for device, account, app and session values, each delivered through a
 * callback. Most methods read one value from an app helper and pass it straight on. If anything
 * throws, the stack trace is printed and the callback is not called, so the JS side gets no reply.
 * getHeaderSign works differently: it signs a command with a millisecond timestamp and the device
 * UUID, returns both in a map, and reports failure through a separate error callback.
 */
package com.sina.anime.rn.modules;

import android.os.Build;

import com.facebook.react.bridge.Arguments;
import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.WritableMap;
import com.sina.anime.bean.statistic.StatisticLog;
import com.sina.anime.dev.NativeDevInfo;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.UuidManager;
import sources.retrofit2.cookie.CookieHelper;

public class DeviceInfoModule extends ReactContextBaseJavaModule {

    private static final String REACT_CLASS = "DeviceInfoModule";

    public DeviceInfoModule(ReactApplicationContext reactContext) {
        super(reactContext);
    }

    @ReactMethod
    public void getDeviceId(Callback callback) {
        try {
            callback.invoke(UuidManager.getUuid());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getUserId(Callback callback) {
        try {
            callback.invoke(AccountHelper.getUserId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getChannel(Callback callback) {
        try {
            callback.invoke(AppUtils.getChannelName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getSystemVersion(Callback callback) {
        try {
            callback.invoke(StatisticLog.getSysVersion());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getDeviceModel(Callback callback) {
        try {
            callback.invoke(StatisticLog.getDeviceModel());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getAppVersion(Callback callback) {
        try {
            callback.invoke(AppUtils.getVersionName());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getCookie(Callback callback) {
        try {
            String[] strings = CookieHelper.getInstance().getCookieValues();
            // The helper's array needs at least two entries; with fewer, indexing throws, the
            // exception is caught and no reply is sent. JS receives the two values as separate
            // callback arguments.
            callback.invoke(strings[0], strings[1]);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getHost(Callback callback) {
        try {
            // The host is a fixed string here and is not read from any configuration.
            callback.invoke("https://api.example");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getSessionId(Callback callback) {
        try {
            callback.invoke(StatisticLog.getSessionId());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getTarget(Callback callback) {
        try {
            // While the loaded flag is false the callback is never called, so JS must not wait on
            // a reply.
            if (NativeDevInfo.loaded) {
                callback.invoke(NativeDevInfo.getTarget());
            }
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取android 手机系统的 API版本
     */
    @ReactMethod
    public void getApiVersion(Callback callback) {
        try {
            callback.invoke(Build.VERSION.SDK_INT);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 获取热更版本号
     *
     * @param callback callback
     */
    @ReactMethod
    public void getHotVersion(Callback callback) {
        try {
            // The hot-update version is a constant string, not a value read at runtime.
            callback.invoke("planB");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @ReactMethod
    public void getHeaderSign(String command, Callback invokeCallback, Callback errorCallback) {
        try {
            // The current time in milliseconds serves as the random input, so two calls in the
            // same millisecond share it. It is returned as "enrandom" next to the result, so the
            // caller holds the exact value that was signed.
            String randomChars = String.valueOf(System.currentTimeMillis());

            // A null command throws here and takes the error path; calling toString on a String
            // returns the same string.
            String enResult = NativeDevInfo.sign(command.toString(), randomChars, UuidManager.getUuid());

            WritableMap map = Arguments.createMap();
            map.putString("enrandom", randomChars);
            map.putString("enresult", enResult);
            if (invokeCallback != null) {
                invokeCallback.invoke(map);
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (errorCallback != null) {
                // The error callback gets an empty string, not the exception message.
                errorCallback.invoke("");
            }
        }
    }

    @Override
    public String getName() {
        return REACT_CLASS;
    }
}
