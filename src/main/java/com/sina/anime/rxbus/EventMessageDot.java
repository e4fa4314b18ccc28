/*
 * Serializable event that carries unread counts for likes, comments and notices and is posted on
 * the application's RxBus.
 */
package com.sina.anime.rxbus;

import com.sina.anime.WeiBoAnimeApplication;

import java.io.Serializable;

public class EventMessageDot implements Serializable {

    /**
     * 评论
     */
    private long commentNum;

    /**
     * 赞
     */
    private long zanNum;

    /**
     * 系统消息
     */
    private long noticeNum;


    private long allNum;


    /**
     * The arguments come in the order likes, comments, notices, which differs from the field
     * order.
     */
    public EventMessageDot(long zanNum, long commentNum, long noticeNum) {
        this.zanNum = zanNum;
        this.commentNum = commentNum;
        this.noticeNum = noticeNum;
    }

    public long getZanNum() {
        return zanNum;
    }

    public long getCommentNum() {
        return commentNum;
    }

    public long getNoticeNum() {
        return noticeNum;
    }

    public EventMessageDot setZanNum(long zanNum) {
        this.zanNum = zanNum;
        return this;
    }

    public EventMessageDot setCommentNum(long commentNum) {
        this.commentNum = commentNum;
        return this;
    }

    public EventMessageDot setNoticeNum(long noticeNum) {
        this.noticeNum = noticeNum;
        return this;
    }

    /**
     * The total is summed on each call rather than read from allNum; for example, 2 likes, 3
     * comments and 0 notices give 5.
     */
    public long getAllNum() {
        return getZanNum() + getCommentNum() + getNoticeNum();
    }

    public void sendRxBus() {
        WeiBoAnimeApplication.instance.getRxBus().post(this);
    }

}
