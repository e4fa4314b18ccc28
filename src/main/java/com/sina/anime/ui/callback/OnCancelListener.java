/*
 * Callback signalling that something was cancelled; it carries no data.
 */
package com.sina.anime.ui.callback;

public interface OnCancelListener {
    void onCancel();
}
