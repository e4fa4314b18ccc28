/*
 * Stand-in for Getui push com.igexin.sdk.message.GTNotificationMessage: the Getui push service cannot
 * run here, so no notification of its own ever arrives; delivered by GTIntentService only when handed
 * to it.
 */
package com.igexin.sdk.message;

public class GTNotificationMessage extends GTPushMessage {
}
