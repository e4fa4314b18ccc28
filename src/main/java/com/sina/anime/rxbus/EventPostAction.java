/*
 * Event that carries either a post or text content; the last setter called decides which one
 * through type.
 */
package com.sina.anime.rxbus;

import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.topic.PostBean;

public class EventPostAction {

    private int type;

    public PostBean post;
    public String content;

    /**
     * Neither setter clears the other field, so only isPost and isContent tell which one is
     * current; before either setter is called, both return false.
     */
    public EventPostAction setPost(PostBean post) {
        type = 1;
        this.post = post;
        return this;
    }

    public EventPostAction setContent(String content) {
        type = 2;
        this.content = content;
        return this;
    }

    public boolean isPost() {
        return type == 1;
    }

    public boolean isContent() {
        return type == 2;
    }

    public void send() {
        WeiBoAnimeApplication.instance.getRxBus().post(this);
    }

}
