/*
 * Mutable task event that holds an index, a selection state, a code, a message and extra text.
 */
package com.sina.anime.rxbus;

public class EventTaskInfo {

    public int index;

    public int code;

    public String message;

    public String extra;

    public boolean selected = false;

    /**
     * The desc argument is stored in extra.
     */
    public EventTaskInfo set(int code, String message, String desc) {
        this.code = code;
        this.message = message;
        this.extra = desc;
        return this;
    }

    public EventTaskInfo setIndexAndSelected(int index, boolean selected) {
        this.index = index;
        this.selected = selected;
        return this;
    }

}
