/*
 * Bus event that wraps one mutable int value.
 */
package com.sina.anime.rxbus;

public class EventIndex {

    public int value;

    public EventIndex(int value) {
        this.value = value;
    }
}
