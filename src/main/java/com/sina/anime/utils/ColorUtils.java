package com.sina.anime.utils;

import android.content.Context;

public class ColorUtils {

    /**
     * Reads the colour through the application context's resources, not the caller's.
     */
    public static int getColorById(Context context, int colorId) {
        return context.getApplicationContext().getResources().getColor(colorId);
    }
}
