/*
 * Holds the danmaku state for one reader screen: the danmaku just sent, whether danmaku are shown,
 * the AvatarCache and the DanmakuRequester. DanmakuView and DanmakuController both reach them
 * through this object, so they share one cache and one requester.
 */
package com.sina.app.comicreader.tucao;

import android.app.Activity;
import android.content.Context;

import com.sina.app.comicreader.comic.base.ReaderView;
import com.sina.app.comicreader.image.DisplayUtils;

/**
 * @description: 弹幕相关数据的获取
 */
public class DanmakuHost {
    /**
     * The context must lead to an Activity that is a ReaderView, and its comment panel is
     * returned. Any other context throws a RuntimeException.
     */
    public static DanmakuHost from(Context context) {
        Activity view = DisplayUtils.findActivity(context);
        if (!(view instanceof ReaderView)) {
            throw new RuntimeException("Unable to find ComicListener.");
        }
        return ((ReaderView) view).getCommentPanel();
    }

    /**
     * 当前刚刚发送的弹幕
     */
    private Danmaku current;

    /**
     * 是否显示弹幕
     */
    private boolean enabled;

    /**
     * 负责处理弹幕头像显示
     */
    private AvatarCache avatarCache;

    /**
     * 弹幕数据请求器
     */
    private DanmakuRequester requester;

    public Danmaku getCurrent() {
        return current;
    }

    public void setCurrent(Danmaku current) {
        this.current = current;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public DanmakuRequester getRequester() {
        return requester;
    }

    public AvatarCache getAvatarCache() {
        return avatarCache;
    }
}
