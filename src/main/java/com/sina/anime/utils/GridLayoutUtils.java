/*
 * Configures a RecyclerView's grid column count, per-item span size and left, top and right
 * margins from an integer spanType, in four variants that differ in margin sizes and in which
 * spanType values pick which layout. Each method casts the view's layout params to
 * LinearLayout.LayoutParams and its layout manager to GridLayoutManager, so the view must sit in a
 * LinearLayout and already use a GridLayoutManager, or a ClassCastException follows. The params
 * object is changed in place and handed back through setLayoutParams so the new margins take
 * effect.
 */
package com.sina.anime.utils;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.widget.LinearLayout;

/**
 * 网格列表布局
 */

public class GridLayoutUtils {

    /**
     * spanType 1 makes every item take two spans of the manager's current span count, 4 gives two
     * columns with a wide right margin, and any other value gives three columns with 13dp on each
     * side.
     */
    public static void applyHomeGridLayout(RecyclerView recyclerView, final int spanType) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                recyclerView.getLayoutParams();
        layoutParams.leftMargin = ScreenUtils.dp2px(13);
        // This branch sets neither the span count nor the right margin, so both keep whatever the
        // manager and params held before, for instance from an earlier call on the same view.
        if (spanType == 1) {
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanSizeLookup(new GridLayoutManager
                    .SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }
            });
        } else if (spanType == 4) {
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanCount(2);
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanSizeLookup(new GridLayoutManager
                    .SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            // Keeps the two columns about as wide as three-column items: if the screen is 1080
            // pixels and dp2px(13), dp2px(15), dp2px(30) return 39, 45 and 90, the margin is (1080
            // - 90) / 3 + 45 = 375, leaving 1080 - 39 - 375 = 666 pixels, 333 per column, against
            // (1080 - 78) / 3 = 334 in the three-column branch.
            layoutParams.rightMargin = (ScreenUtils.getScreenWidth()
                    - ScreenUtils.dp2px(30)) / 3 + ScreenUtils.dp2px(15);
        } else {
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanSizeLookup(new GridLayoutManager
                    .SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanCount(3);
            layoutParams.rightMargin = ScreenUtils.dp2px(13);
        }
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * spanType 1 makes each item take three spans of the current span count, 2 and 4 give two
     * columns, and anything else three columns; margins are 13dp left and right and 6dp on top in
     * every case.
     */
    public static void applyDetailGridLayout(RecyclerView recyclerView, final int spanType) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                recyclerView.getLayoutParams();
        layoutParams.leftMargin = ScreenUtils.dp2px(13);
        layoutParams.topMargin = ScreenUtils.dp2px(6);
        // The span count is not set in this branch, so it stays whatever the manager held before.
        if (spanType == 1) {
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanSizeLookup(new GridLayoutManager
                    .SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 3;
                }
            });
        }
        else if(spanType != 2 && spanType != 4){
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanSizeLookup(new GridLayoutManager
                    .SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanCount(3);
        }
        else {
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanCount(2);
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanSizeLookup(new GridLayoutManager
                    .SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
        layoutParams.rightMargin = ScreenUtils.dp2px(13);
        recyclerView.setLayoutParams(layoutParams);
    }

    /**
     * Makes the same choices as applyHomeGridLayout with 15dp side and 8dp top margins, except
     * that a true isFaDetail sends spanType 4 into the three-column branch.
     */
    public static void applyGridLayoutWithPadding(RecyclerView recyclerView, final int spanType,boolean isFaDetail) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                recyclerView.getLayoutParams();
        layoutParams.leftMargin = ScreenUtils.dp2px(15);
        layoutParams.topMargin = ScreenUtils.dp2px(8);
        // Neither the right margin nor the span count is set in this branch.
        if (spanType == 1) {
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanSizeLookup(new GridLayoutManager
                    .SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 2;
                }


            });
        } else if (spanType == 4 && !isFaDetail) {
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanCount(2);
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanSizeLookup(new GridLayoutManager
                    .SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            layoutParams.rightMargin = (ScreenUtils.getScreenWidth()
                    - ScreenUtils.dp2px(30)) / 3 + ScreenUtils.dp2px(15);
        } else {
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanSizeLookup(new GridLayoutManager
                    .SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanCount(3);
            layoutParams.rightMargin = ScreenUtils.dp2px(15);
        }
        recyclerView.setLayoutParams(layoutParams);


    }

    /**
     * Mirrors applyDetailGridLayout, with 15dp side margins and an 8dp top margin in place of 13dp
     * and 6dp.
     */
    public static void applyCompactGridLayout(RecyclerView recyclerView, final int spanType) {
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams)
                recyclerView.getLayoutParams();
        layoutParams.leftMargin = ScreenUtils.dp2px(15);
        layoutParams.topMargin = ScreenUtils.dp2px(8);
        // As in applyDetailGridLayout, spanType 1 keeps the existing span count and gives every
        // item three spans.
        if (spanType == 1) {
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanSizeLookup(new GridLayoutManager
                    .SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 3;
                }
            });
        }
        else if(spanType != 2 && spanType != 4){
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanSizeLookup(new GridLayoutManager
                    .SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanCount(3);
        }
        else {
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanCount(2);
            ((GridLayoutManager) (recyclerView.getLayoutManager())).setSpanSizeLookup(new GridLayoutManager
                    .SpanSizeLookup() {
                @Override
                public int getSpanSize(int position) {
                    return 1;
                }
            });
        }
        layoutParams.rightMargin = ScreenUtils.dp2px(15);
        recyclerView.setLayoutParams(layoutParams);
    }
}
