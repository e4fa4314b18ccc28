/*
 * Stand-in for Getui push com.igexin.sdk.GTIntentService: the Getui push service cannot run here, so
 * nothing is ever pushed. This Service base delivers only what is handed to it: an Intent (started
 * with startService) carrying a message under EXTRA_MESSAGE (a GTTransmitMessage, GTCmdMessage or
 * GTNotificationMessage) and/or a client id under EXTRA_CLIENT_ID. Delivery is on the main thread.
 */
package com.igexin.sdk;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;

import com.igexin.sdk.message.GTCmdMessage;
import com.igexin.sdk.message.GTNotificationMessage;
import com.igexin.sdk.message.GTTransmitMessage;

import java.io.Serializable;

public abstract class GTIntentService extends Service {

    public static final String EXTRA_MESSAGE = "com.igexin.sdk.extra.MESSAGE";
    public static final String EXTRA_CLIENT_ID = "com.igexin.sdk.extra.CLIENT_ID";

    public abstract void onReceiveServicePid(Context context, int pid);

    public abstract void onReceiveMessageData(Context context, GTTransmitMessage message);

    public abstract void onReceiveClientId(Context context, String clientId);

    public abstract void onReceiveOnlineState(Context context, boolean online);

    public abstract void onReceiveCommandResult(Context context, GTCmdMessage cmdMessage);

    public abstract void onNotificationMessageArrived(Context context, GTNotificationMessage message);

    public abstract void onNotificationMessageClicked(Context context, GTNotificationMessage message);

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        if (intent != null) {
            onHandleIntent(intent);
        }
        return START_NOT_STICKY;
    }

    protected void onHandleIntent(Intent intent) {
        String clientId = intent.getStringExtra(EXTRA_CLIENT_ID);
        if (clientId != null) {
            onReceiveClientId(this, clientId);
        }
        Serializable message = intent.getSerializableExtra(EXTRA_MESSAGE);
        if (message instanceof GTTransmitMessage) {
            onReceiveMessageData(this, (GTTransmitMessage) message);
        } else if (message instanceof GTCmdMessage) {
            onReceiveCommandResult(this, (GTCmdMessage) message);
        } else if (message instanceof GTNotificationMessage) {
            onNotificationMessageArrived(this, (GTNotificationMessage) message);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
