/*
 * Builds an XRecyclerView in a bare activity, sizes it 480 by 800 inside a frame, and drives it
 * with synthetic touch events, scroll-state calls and direct calls to refresh, loadMore and their
 * completion methods. A listener counts onRefresh and onLoadMore calls in refreshes and loads,
 * which each test compares after each step. settle runs the main looper for two seconds so that
 * header animations and layout finish before sizes are read. ItemsAdapter supplies count blank
 * rows of 100 px, which the list wraps with its refresh header at position 0 and a load-more
 * footer at the end.
 */
package com.sina.anime.widget.xrv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.kanmanhuan.migu.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class XRecyclerViewTest {

    private XRecyclerView list;
    private ItemsAdapter items;
    /**
     * Listener counters; JUnit makes a new instance for each test, so each test starts them at
     * zero.
     */
    private int refreshes;
    private int loads;

    @Before
    public void setUp() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The theme is set before XRecyclerView is constructed, so the views it inflates get the
        // app theme.
        activity.setTheme(R.style.AppTheme);
        list = new XRecyclerView(activity);
        list.setLayoutManager(new LinearLayoutManager(activity));
        items = new ItemsAdapter();
        list.setAdapter(items);
        list.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                refreshes++;
            }

            @Override
            public void onLoadMore() {
                loads++;
            }
        });
        FrameLayout root = new FrameLayout(activity);
        // A fixed 480 x 800 frame gives the list a real layout size, in which only a handful of
        // 100 px rows fit.
        root.addView(list, new FrameLayout.LayoutParams(480, 800));
        activity.setContentView(root);
        settle();
    }

    private void settle() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
    }

    /**
     * A finger pull from y 100 down by the given distance, in steps of 20 px, then released.
     */
    private void pull(int distance) {
        // All events share one timestamp. With distance 300, moves go to y 120, 140, and so on up
        // to 400, and the finger lifts at 400.
        long t = SystemClock.uptimeMillis();
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 100, 0));
        for (int y = 120; y <= 100 + distance; y += 20) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
        }
        list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 100 + distance, 0));
    }

    @Test
    public void pullPastTheHeaderRefreshesUntilRefreshComplete() {
        // If the refresh height were 100, pull(100) would show the header at 50 and stay short,
        // while pull(300) would show 150 and pass the refresh height.
        int headerHeight = list.mRefreshHeader.getRefreshHeight();
        // The header follows half the finger's travel: a pull of its own height is too short.
        pull(headerHeight);
        assertEquals(0, refreshes);
        assertFalse(list.isRefreshing());
        settle();
        // A short pull springs back: after settling, none of the header is visible.
        assertEquals(0, list.mRefreshHeader.getVisibleHeight());

        pull(3 * headerHeight);
        assertEquals(1, refreshes);
        assertTrue(list.isRefreshing());
        settle();
        // While refreshing, the header rests at exactly its refresh height.
        assertEquals(headerHeight, list.mRefreshHeader.getVisibleHeight());
        // While refreshing, loading more is refused.
        list.loadMore();
        assertEquals(0, loads);

        list.refreshComplete();
        settle();
        assertFalse(list.isRefreshing());
        assertEquals(0, list.mRefreshHeader.getVisibleHeight());

        // refresh() from code asks the listener too, once.
        list.refresh();
        // The second call adds nothing while the first refresh is still running, so the count goes
        // from 1 to 2, not 3.
        list.refresh();
        assertEquals(2, refreshes);
    }

    @Test
    public void loadsMoreAtTheEndOnceUntilCompleteAndNotWhenNoMore() {
        // Forty rows is far more than the screen holds, so reaching the end takes a scroll.
        items.count = 40;
        items.notifyItemRangeInserted(0, 40);
        settle();
        // Header first, then the items, then the footer.
        assertEquals(42, list.getAdapter().getItemCount());
        assertSame(list.mRefreshHeader, list.findViewHolderForAdapterPosition(0).itemView);

        // Position 41 is the footer, after the header and the 40 items; going idle there starts
        // one load.
        list.scrollToPosition(41);
        settle();
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads);
        assertTrue(list.isLoadingMore());
        // A second idle while a load is in progress does not ask again.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(1, loads);

        list.loadMoreComplete();
        // After loadMoreComplete, the same idle at the end loads again, bringing the count to 2.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads);

        // setNoMore(true) also clears the loading flag, and idle calls at the end then load
        // nothing.
        list.setNoMore(true);
        assertFalse(list.isLoadingMore());
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(2, loads);

        // A finished refresh reloaded page 1, so there may be more again.
        list.refreshComplete();
        // refreshComplete clears the no-more state, so the next idle at the end loads a third
        // time.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(3, loads);
    }

    @Test
    public void aShortListLoadsMoreByATapOnTheFooter() {
        // With two rows, the header, two items and the footer make four adapter positions, so the
        // footer sits at position 3.
        items.count = 2;
        items.notifyDataSetChanged();
        settle();
        View footer = list.findViewHolderForAdapterPosition(3).itemView;
        assertTrue(footer instanceof LoadMoreFooter);
        // The whole list is on screen, so reaching its end loads nothing by itself.
        list.onScrollStateChanged(RecyclerView.SCROLL_STATE_IDLE);
        assertEquals(0, loads);
        // With no scrolling possible, the footer's click is what starts a load here.
        footer.performClick();
        assertEquals(1, loads);

        // Turning loading more off drops the footer, leaving the header plus two items, which is 3
        // positions, and makes loadMore do nothing.
        list.setLoadingMoreEnabled(false);
        settle();
        assertEquals(3, list.getAdapter().getItemCount());
        list.loadMore();
        assertEquals(1, loads);
    }

    /**
     * Gives count blank rows of 100 px. Tests set count and then notify the adapter themselves,
     * because changing the field alone tells the list nothing.
     */
    private static class ItemsAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
        int count;

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = new View(parent.getContext());
            view.setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 100));
            return new RecyclerView.ViewHolder(view) {
            };
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        }

        @Override
        public int getItemCount() {
            return count;
        }
    }
}
