/*
 * Single-method callback fired on an action, taking no arguments.
 */
package com.sina.anime.ui.callback;

public interface OnActionListener {
    void onAction();
}
