/*
 * Keeps the React Native bundle's version state in one stored RNVersionBean row. The row holds the
 * JS bundle version code, the native version the bundle was installed for, and whether its files
 * are usable. The getters fall back to 0 or false when no row exists, and the save methods update
 * the first row or create one.
 */
package com.sina.anime.rn.runtime;

import com.sina.anime.db.RNVersionBean;

import java.util.List;

/**
 * rn版本控制类
 */

public class RNVersionStore {

    public static RNVersionBean getVersionBean() {
        // listAll loads every row but only the first is used, so any extra rows are ignored.
        List<RNVersionBean> versionBeanList = RNVersionBean.listAll(RNVersionBean.class);
        if (versionBeanList == null || versionBeanList.isEmpty()) {
            return null;
        }
        return versionBeanList.get(0);
    }

    public static int getVersionCode() {
        // Each getter queries the store twice, once for the null check and once for the value.
        if (getVersionBean() != null) {
            return getVersionBean().getVersionCode();
        }
        return 0;
    }

    public static int getNativeVersion() {
        if (getVersionBean() != null) {
            return getVersionBean().getNativeVersion();
        }
        return 0;
    }

    public static boolean getFileEffective() {
        if (getVersionBean() != null) {
            return getVersionBean().getFileEffective();
        }
        return false;
    }

    public static void saveVersion(int versionCode, int nativeVersion, boolean fileEffective) {
        RNVersionBean bean = getVersionBean();
        if (bean == null) {
            bean = new RNVersionBean();
        }
        // saveVersion writes all three fields together, whereas setFileEffective changes only the
        // flag.
        bean.setVerionCode(versionCode);
        bean.setNativeVersion(nativeVersion);
        bean.setIsFileEffective(fileEffective);
        bean.save();
    }

    public static void setFileEffective(boolean fileEffective) {
        RNVersionBean bean = getVersionBean();
        if (bean == null) {
            // When no row exists, a new row is saved with only the flag set, so its two versions
            // keep whatever defaults RNVersionBean gives them.
            bean = new RNVersionBean();
        }
        bean.setIsFileEffective(fileEffective);
        bean.save();
    }

}
