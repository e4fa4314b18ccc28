/*
 * Reads a push switch: switch_type as an int, and switch_status compared case-insensitively with
 * "on", so a missing or any other value means off.
 */
package com.sina.anime.bean.user;

import org.json.JSONObject;

/**
 * 获取系统消息推送开关状态 */
public class PushSwitchBean {
    public int switchType;

    public boolean isSwitchStatus;

    public PushSwitchBean parse(JSONObject json)
    {
        if(json !=null){
            switchType = json.optInt("switch_type");
            isSwitchStatus = "on".equalsIgnoreCase(json.optString("switch_status"));
        }
        return this;
    }
}
