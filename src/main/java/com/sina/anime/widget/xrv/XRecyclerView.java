/*
 * Wraps the caller's adapter in WrapAdapter, which adds a header row at position 0 and, while
 * hasFooter holds, a footer row at the end, shifting every item position by one. DataObserver
 * forwards the inner adapter's changes with the same shift. Moves at the top drive the header's
 * pull, and a lift can start a refresh; reaching the end at rest or tapping the footer calls
 * loadMore. The header's state and isLoadingData gate each other, so a load-more does not start
 * during a refresh and a pulled refresh does not start during a load-more. The caller ends each
 * load with refreshComplete, loadMoreComplete, setNoMore or stopLoading.
 */
package com.sina.anime.widget.xrv;

import android.content.Context;
import android.support.annotation.NonNull;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import java.util.List;

/**
 * RecyclerView with a pull-to-refresh header and a load-more footer. The adapter given to
 * setAdapter is wrapped: position 0 is the refresh header, the items follow, and the footer
 * (while loading more is enabled and the footer is visible) comes last.
 */
public class XRecyclerView extends RecyclerView {

    public interface LoadingListener {
        void onRefresh();

        void onLoadMore();
    }

    /**
     * If the inner adapter returns either of these types, getItemViewType throws, because they
     * would collide with the fixed rows.
     */
    private static final int TYPE_REFRESH_HEADER = 10000;
    private static final int TYPE_FOOTER = 10001;
    /**
     * A pull moves the header by half the finger's travel.
     */
    private static final float DRAG_RATE = 2f;

    /**
     * The single view behind position 0. It is created once in the constructor, so its state
     * survives a change of adapter.
     */
    public PullDownHeader mRefreshHeader;
    private LoadMoreFooter mFootView;
    private LoadingListener mLoadingListener;
    private WrapAdapter mWrapAdapter;
    private boolean pullRefreshEnabled = true;
    private boolean loadingMoreEnabled = true;
    private boolean footViewVisible = true;
    private boolean isLoadingData = false;
    private boolean isNoMore = false;
    /**
     * Footer state shown when there is no more: 2 text only, 3 image that opens on a pull.
     */
    private int noMoreState = 2;
    /**
     * −1 means no gesture base. onTouchEvent sets it from the first event it sees and resets it on
     * a lift.
     */
    private float mLastY = -1;
    /**
     * Handed to the footer with each idle or no-more state; loadMore itself ignores a tap while a
     * load runs or after no more.
     */
    private final OnClickListener footerClick = v -> loadMore();
    private final AdapterDataObserver mDataObserver = new DataObserver();

    public XRecyclerView(Context context) {
        this(context, null);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mRefreshHeader = new PullDownHeader(context);
        mFootView = new LoadMoreFooter(context);
        // The footer starts in state 1, the state used when nothing is loading and more pages
        // remain.
        mFootView.setState(1, footerClick);
    }

    public void setLoadingListener(LoadingListener listener) {
        mLoadingListener = listener;
    }

    public void setPullRefreshEnabled(boolean enabled) {
        pullRefreshEnabled = enabled;
    }

    public boolean isPullRefreshEnabled() {
        return pullRefreshEnabled;
    }

    /**
     * Disabling also removes the footer from the list.
     */
    public void setLoadingMoreEnabled(boolean enabled) {
        // Returns early so an unchanged flag does not cost a full notifyDataSetChanged.
        if (loadingMoreEnabled == enabled) return;
        loadingMoreEnabled = enabled;
        if (!enabled) {
            // Clears any running load so isLoadingData cannot block loadMore after loading more is
            // enabled again.
            isLoadingData = false;
            mFootView.setState(isNoMore ? noMoreState : 1, footerClick);
        }
        // The footer row appears or disappears because getItemCount reads hasFooter.
        notifyFooterPresence();
    }

    public boolean isLoadingMoreEnabled() {
        return loadingMoreEnabled;
    }

    public void setFootViewVisible(boolean visible) {
        if (footViewVisible == visible) return;
        footViewVisible = visible;
        notifyFooterPresence();
    }

    public boolean isRefreshing() {
        return mRefreshHeader.getState() == PullDownHeader.STATE_REFRESHING;
    }

    public boolean isLoadingMore() {
        return isLoadingData;
    }

    /**
     * True while a refresh or a load-more runs.
     */
    public boolean isLoading() {
        return isRefreshing() || isLoadingData;
    }

    /**
     * True once an adapter and a loading listener are set, so a load can be asked for.
     */
    public boolean isReady() {
        return mWrapAdapter != null && mLoadingListener != null;
    }

    /**
     * Scrolls to the top, opens the header and asks the listener to refresh. Ignored while pull
     * refresh is off, without a listener or while a refresh runs.
     */
    public void refresh() {
        if (!pullRefreshEnabled || mLoadingListener == null || isRefreshing()) return;
        // Brings position 0, the header row, into view so its opening shows.
        scrollToPosition(0);
        mRefreshHeader.setState(PullDownHeader.STATE_REFRESHING);
        mLoadingListener.onRefresh();
    }

    /**
     * Closes the header after a refresh and clears the no-more state, as page 1 was reloaded.
     */
    public void refreshComplete() {
        mRefreshHeader.refreshComplete();
        setNoMore(false);
    }

    /**
     * Starts loading the next page, as scrolling to the end or tapping the footer does.
     */
    public void loadMore() {
        // Each guard blocks a second start: no listener, disabled, already loading, no more pages,
        // or a refresh running.
        if (mLoadingListener == null || !loadingMoreEnabled || isLoadingData || isNoMore || isRefreshing()) {
            return;
        }
        isLoadingData = true;
        // While loading, the footer is in state 0 with no click listener.
        mFootView.setState(0, null);
        mLoadingListener.onLoadMore();
    }

    public void loadMoreComplete() {
        isLoadingData = false;
        // Returns the footer to idle, or to the chosen no-more look when isNoMore is set.
        mFootView.setState(isNoMore ? noMoreState : 1, footerClick);
    }

    /**
     * Ends both a refresh and a load-more.
     */
    public void stopLoading() {
        mRefreshHeader.refreshComplete();
        loadMoreComplete();
    }

    /**
     * No more pages: the footer shows the no-more text and scrolling no longer loads.
     */
    public void setNoMore(boolean noMore) {
        // No more pages also ends a running load, so isLoadingData is cleared here.
        isLoadingData = false;
        isNoMore = noMore;
        mFootView.setState(noMore ? noMoreState : 1, footerClick);
    }

    /**
     * No more pages, shown as the no-more image with the given hint, opened by pulling up at the
     * end of the list.
     */
    public void setNoMore(boolean noMore, String hint) {
        mFootView.setNoMoreHint(hint);
        // noMoreState is kept, so later setNoMore(true) and loadMoreComplete calls keep the image
        // look until setNoMoreWithText sets 2 again.
        noMoreState = 3;
        setNoMore(noMore);
    }

    /**
     * No more pages, shown as the given text.
     */
    public void setNoMoreWithText(boolean noMore, String text) {
        mFootView.setNoMoreHint(text);
        noMoreState = 2;
        setNoMore(noMore);
    }

    @Override
    public void setAdapter(Adapter adapter) {
        // Detaches from the previous inner adapter so its changes no longer reach this list.
        if (mWrapAdapter != null) {
            mWrapAdapter.adapter.unregisterAdapterDataObserver(mDataObserver);
        }
        if (adapter == null) {
            mWrapAdapter = null;
            super.setAdapter(null);
            return;
        }
        mWrapAdapter = new WrapAdapter(adapter);
        super.setAdapter(mWrapAdapter);
        // From now on, every change of the inner adapter reaches DataObserver, which shifts it by
        // one for the wrapper.
        adapter.registerAdapterDataObserver(mDataObserver);
    }

    private boolean hasFooter() {
        return loadingMoreEnabled && footViewVisible;
    }

    private void notifyFooterPresence() {
        if (mWrapAdapter != null) {
            // A full notify, because the footer's presence changes both the row count and the last
            // position.
            mWrapAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        // Only a scroll coming to rest can trigger a load, and only with a listener and loading
        // more enabled.
        if (state != SCROLL_STATE_IDLE || mLoadingListener == null || !loadingMoreEnabled) return;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager == null) return;
        int lastVisible;
        if (layoutManager instanceof LinearLayoutManager) {
            lastVisible = ((LinearLayoutManager) layoutManager).findLastVisibleItemPosition();
        } else if (layoutManager instanceof StaggeredGridLayoutManager) {
            int[] into = ((StaggeredGridLayoutManager) layoutManager).findLastVisibleItemPositions(null);
            // Takes the largest of the spans' last positions; spans ending at 8 and 10 give 10.
            lastVisible = into[0];
            for (int value : into) lastVisible = Math.max(lastVisible, value);
        } else {
            // Other layout managers never load on scroll; only a footer tap does.
            return;
        }
        // Loads once the last row (the footer) is on screen in a list longer than the screen;
        // a shorter list loads by a tap on the footer.
        if (layoutManager.getChildCount() > 0 && lastVisible >= layoutManager.getItemCount() - 1
                && layoutManager.getItemCount() > layoutManager.getChildCount()) {
            // With 22 rows, 8 of them on screen and the last visible position at 21, this loads; 7
            // rows that all fit on screen do not.
            loadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        // A move can arrive before any down has set a base, so the first event seen sets one.
        if (mLastY == -1) {
            mLastY = ev.getRawY();
        }
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                mLastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Raw screen coordinates, so the list's own scrolling does not move the reference
                // point.
                float deltaY = ev.getRawY() - mLastY;
                mLastY = ev.getRawY();
                // The header follows the finger only while its row is attached and no load-more is
                // running.
                if (isOnTop() && pullRefreshEnabled && !isLoadingData) {
                    mRefreshHeader.onMove(deltaY / DRAG_RATE);
                    // While refreshing, the move still resizes the header but also scrolls the
                    // list.
                    if (mRefreshHeader.getVisibleHeight() > 0
                            && mRefreshHeader.getState() < PullDownHeader.STATE_REFRESHING) {
                        // The pull takes the move; the list itself does not scroll.
                        return false;
                    }
                }
                // An upward move where the list cannot scroll further passes its negative delta to
                // the footer's onPull.
                if (deltaY < 0 && hasFooter() && !canScrollVertically(1)) {
                    mFootView.onPull(deltaY);
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                mLastY = -1;
                if (isOnTop() && pullRefreshEnabled && !isLoadingData) {
                    // releaseAction runs on every lift at the top; onRefresh is called only when
                    // it reports a newly started refresh.
                    if (mRefreshHeader.releaseAction() && mLoadingListener != null) {
                        mLoadingListener.onRefresh();
                    }
                }
                if (hasFooter()) {
                    // The footer is told of every lift while it is present, whether or not it was
                    // pulled.
                    mFootView.onRelease();
                }
                break;
            default:
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * The list is at its top while the header row is attached.
     */
    private boolean isOnTop() {
        // RecyclerView detaches the header row once position 0 leaves the screen, and the row then
        // has no parent.
        return mRefreshHeader.getParent() != null;
    }

    private class DataObserver extends AdapterDataObserver {
        @Override
        public void onChanged() {
            // Forwarded unchanged, because the header and footer rows follow from the inner count.
            if (mWrapAdapter != null) mWrapAdapter.notifyDataSetChanged();
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount) {
            // Inner position p is wrapped position p + 1, because the header takes 0; an inner
            // change at 0 becomes 1.
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeChanged(int positionStart, int itemCount, Object payload) {
            mWrapAdapter.notifyItemRangeChanged(positionStart + 1, itemCount, payload);
        }

        @Override
        public void onItemRangeInserted(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeInserted(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeRemoved(int positionStart, int itemCount) {
            mWrapAdapter.notifyItemRangeRemoved(positionStart + 1, itemCount);
        }

        @Override
        public void onItemRangeMoved(int fromPosition, int toPosition, int itemCount) {
            // Both ends are shifted by one for the header row.
            mWrapAdapter.notifyItemMoved(fromPosition + 1, toPosition + 1);
        }
    }

    /**
     * Marks header and footer holders so lifecycle callbacks for them are not passed to the inner
     * adapter.
     */
    private static class FixedViewHolder extends ViewHolder {
        FixedViewHolder(View itemView) {
            super(itemView);
        }
    }

    private class WrapAdapter extends Adapter<ViewHolder> {

        final Adapter adapter;

        WrapAdapter(Adapter adapter) {
            this.adapter = adapter;
            // Must run here, before the wrapper gets observers, because
            // RecyclerView.Adapter.setHasStableIds throws once an adapter has observers.
            setHasStableIds(adapter.hasStableIds());
        }

        boolean isFixed(int position) {
            // Position 0 is always the header; the last position is the footer only while
            // hasFooter holds.
            return position == 0 || (hasFooter() && position == getItemCount() - 1);
        }

        @Override
        public int getItemCount() {
            // 20 inner items give 22 rows with the footer and 21 without it.
            return adapter.getItemCount() + 1 + (hasFooter() ? 1 : 0);
        }

        @Override
        public int getItemViewType(int position) {
            if (position == 0) return TYPE_REFRESH_HEADER;
            if (hasFooter() && position == getItemCount() - 1) return TYPE_FOOTER;
            int type = adapter.getItemViewType(position - 1);
            if (type == TYPE_REFRESH_HEADER || type == TYPE_FOOTER) {
                throw new IllegalStateException("XRecyclerView reserves view types 10000 and 10001");
            }
            return type;
        }

        @Override
        public long getItemId(int position) {
            // Fixed rows have no id, even when the inner adapter uses stable ids.
            if (isFixed(position)) return NO_ID;
            return adapter.getItemId(position - 1);
        }

        @NonNull
        @Override
        public ViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            // Returns the same header and footer views each time, because each exists only once.
            if (viewType == TYPE_REFRESH_HEADER) return new FixedViewHolder(mRefreshHeader);
            if (viewType == TYPE_FOOTER) return new FixedViewHolder(mFootView);
            return adapter.onCreateViewHolder(parent, viewType);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position) {
            // Fixed rows need no binding, because their views are updated directly by the header
            // and footer methods.
            if (!isFixed(position)) adapter.onBindViewHolder(holder, position - 1);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onBindViewHolder(@NonNull ViewHolder holder, int position, @NonNull List<Object> payloads) {
            if (!isFixed(position)) adapter.onBindViewHolder(holder, position - 1, payloads);
        }

        @Override
        public void onAttachedToRecyclerView(@NonNull RecyclerView recyclerView) {
            super.onAttachedToRecyclerView(recyclerView);
            LayoutManager manager = recyclerView.getLayoutManager();
            if (manager instanceof GridLayoutManager) {
                final GridLayoutManager grid = (GridLayoutManager) manager;
                // Keeps the previous lookup for item rows, which it receives in wrapped positions,
                // so the caller's spans stay while the fixed rows take the full width.
                final GridLayoutManager.SpanSizeLookup old = grid.getSpanSizeLookup();
                grid.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
                    @Override
                    public int getSpanSize(int position) {
                        return isFixed(position) ? grid.getSpanCount() : old.getSpanSize(position);
                    }
                });
            }
            adapter.onAttachedToRecyclerView(recyclerView);
        }

        @Override
        public void onDetachedFromRecyclerView(@NonNull RecyclerView recyclerView) {
            adapter.onDetachedFromRecyclerView(recyclerView);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewAttachedToWindow(@NonNull ViewHolder holder) {
            if (holder instanceof FixedViewHolder) {
                ViewGroup.LayoutParams lp = holder.itemView.getLayoutParams();
                // In a staggered grid, the header and footer are stretched across every span.
                if (lp instanceof StaggeredGridLayoutManager.LayoutParams) {
                    ((StaggeredGridLayoutManager.LayoutParams) lp).setFullSpan(true);
                }
                return;
            }
            adapter.onViewAttachedToWindow(holder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewDetachedFromWindow(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) adapter.onViewDetachedFromWindow(holder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public void onViewRecycled(@NonNull ViewHolder holder) {
            if (!(holder instanceof FixedViewHolder)) adapter.onViewRecycled(holder);
        }

        @Override
        @SuppressWarnings("unchecked")
        public boolean onFailedToRecycleView(@NonNull ViewHolder holder) {
            // Fixed holders answer false, and only item holders are asked through the inner
            // adapter.
            return !(holder instanceof FixedViewHolder) && adapter.onFailedToRecycleView(holder);
        }
    }
}
