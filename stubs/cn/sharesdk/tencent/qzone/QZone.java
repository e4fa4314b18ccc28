/*
 * Stand-in for ShareSDK (Mob) cn.sharesdk.tencent.qzone.QZone (QQ Zone): the ShareSDK service and
 * the QQ app cannot run here; see cn.sharesdk.framework.Platform for how it answers.
 */
package cn.sharesdk.tencent.qzone;

import cn.sharesdk.framework.Platform;

public class QZone extends Platform {

    public static final String NAME = "QZone";

    @Override
    public String getName() {
        return NAME;
    }
}
