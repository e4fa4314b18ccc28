/*
 * Wraps a listener in a broadcast receiver for connectivity-change broadcasts; register attaches
 * it to a context, and the caller must later unregister the returned receiver on that same
 * context.
 */
package com.sina.app.comicreader.image;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

public class NetworkReceiver extends BroadcastReceiver {

    public static interface ConnectivityListener {

        void onConnectivityChanged(Context context, Intent intent);
    }

    private ConnectivityListener listener;

    public NetworkReceiver(ConnectivityListener listener) {
        this.listener = listener;
    }

    /**
     * The returned instance is the handle needed to unregister later.
     */
    public static NetworkReceiver register(Context context, ConnectivityListener listener) {
        IntentFilter filter = new IntentFilter();
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        NetworkReceiver receiver = new NetworkReceiver(listener);
        context.registerReceiver(receiver, filter);
        return receiver;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        if (listener != null) {
            listener.onConnectivityChanged(context, intent);
        }
    }
}
