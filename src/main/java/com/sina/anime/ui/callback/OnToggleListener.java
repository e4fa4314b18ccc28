/*
 * Toggle callback; the boolean says whether the state is now open.
 */
package com.sina.anime.ui.callback;

public interface OnToggleListener {
    void onToggle(boolean isOpen);
}
