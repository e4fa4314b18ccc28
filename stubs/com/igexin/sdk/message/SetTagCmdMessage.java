/*
 * Stand-in for Getui push com.igexin.sdk.message.SetTagCmdMessage: the Getui push service cannot run
 * here. The result of a setTag call (action 10009); code "0" means the tags were set.
 */
package com.igexin.sdk.message;

public class SetTagCmdMessage extends GTCmdMessage {

    public static final int ACTION = 10009;

    private String sn;
    private String code;

    public SetTagCmdMessage() {
        setAction(ACTION);
    }

    public String getSn() {
        return sn;
    }

    public void setSn(String sn) {
        this.sn = sn;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }
}
