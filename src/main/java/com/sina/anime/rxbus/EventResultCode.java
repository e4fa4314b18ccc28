/*
 * Event that carries a result code and a message, with helpers that test for particular codes.
 */
package com.sina.anime.rxbus;

public class EventResultCode {

    private int code;
    private String message;

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    public EventResultCode setCodeAndMessage(int code, String message) {
        this.code = code;
        this.message = message;
        return this;
    }

    /**
     * A null argument never matches, even when the stored message is also null.
     */
    public boolean matchesMessage(String message) {
        return message != null && message.equals(this.message);
    }

    /**
     * True only for code 10001; isBanned is likewise true only for 10004.
     */
    public boolean isLoginRequired() {
        return 10001 == code;
    }

    public boolean isBanned() {
        return 10004 == code;
    }

}
