/*
 * Result callback: onResult carries a success flag and a message, and onSuccess carries nothing.
 */
package com.sina.anime.ui.callback;

public interface OnResultListener {
    void onResult(boolean isSuccess, String message);
    void onSuccess();
}
