/*
 * Sugar ORM record holding two integer versions and a file-effective flag, with plain accessors
 * and no logic. The versionCode setter is spelled setVerionCode, so callers must use that name.
 */
package com.sina.anime.db;

import com.orm.SugarRecord;

public class RNVersionBean extends SugarRecord {
    private int nativeVersion;
    private int versionCode;
    private boolean isFileEffective;

    public void setIsFileEffective(boolean isEffective) {
        this.isFileEffective = isEffective;
    }

    public void setNativeVersion(int nativeVersion) {
        this.nativeVersion = nativeVersion;
    }

    public int getNativeVersion() {
        return nativeVersion;
    }

    public boolean getFileEffective() {
        return isFileEffective;
    }

    public void setVerionCode(int versionCode) {
        this.versionCode = versionCode;
    }

    public int getVersionCode() {
        return versionCode;
    }
}
