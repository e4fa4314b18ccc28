package com.sina.anime.db;

import com.orm.SugarRecord;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.UrlTextUtils;

import java.io.Serializable;

import org.json.JSONObject;

public class UpdateVersionBean extends SugarRecord implements Serializable {

    private long versionCode;
    private String version;

    //下载地址
    public String downloadUrl;
    //升级提示内容
    public String uploadMessage;
    //是否强制升级
    public boolean isForce;
    public boolean isNeedUpload;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public long getVersionCode() {
        return versionCode;
    }

    /**
     * isNeedUpload becomes true only if the remote name is not blank and sorts after the local one
     * ignoring case. The message and download URL must also be non-blank, and the remote code must
     * be above the local code. Names are compared part by part, numeric parts as numbers, so
     * "1.10" sorts after "1.9". isForce needs exactly "yes".
     */
    public UpdateVersionBean parse(JSONObject versionObject) {
        if (versionObject != null) {
            version = versionObject.optString("cfg_val");
            versionCode = versionObject.optLong("cfg_code");
            JSONObject cfgObject = versionObject.optJSONObject("cfg");
            if (cfgObject != null) {
                downloadUrl = cfgObject.optString("app_download_url");
                uploadMessage = cfgObject.optString("app_update_message");
                isForce = "yes".equals(cfgObject.optString("app_update_force"));
            }
            //是否需要更新
            String localVersion = AppUtils.getVersionName();
            long localVersionCode = AppUtils.getVersionCode();

            if (!UrlTextUtils.isBlankValue(version) && compareVersionNames(version, localVersion) > 0
                    && !UrlTextUtils.isBlankValue(uploadMessage)
                    && !UrlTextUtils.isBlankValue(downloadUrl)
                    && localVersionCode < versionCode) {
                isNeedUpload = true;
            }
        }
        return this;
    }

    private static int compareVersionNames(String remote, String local) {
        String[] remoteParts = remote.split("\\.");
        String[] localParts = local.split("\\.");
        for (int i = 0; i < Math.max(remoteParts.length, localParts.length); i++) {
            String remotePart = i < remoteParts.length ? remoteParts[i] : "0";
            String localPart = i < localParts.length ? localParts[i] : "0";
            int result = remotePart.matches("\\d+") && localPart.matches("\\d+")
                    ? Long.valueOf(remotePart).compareTo(Long.valueOf(localPart))
                    : remotePart.compareToIgnoreCase(localPart);
            if (result != 0) {
                return result;
            }
        }
        return 0;
    }

}
