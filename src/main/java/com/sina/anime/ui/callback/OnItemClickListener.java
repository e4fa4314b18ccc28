/*
 * Click callback receiving the clicked view together with its position.
 */
package com.sina.anime.ui.callback;

import android.view.View;

public interface OnItemClickListener {
    void onItemClick(View view, int position);
}
