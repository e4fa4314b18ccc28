/*
 * Bus event that describes a bookshelf change as an event type and a list position.
 */
package com.sina.anime.rxbus;

public class EventBookShelf {
    private int eventType;
    private int position;
    private String objId;

    /**
     * setPosition returns void, so this wrapper is what lets both values be set in one chain.
     */
    public EventBookShelf setTypeAndPosition(int eventType, int position) {
        setEventType(eventType);
        setPosition(position);
        return this;
    }

    public int getEventType() {
        return eventType;
    }

    public EventBookShelf setEventType(int eventType) {
        this.eventType = eventType;
        return this;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    @Override
    public String toString() {
        // Example: eventType 2, position 5 and no objId give EventBookShelf{EventType=2,
        // position=5, objId='null'}.
        StringBuffer sb = new StringBuffer("EventBookShelf")
                .append('{')
                .append("EventType=")
                .append(eventType)
                .append(", position=")
                .append(position)
                .append(", objId=")
                .append("'").append(objId).append('\'')
                .append('}');

        return sb.toString();
    }
}
