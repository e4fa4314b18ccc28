/*
 * Callback signalling a close; implementers receive no arguments at all.
 */
package com.sina.anime.ui.callback;

public interface OnCloseListener {
    void onClose();
}
