/*
 * Stand-in for Getui push com.igexin.sdk.message.GTCmdMessage: the Getui push service cannot run
 * here. A command result; its action says which subclass it is.
 */
package com.igexin.sdk.message;

public class GTCmdMessage extends GTPushMessage {

    private int action;

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }
}
