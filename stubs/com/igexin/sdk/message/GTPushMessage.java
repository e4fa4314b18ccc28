/*
 * Stand-in for Getui push com.igexin.sdk.message.GTPushMessage: the Getui push service cannot run
 * here. Base of the messages a caller hands to GTIntentService in an Intent (hence Serializable).
 */
package com.igexin.sdk.message;

import java.io.Serializable;

public class GTPushMessage implements Serializable {

    private String appid;
    private String pkgName;
    private String clientId;

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getPkgName() {
        return pkgName;
    }

    public void setPkgName(String pkgName) {
        this.pkgName = pkgName;
    }

    public String getClientId() {
        return clientId;
    }

    public void setClientId(String clientId) {
        this.clientId = clientId;
    }
}
