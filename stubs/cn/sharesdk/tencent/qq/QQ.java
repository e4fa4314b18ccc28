/*
 * Stand-in for ShareSDK (Mob) cn.sharesdk.tencent.qq.QQ (QQ): the ShareSDK service and
 * the QQ app cannot run here; see cn.sharesdk.framework.Platform for how it answers.
 */
package cn.sharesdk.tencent.qq;

import cn.sharesdk.framework.Platform;

public class QQ extends Platform {

    public static final String NAME = "QQ";

    @Override
    public String getName() {
        return NAME;
    }
}
