/*
 * Callback signalling a trigger event; it takes no arguments.
 */
package com.sina.anime.ui.callback;

public interface OnTriggerListener {
    void onTrigger();
}
