/*
 * Stand-in for Getui push com.igexin.sdk.message.GTTransmitMessage: the Getui push service cannot
 * run here. A pass-through (payload) message, delivered by GTIntentService only when handed to it.
 */
package com.igexin.sdk.message;

public class GTTransmitMessage extends GTPushMessage {

    private String taskId;
    private String messageId;
    private byte[] payload;

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getMessageId() {
        return messageId;
    }

    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }

    public byte[] getPayload() {
        return payload;
    }

    public void setPayload(byte[] payload) {
        this.payload = payload;
    }
}
