/*
 * Forwards touches to its children in unzoomed coordinates so they can be hit-tested against what
 * the zoomable parent draws scaled. At scale 1 events pass through unchanged; below 1 they are not
 * dispatched and are reported as unhandled.
 */
package com.sina.app.comicreader.comic.list;

import android.content.Context;
import android.view.MotionEvent;
import android.widget.LinearLayout;

/**
 * Zoom aware linear layout.
 */
public class ZoomTouchLayout extends LinearLayout {
    private ZoomableLayout zoomable;

    public ZoomTouchLayout(Context context, ZoomableLayout zoomable) {
        super(context);
        this.zoomable = zoomable;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        float zoom = zoomable.getScale();
        if (zoom == 1f) {
            return super.dispatchTouchEvent(ev);
        }
        if (zoom > 1f) {
            float x = ev.getX();
            float y = ev.getY();
            // Each offset moves the point to x / zoom, so at zoom 2 a touch at x 400 reaches the
            // children at 200; the offset is undone afterwards so the caller sees the original
            // event.
            float offsetX = x / zoom - x;
            float offsetY = y / zoom - y;
            ev.offsetLocation(offsetX, offsetY);
            boolean handled = super.dispatchTouchEvent(ev);
            ev.offsetLocation(-offsetX, -offsetY);
            return handled;
        }
        return false;
    }
}
