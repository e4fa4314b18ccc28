/*
 * Stand-in for ShareSDK (Mob) cn.sharesdk.wechat.moments.WechatMoments (WeChat Moments): the ShareSDK service and
 * the WeChat app cannot run here; see cn.sharesdk.framework.Platform for how it answers.
 */
package cn.sharesdk.wechat.moments;

import cn.sharesdk.framework.Platform;

public class WechatMoments extends Platform {

    public static final String NAME = "WechatMoments";

    @Override
    public String getName() {
        return NAME;
    }
}
