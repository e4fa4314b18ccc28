/*
 * Input callback with three events: start, a keyword input, and clear.
 */
package com.sina.anime.ui.callback;

public interface OnInputListener {

    void onStart();

    void onInput(String keyword);

    void onClear();

}
