/*
 * Callback reporting the selected position as an int index.
 */
package com.sina.anime.ui.callback;

public interface OnIndexSelectListener {
    void onIndexSelected(int position);
}
