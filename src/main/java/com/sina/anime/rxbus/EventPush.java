/*
 * Event that carries an int type and a PushBean; setType returns this for chaining.
 */
package com.sina.anime.rxbus;

import com.sina.anime.gt.PushBean;

public class EventPush {

    private int type;
    private PushBean push;

    public EventPush setType(int type) {
        this.type = type;
        return this;
    }

    public int getType() {
        return type;
    }

    public PushBean getPush() {
        return push;
    }


}
