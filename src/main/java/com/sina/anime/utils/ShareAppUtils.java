/*
 * Decides whether the client a share target needs is installed. Both short keys and ShareSDK
 * platform names are recognised for the Wechat and QQ groups, and every other target counts as
 * available. A missing client shows a toast before false is returned.
 */
package com.sina.anime.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.tencent.qzone.QZone;
import cn.sharesdk.wechat.friends.Wechat;
import cn.sharesdk.wechat.moments.WechatMoments;

import com.kanmanhuan.migu.R;

import java.util.List;
import java.util.Locale;

public class ShareAppUtils {

     public static boolean isShareAppInstalled(Context context, String platFormName){
        // The short key and the ShareSDK NAME constant lead to the same check, so "wx" and
        // Wechat.NAME behave alike.
        if ("wx".equals(platFormName)
                || "wx-moments".equals(platFormName)
                || platFormName.equals(Wechat.NAME)
                || platFormName.equals(WechatMoments.NAME)) {
            return isWechatInstalled(context);
        } else if ("qq".equals(platFormName)
                || "qzone".equals(platFormName)
                || platFormName.equals(QQ.NAME)
                || platFormName.equals(QZone.NAME)) {
            return isQqInstalled(context);
        }

        // Platforms outside both groups return true with no package lookup.
        return true;
    }

    /**
     * 检查微信是否安装
     */
    private static boolean isWechatInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        @SuppressWarnings("deprecation")
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        // Scans every installed package and returns at the first exact match. Names are lowercased
        // with an English locale so locale-specific case rules cannot change the letters compared.
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName.toLowerCase(Locale.ENGLISH);
                if ("com.tencent.mm".equals(pn)) {
                    return true;
                }
            }
        }
        // The toast is shown here on every negative result, before returning false.
        ToastUtils.showToast(context.getString(R.string.ssdk_wechat_client_inavailable));
        return false;
    }

    /**
     * 检查QQ是否安装
     */
    private static boolean isQqInstalled(Context context) {
        PackageManager packageManager = context.getPackageManager();// 获取packagemanager
        @SuppressWarnings("deprecation")
        List<PackageInfo> pinfo = packageManager.getInstalledPackages(0);// 获取所有已安装程序的包信息
        if (pinfo != null) {
            for (int i = 0; i < pinfo.size(); i++) {
                String pn = pinfo.get(i).packageName.toLowerCase(Locale.ENGLISH);
                // Same scan as the Wechat check, against the QQ client's package name.
                if ("com.tencent.mobileqq".equals(pn)) {
                    return true;
                }
            }
        }
        ToastUtils.showToast(context.getString(R.string.ssdk_qq_client_inavailable));
        return false;
    }
}
