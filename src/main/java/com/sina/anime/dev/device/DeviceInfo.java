package com.sina.anime.dev.device;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.text.TextUtils;

import com.sina.anime.WeiBoAnimeApplication;

/**
 * Hardware identity sent with the device activation report.
 */
public class DeviceInfo {

    /**
     * The Wi-Fi MAC address, "0" when it cannot be read (the same default DeviceInfoLoader uses).
     */
    public static String getDeviceId() {
        try {
            WifiManager wifiManager = (WifiManager) WeiBoAnimeApplication.instance.getApplicationContext()
                    .getSystemService(Context.WIFI_SERVICE);
            WifiInfo info = wifiManager == null ? null : wifiManager.getConnectionInfo();
            String mac = info == null ? null : info.getMacAddress();
            if (!TextUtils.isEmpty(mac)) {
                return mac;
            }
        } catch (Throwable ignore) {
        }
        return "0";
    }
}
