/*
 * Configuration event whose chained setters hand each value to a private assign method. Fields
 * left unset keep their defaults: level stays -1, and type, enabled and tag stay 0, false and
 * null.
 */
package com.sina.anime.rxbus;

public class EventConfig {

    private int type;
    private int level = -1;
    private String tag;
    private boolean enabled;

    public EventConfig setType(int type) {
        assignType(type);
        return this;
    }

    public EventConfig setEnabled(boolean enabled) {
        assignEnabled(enabled);
        return this;
    }

    public EventConfig setLevel(int level) {
        assignLevel(level);
        return this;
    }

    /**
     * The parameter named type is stored as the tag.
     */
    public EventConfig setTag(String type) {
        assignTag(type);
        return this;
    }

    public int getType() {
        return type;
    }

    public boolean isEnabled() {
        return enabled;
    }

    public int getLevel() {
        return level;
    }

    public String getTag() {
        return tag;
    }

    private void assignType(int type) {
        this.type = type;
    }

    private void assignEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    private void assignLevel(int level) {
        this.level = level;
    }

    private void assignTag(String type) {
        this.tag = type;
    }
}
