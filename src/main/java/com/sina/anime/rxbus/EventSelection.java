/*
 * Event that describes a selection by type, state, title and subtitle, built through chained
 * setters.
 */
package com.sina.anime.rxbus;

public class EventSelection {

    private int type;
    private int state;

    private String title;
    private String subtitle;

    public EventSelection setType(int type) {
        this.type = type;
        return this;
    }

    public EventSelection setTitle(String title) {
        this.title = title;
        return this;
    }

    public EventSelection setSubtitle(String detail) {
        this.subtitle = detail;
        return this;
    }

    public EventSelection setState(int state) {
        this.state = state;
        return this;
    }

    public int getType() {
        return type;
    }

    public String getSubtitle() {
        return subtitle;
    }

    /**
     * Never returns null; an unset title reads as "".
     */
    public String getTitle() {
        return title == null ? "" : title;
    }

    /**
     * A state of 1 counts as active; isPrimary and isChecked both return true only for type 1.
     */
    public boolean isActive() {
        return state == 1;
    }

    public boolean isPrimary() {
        return type == 1;
    }

    public boolean isChecked() {
        return type == 1;
    }

    public int getState() {
        return state;
    }

}
