/*
 * Callback signalling that an operation completed, without any result value.
 */
package com.sina.anime.ui.callback;

public interface OnCompleteListener {
    void onComplete();
}
