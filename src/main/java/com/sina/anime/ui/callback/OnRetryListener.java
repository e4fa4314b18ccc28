/*
 * Callback asking the implementer to retry; it takes no arguments.
 */
package com.sina.anime.ui.callback;

public interface OnRetryListener {
    void onRetry();
}
