package com.sina.anime.base;

import android.view.View;

public interface ItemActionListener<T> {
    /**
     * 视图动作的回调
     * @param v 针对的view， 例如一个按钮
     * @param actionId 视图动作的唯一编号
     * @param item item所对应对象
     * @param params 一些额外的参数
     */
    boolean onAction(View v, int actionId, T item, Object... params);
}
