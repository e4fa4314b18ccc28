/*
 * Callback delivering the RechargeItem that the user selected.
 */
package com.sina.anime.ui.callback;

import com.sina.anime.bean.mobi.RechargeItem;

public interface OnRechargeSelectListener {
    void onRechargeSelected(RechargeItem item);
}
