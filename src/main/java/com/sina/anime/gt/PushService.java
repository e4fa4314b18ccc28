package com.sina.anime.gt;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

/**
 * The service the Getui push core runs in (PushManager.initialize is handed this class). The push
 * connection itself is Getui's: this app-side host keeps running once started and binds nothing.
 */
public class PushService extends Service {

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        return START_STICKY;
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }
}
