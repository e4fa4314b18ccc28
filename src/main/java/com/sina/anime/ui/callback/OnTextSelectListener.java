/*
 * Callback delivering the selected text together with its index.
 */
package com.sina.anime.ui.callback;

public interface OnTextSelectListener {
    void onTextSelected(String text, int index);
}
