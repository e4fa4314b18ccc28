/*
 * Failure callback receiving a numeric code and a message string.
 */
package com.sina.anime.ui.callback;

public interface OnFailureListener {
    void onFailure(int code, String message);
}
