/*
 * Stand-in for Getui push com.igexin.sdk.message.FeedbackCmdMessage: the Getui push service cannot
 * run here. The result of a sendFeedbackMessage call (action 10006).
 */
package com.igexin.sdk.message;

/**
 * A feedback command result holding task id, action id, result and time stamp, with its action
 * preset to ACTION.
 */
public class FeedbackCmdMessage extends GTCmdMessage {

    public static final int ACTION = 10006;

    private String taskId;
    private String actionId;
    private String result;
    private long timeStamp;

    public FeedbackCmdMessage() {
        setAction(ACTION);
    }

    public String getTaskId() {
        return taskId;
    }

    public void setTaskId(String taskId) {
        this.taskId = taskId;
    }

    public String getActionId() {
        return actionId;
    }

    public void setActionId(String actionId) {
        this.actionId = actionId;
    }

    public String getResult() {
        return result;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }
}
