/*
 * Lazy fragment variant whose visibility changes never start or end page statistics.
 */
package com.sina.anime.base;

public abstract class NoStatFragment extends BaseLazyFragment {
    @Override
    public boolean shouldPageStatistic() {
        return false;
    }
}
