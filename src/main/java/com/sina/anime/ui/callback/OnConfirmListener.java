/*
 * Callback signalling that the user confirmed; it carries no data.
 */
package com.sina.anime.ui.callback;

public interface OnConfirmListener {
    void onConfirm();
}
