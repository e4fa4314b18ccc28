package com.sina.anime.utils;

import android.animation.Animator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

/**
 * Provides RecyclerView scrolling checks and scale-and-fade show and hide animations for views.
 * scrollToTop limits the smooth scroll by jumping close to the top first, and each animation
 * method cancels any running animation on the view before starting its own.
 */
public class ViewUtils {

    public static boolean isPastSecondItem(RecyclerView recyclerView) {
        if (recyclerView != null && recyclerView.getLayoutManager() != null) {
            RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                // GridLayoutManager is a LinearLayoutManager, so grids are covered. True means the
                // third item or a later one is the first visible; any other layout manager gives
                // false.
                return ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition() >= 2;
            }
        }
        return false;
    }

    public static void scrollToTop(RecyclerView recyclerView, AssemblyRecyclerAdapter adapter, boolean smooth) {
        // Nothing happens for a null view or adapter, or when a() returns zero or less.
        if (recyclerView == null || adapter == null || adapter.a() <= 0) {
            return;
        }

        RecyclerView.LayoutManager layoutManager = recyclerView.getLayoutManager();
        if (layoutManager == null) {
            return;
        }

        if (smooth) {
            int firstVisibleItemPosition = 0;
            int maxScrollToPosition = 5;
            if (layoutManager instanceof GridLayoutManager) {
                GridLayoutManager gridLayoutManager = (GridLayoutManager) layoutManager;
                firstVisibleItemPosition = gridLayoutManager.findFirstVisibleItemPosition();
                maxScrollToPosition = 5 * gridLayoutManager.getSpanCount();
            } else {
                // Layout managers other than grids are cast to LinearLayoutManager here.
                firstVisibleItemPosition = ((LinearLayoutManager) layoutManager).findFirstVisibleItemPosition();
            }

            // scrollToPosition(maxScrollToPosition) has to run before smoothScrollToPosition(0), and only when
            // firstVisibleItemPosition is past the cap. For grids the cap is five times getSpanCount().
            if (firstVisibleItemPosition > maxScrollToPosition) {
                // With 3 spans the cap is 15, so a grid showing item 40 first jumps to 15 and
                // smooth scrolls only from there, while a linear list at item 4 with cap 5 just
                // smooth scrolls.
                recyclerView.scrollToPosition(maxScrollToPosition);
            }
            recyclerView.smoothScrollToPosition(0);
        } else {
            if (recyclerView.getLayoutManager() instanceof LinearLayoutManager) {
                LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
                // Offset 0 puts item 0 flush with the top edge.
                linearLayoutManager.scrollToPositionWithOffset(0, 0);
            }
        }
    }

    public static void animateShow(final View view) {
        view.animate().cancel();
        // Only a view that is not visible starts from zero scale and alpha; an already visible one
        // animates from its current scale and alpha.
        if (view.getVisibility() != View.VISIBLE) {
            view.setAlpha(0);
            view.setScaleY(0);
            view.setScaleX(0);
        }
        view.animate().scaleX(1).scaleY(1).alpha(1).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // Visibility switches at the start so the view is visible while it grows.
                view.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }

    public static void animateHide(final View view) {
        view.animate().cancel();
        view.animate().scaleX(0).scaleY(0).alpha(0).setDuration(200).setListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // GONE is applied only after the 200 ms shrink and fade finish.
                view.setVisibility(View.GONE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }
        });
    }
}
