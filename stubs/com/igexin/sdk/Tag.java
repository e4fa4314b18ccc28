/*
 * Stand-in for Getui push com.igexin.sdk.Tag: the Getui push service cannot run here. A push tag
 * name, handed to the stand-in PushManager.setTag.
 */
package com.igexin.sdk;

public class Tag {

    private String name;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
