/*
 * Builds a full-height placeholder entry for Integer data. It shows a loading, network-error or
 * empty state chosen by the factory's emptyState field rather than by the bound Integer. topOffset
 * is read once, when a(Context) sizes the layout, so it must be set before then. emptyState and
 * retryListener are read on each bind or retry. a(Context) stretches EmptyLayoutView over the
 * screen below the status bar and the offset, and routes retries to retryListener.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.os.Build;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.ui.callback.OnCancelListener;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.view.EmptyLayoutView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class SortEmptyFactory extends f {

    /**
     * Amount subtracted from the screen height, on top of the bar heights, when sizing the
     * placeholder; 0 unless setTopOffset is called.
     */
    private int topOffset;
    private OnCancelListener retryListener;
    /**
     * 0 by default, which matches none of the handled states, so a bind leaves the layout
     * unchanged until setEmptyState is called.
     */
    private int emptyState;

    public SortEmptyFactory() {
    }

    public SortEmptyFactory setTopOffset(int topOffset) {
        this.topOffset = topOffset;
        return this;
    }

    public SortEmptyFactory setRetryListener(OnCancelListener retryListener) {
        this.retryListener = retryListener;
        return this;
    }

    public SortEmptyFactory setEmptyState(int emptyState) {
        this.emptyState = emptyState;
        return this;
    }

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public SortItem createItem(ViewGroup parent) {
        return new SortItem(R.layout.factory_sort_empty, parent);
    }

    @Override
    public boolean a(Object data) {
        // Any Integer is accepted whatever its value, since the value is not used for display.
        return data instanceof Integer;
    }

    class SortItem extends e<Integer> {
        @BindView(R.id.emptyLayout)
        EmptyLayoutView mEmptyLayout;
        Context context;

        public SortItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            int statusBarHeight = ScreenUtils.getStatusBarHeight(context);
            int virtualBarHeigh = ScreenUtils.getNavigationBarHeight(context);
            int screenHeigh = ScreenUtils.getScreenHeight();

            int height = 0;
            // Worked example: a screen height of 1920, a status bar of 60 and a topOffset of 200
            // give 1660 here; below KitKat a navigation bar of 96 is also subtracted, giving 1564.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT){
                // KitKat 及以上不减去虚拟导航栏高度
                height = screenHeigh - statusBarHeight - topOffset;
            }else{
                height = screenHeigh - statusBarHeight - virtualBarHeigh - topOffset;
            }

            // The cast needs mEmptyLayout's layout params to be FrameLayout.LayoutParams, as a
            // FrameLayout parent provides; with any other type it throws ClassCastException.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) mEmptyLayout.getLayoutParams();
            layoutParams.height = height;

            // The params are set again so the new height is applied; changing the field alone does
            // not request a new layout.
            mEmptyLayout.setLayoutParams(layoutParams);

            mEmptyLayout.setOnReTryListener(new EmptyLayoutView.OnRetryListener() {
                @Override
                public void onRetry() {
                    // retryListener is read when the retry happens, so it can be set after the
                    // item exists; with none set, a retry does nothing.
                    if (retryListener != null) {
                        retryListener.onCancel();
                    }
                }

                @Override
                public void onStateClick(int state) {
                }
            });
        }

        @Override
        protected void a(int position, Integer data) {
            // 2: 加载中, 3: 网络不可用, 1: 空数据
            if (emptyState == 2) {
                // Each bind re-reads emptyState, so a value changed through setEmptyState takes
                // effect on this item's next bind; the bound Integer is not consulted.
                mEmptyLayout.showProgress();
            } else if (emptyState == 3) {
                mEmptyLayout.showErrorText(context.getString(R.string.error_net_unavailable));
            } else if (emptyState == 1) {
                mEmptyLayout.showState(4, context.getString(R.string.empty_sort));
            }
        }
    }
}
