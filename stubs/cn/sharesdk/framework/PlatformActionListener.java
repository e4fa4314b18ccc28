/*
 * Stand-in for ShareSDK (Mob) cn.sharesdk.framework.PlatformActionListener: the ShareSDK service
 * cannot run here (no vendor SDK, no network). This is the callback the stand-in Platform answers on.
 */
package cn.sharesdk.framework;

import java.util.HashMap;

public interface PlatformActionListener {

    void onComplete(Platform platform, int action, HashMap<String, Object> result);

    void onError(Platform platform, int action, Throwable throwable);

    void onCancel(Platform platform, int action);
}
