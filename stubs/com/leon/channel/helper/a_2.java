/*
 * Stand-in for the VasDolly channel reader com.leon.channel.helper (ChannelReaderUtil, by the shrunk
 * name a_2 its caller uses): reading a channel written into a signed APK cannot run here (no APK), so
 * there is no channel: a(context) returns null and callers fall back as their code says.
 */
package com.leon.channel.helper;

import android.content.Context;

public class a_2 {

    /** The channel of the installed APK: none here. */
    public static String a(Context context) {
        return null;
    }
}
