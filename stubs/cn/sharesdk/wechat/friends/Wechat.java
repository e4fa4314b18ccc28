/*
 * Stand-in for ShareSDK (Mob) cn.sharesdk.wechat.friends.Wechat (WeChat): the ShareSDK service and
 * the WeChat app cannot run here; see cn.sharesdk.framework.Platform for how it answers.
 */
package cn.sharesdk.wechat.friends;

import cn.sharesdk.framework.Platform;

public class Wechat extends Platform {

    public static final String NAME = "Wechat";

    @Override
    public String getName() {
        return NAME;
    }
}
