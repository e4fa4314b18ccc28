package com.sina.anime.bean.msg;

/**
 * 赞消息：fromUser liked the post or picture.
 */
public class ZanMessageItemBean extends MessageItemBean {
}
