/*
 * Event that carries a code plus an optional message or flag, set through chained setters.
 */
package com.sina.anime.rxbus;

public class EventStatus {


    private int code;
    private String message;
    private boolean flag;

    public int getCode() {
        return code;
    }

    public EventStatus setCode(int code) {
        this.code = code;
        return this;
    }

    /**
     * Each combined setter leaves the other optional field unchanged, so a reused instance keeps
     * earlier values.
     */
    public EventStatus setCodeAndMessage(int code, String message) {
        this.code = code;
        this.message = message;
        return this;
    }

    public EventStatus setCodeAndFlag(int code, boolean flag) {
        this.code = code;
        this.flag = flag;
        return this;
    }

    public boolean isFlag() {
        return flag;
    }
}
