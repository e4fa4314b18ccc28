/*
 * Page state callback with show, hide and error events, none carrying data.
 */
package com.sina.anime.ui.callback;

public interface OnPageStateListener {

    void onShow();

    void onHide();

    void onError();

}
