/*
 * Forwards developer messages and page objects to DevAgent, but only while DevAgent.enabled is
 * set, and swallows any Throwable so that logging never fails the caller. isLogEnabled and
 * logPageEvent classify the object the same way. An Activity gets type 1, or 2 when it is a
 * BaseAndroidActivity that opts out of page statistics. A Fragment gets type 3 with its host
 * activity as context. Anything else keeps type 0 and a null context, and the object's simple
 * class name is passed as the key.
 */
package com.sina.anime.control.message;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.dev.DevAgent;
import com.sina.anime.utils.AppUtils;

public class DevLog2 {

    /**
     * Resolves the string resource through AppUtils first, so a bad id fails inside AppUtils
     * before the guarded log call is reached.
     */
    public static void log(int strResId) {
        log(AppUtils.getString(strResId));
    }

    public static void log(String msg) {
        try {
            if (DevAgent.enabled) {
                DevAgent.ie(WeiBoAnimeApplication.instance, msg);
            }
        } catch (Throwable throwable) {
        }
    }

    /**
     * Returns true only when DevAgent.ir answers exactly 1. A disabled agent, any other answer, or
     * any exception gives false; a null namespace, for example, throws at getClass and ends up as
     * false.
     */
    public static boolean isLogEnabled(Object namespace) {
        try {
            if (DevAgent.enabled) {
                Context context = null;
                int type = 0;
                if (namespace instanceof Activity) {
                    if (namespace instanceof BaseAndroidActivity) {
                        BaseAndroidActivity activity = (BaseAndroidActivity) namespace;
                        type = activity.shouldPageStatistic() ? 1 : 2;
                    } else {
                        type = 1;
                    }
                    context = (Context) namespace;

                } else if (namespace instanceof Fragment) {
                    type = 3;
                    // getActivity returns null for a fragment that is not attached, so DevAgent
                    // may then receive a null context.
                    context = ((Fragment) namespace).getActivity();
                }
                return 1 == DevAgent.ir(context, namespace.getClass().getSimpleName().intern(), type);
            }
        } catch (Throwable throwable) {
        }
        return false;
    }

    public static void logPageEvent(Object namespace) {
        try {
            if (DevAgent.enabled) {
                Context context = null;
                int type = 0;
                if (namespace instanceof Activity) {
                    if (namespace instanceof BaseAndroidActivity) {
                        BaseAndroidActivity activity = (BaseAndroidActivity) namespace;
                        type = activity.shouldPageStatistic() ? 1 : 2;
                    } else {
                        type = 1;
                    }
                    context = (Context) namespace;

                } else if (namespace instanceof Fragment) {
                    type = 3;
                    context = ((Fragment) namespace).getActivity();
                }
                // Same classification as isLogEnabled, but the result of DevAgent.ip is ignored.
                DevAgent.ip(context, namespace.getClass().getSimpleName().intern(), type);
            }
        } catch (Throwable throwable) {
        }
    }
}
