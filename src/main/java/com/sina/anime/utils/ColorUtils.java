package com.sina.anime.utils;

import android.content.Context;
import android.util.TypedValue;

public class ColorUtils {

    /**
     * Reads the colour through the application context's resources, not the caller's.
     */
    public static int getColorById(Context context, int colorId) {
        // Callers also pass theme attributes (R.attr.colorBase): those resolve through the theme.
        if ("attr".equals(context.getResources().getResourceTypeName(colorId))) return getAttrColor(context, colorId);
        return context.getApplicationContext().getResources().getColor(colorId);
    }

    /**
     * The colour a theme attribute of the context's theme resolves to; 0 when it resolves to none.
     */
    public static int getAttrColor(Context context, int attrId) {
        TypedValue value = new TypedValue();
        return context.getTheme().resolveAttribute(attrId, value, true) ? value.data : 0;
    }
}
