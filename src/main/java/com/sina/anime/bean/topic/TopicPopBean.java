package com.sina.anime.bean.topic;

/**
 * One option of the post order drop-down; selectPosition marks the chosen one.
 */
public class TopicPopBean {
    public String popItem;
    public boolean selectPosition;

    public TopicPopBean(String popItem, boolean selectPosition) {
        this.popItem = popItem;
        this.selectPosition = selectPosition;
    }
}
