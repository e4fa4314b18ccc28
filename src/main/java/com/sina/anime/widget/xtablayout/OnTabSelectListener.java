/*
 * Callbacks for a newly chosen tab and for a tap on the current one.
 */
package com.sina.anime.widget.xtablayout;

public interface OnTabSelectListener {
    void onTabSelected(int position);

    void onTabReselected(int position);
}
