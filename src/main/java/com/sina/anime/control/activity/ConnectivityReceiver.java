/*
 * Forwards connectivity-change broadcasts to a ConnectivityListener. register builds a filter for
 * CONNECTIVITY_ACTION and registers a new receiver on the given context. It returns that receiver
 * so the caller can later unregister it with the same context.
 */
package com.sina.anime.control.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;

/**
 * 当网络状态发生变化时接收广播 */
public class ConnectivityReceiver extends BroadcastReceiver {

    private ConnectivityListener listener;

    public ConnectivityReceiver(ConnectivityListener listener) {
        super();
        this.listener = listener;
    }

    public interface ConnectivityListener {
        void onNetworkChanged(Context context, Intent data);
    }

    public static ConnectivityReceiver register(Context context, ConnectivityListener listener) {
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        ConnectivityReceiver connectivityReceiver = new ConnectivityReceiver(listener);
        // Stays registered until the caller unregisters the returned receiver.
        context.registerReceiver(connectivityReceiver, intentFilter);
        return connectivityReceiver;
    }

    /**
     * With a null listener each broadcast is ignored.
     */
    @Override
    public void onReceive(Context context, Intent data) {
        if (listener != null) {
            listener.onNetworkChanged(context, data);
        }
    }
}
