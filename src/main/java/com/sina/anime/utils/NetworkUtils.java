/*
 * Reports the device's connectivity from the ConnectivityManager obtained through
 * WeiBoAnimeApplication.instance, which must be set before any method runs. The queries treat a
 * missing manager or a missing active network as no network, and all but isWifiConnected go
 * through getActiveNetworkInfo; getNetworkType further sorts the active network into an integer
 * code from its transport type and mobile subtype.
 */
package com.sina.anime.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import com.sina.anime.WeiBoAnimeApplication;

/**
 * 网络状态获取工具类
 *
 */

public class NetworkUtils {

    /**
     * 获取当前网络连接信息
     * <p/>
     * <p>需要 {@link android.Manifest.permission#ACCESS_NETWORK_STATE}.</p>
     */
    private static NetworkInfo getActiveNetworkInfo() {
        // Asking the application object means callers pass no Context; a null manager falls
        // through to a null result.
        ConnectivityManager mgr = (ConnectivityManager) WeiBoAnimeApplication.instance.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        if (mgr != null) {
            return mgr.getActiveNetworkInfo();
        }

        return null;
    }

    /**
     * 判断网络是否可用
     * <p/>
     * <p>需要 {@link android.Manifest.permission#ACCESS_NETWORK_STATE}.</p>
     */
    public static boolean isNetworkAvailable() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // isAvailable reports that a connection is possible, which can already be true while
        // isConnected is still false.
        return networkInfo != null && networkInfo.isAvailable();
    }

    /**
     * 判断网络是否已经连接
     * <p/>
     * <p>需要 {@link android.Manifest.permission#ACCESS_NETWORK_STATE}.</p>
     */
    public static boolean isNetworkConnected() {
        NetworkInfo networkInfo = getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * 判断 WiFi 是否已经连接
     * <p/>
     * <p>需要 {@link android.Manifest.permission#ACCESS_NETWORK_STATE}.</p>
     */
    public static boolean isWifiConnected() {
        ConnectivityManager mgr = (ConnectivityManager) WeiBoAnimeApplication.instance.getSystemService(Context
                .CONNECTIVITY_SERVICE);
        // getActiveNetworkInfo is called again inside, and that second call can return null if the
        // network dropped in between; the catch turns the resulting exception into false.
        if (mgr != null && mgr.getActiveNetworkInfo() != null) {
            try {
                return mgr.getActiveNetworkInfo().getType() == ConnectivityManager.TYPE_WIFI;
            } catch (Exception e) {
                return false;
            }
        }


        return false;
    }

    /**
     * 获取当前网络连接类型
     * <p/>
     * <p>需要 {@link android.Manifest.permission#ACCESS_NETWORK_STATE}.</p>
     */
    public static int getNetworkType() {
        // 5 is what remains when the network is available but is neither Wi-Fi nor mobile, or when
        // a mobile subtype matches no case and no listed name.
        int netType = 5;
        NetworkInfo networkInfo = getActiveNetworkInfo();
        // No active network, or one that is not available, gives -1; Wi-Fi gives 1.
        if (networkInfo != null && networkInfo.isAvailable()) {
            if (networkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = 1;
            } else if (networkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                // Mobile subtypes fall into three groups by the TelephonyManager constants listed,
                // giving codes 2, 3 and 4.
                switch (networkInfo.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GSM:
                        netType = 2;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        netType = 3;
                        break;
                    case TelephonyManager.NETWORK_TYPE_IWLAN:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = 4;
                        break;
                    default:
                        // Subtypes the switch does not list are matched by name,
                        // case-insensitively: a subtype reported as "wcdma" yields 3, while any
                        // other name leaves 5.
                        String subtypeName = networkInfo.getSubtypeName();
                        if ("TD-SCDMA".equalsIgnoreCase(subtypeName)
                                || "WCDMA".equalsIgnoreCase(subtypeName)
                                || "CDMA2000".equalsIgnoreCase(subtypeName)) {
                            netType = 3;
                        }
                        break;
                }
            }
        } else {
            netType = -1;
        }
        return netType;
    }

}
