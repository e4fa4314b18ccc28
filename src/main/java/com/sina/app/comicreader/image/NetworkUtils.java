/*
 * Reports whether the device currently has a connected active network; a missing service or no
 * active network counts as not connected.
 */
package com.sina.app.comicreader.image;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class NetworkUtils {

    private static NetworkInfo getActiveNetworkInfo(Context context) {
        final ConnectivityManager connectivityManager = (ConnectivityManager)
                context.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager != null) {
            return connectivityManager.getActiveNetworkInfo();
        } else {
            return null;
        }
    }

    public static boolean isNetworkConnected(Context context) {
        final NetworkInfo networkInfo = getActiveNetworkInfo(context);
        // Checks the live state at call time rather than any state cached from a broadcast.
        return networkInfo != null
                && networkInfo.isConnected();
    }
}
