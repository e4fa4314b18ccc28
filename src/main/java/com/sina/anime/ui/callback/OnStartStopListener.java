/*
 * Paired start and stop notifications, neither of which carries data.
 */
package com.sina.anime.ui.callback;

public interface OnStartStopListener {
    void onStart();
    void onStop();
}
