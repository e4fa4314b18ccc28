/*
 * Stand-in for ShareSDK (Mob) cn.sharesdk.sina.weibo.SinaWeibo (Sina Weibo): the ShareSDK service and
 * the Sina Weibo app cannot run here; see cn.sharesdk.framework.Platform for how it answers.
 */
package cn.sharesdk.sina.weibo;

import cn.sharesdk.framework.Platform;

public class SinaWeibo extends Platform {

    public static final String NAME = "SinaWeibo";

    @Override
    public String getName() {
        return NAME;
    }
}
