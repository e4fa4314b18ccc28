/*
 * One danmaku comment: its message, avatar URL and image id, its vertical position and scroll
 * progress, and the display flags that the controller and view update as it moves across the
 * screen.
 */
package com.sina.app.comicreader.tucao;

/**
 * description:  单条弹幕数据
 */
public class Danmaku {

    public String image_id = ""; // 当前所属图片

    public float x;
    public float y;

    public float curX = -1;

    public String msg;
    public String avatar;

    /**
     * 是否显示完整内容
     */
    public boolean showFull = false;

    /**
     * 是否已经消失了
     */
    public boolean showEnd = false;

    /**
     * Set while AvatarCache counts this danmaku as using its avatar. reset leaves it unchanged,
     * and release clears it.
     */
    public boolean addRequestAvatar = false;

    public void reset() {
        curX = -1;
        showFull = false;
        showEnd = false;
    }
}
