/*
 * Integer codes for the scroll states returned by OverScrollLayout.getScrollState, plus a shared
 * static flag.
 */
package com.sina.app.comicreader.comic.base;

public class ScrollState {

    public static int IDLE = 0;

    public static int DRAGGING = 1;

    public static int SETTLING = 2;

    public static boolean enabled;
}
