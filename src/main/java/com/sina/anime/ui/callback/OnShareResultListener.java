/*
 * Share result callback with a success flag, result text and an int share type.
 */
package com.sina.anime.ui.callback;

public interface OnShareResultListener {
    void onShareResult(boolean isSuccess, String result, int shareType);
}
