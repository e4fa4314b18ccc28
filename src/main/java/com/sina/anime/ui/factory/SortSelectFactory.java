/*
 * Builds a sort selector entry around SelectLayout for SortFilterBean data, with state shared
 * through factory fields. A bind stores its bean in filterBean and loads endAndPlayList into the
 * layout. a(Context) reloads that list when a bean is already known. Option clicks are passed on
 * to selectListener. The first global layout pass seen while layoutListener is set is forwarded to
 * it once.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.ItemActionListener;
import com.sina.anime.bean.comic.SortFilterBean;
import com.sina.anime.view.selectLayout.SelectLayout;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

/**
 * 排序 选择器
 */

public class SortSelectFactory extends f {

    public SortSelectFactory() {
    }

    /**
     * Raw ItemActionListener, read on each option click; when it is null a click does nothing
     * beyond returning true.
     */
    private ItemActionListener selectListener;
    private ViewTreeObserver.OnGlobalLayoutListener layoutListener;
    /**
     * Shared by every SortItem from this factory: it holds the last bean bound by any of them.
     */
    private SortFilterBean filterBean;
    private SortItem item;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public SortItem createItem(ViewGroup parent) {
        // Each call replaces item, so it holds only the most recently created SortItem.
        item = new SortItem(R.layout.factory_sort_select, parent);
        return item;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof SortFilterBean;
    }

    class SortItem extends e<SortFilterBean> {
        @BindView(R.id.selectLayout)
        SelectLayout mSelectLayout;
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
            mSelectLayout.setOnSelectClickedListener(new ItemActionListener() {
                @Override
                public boolean onAction(View v, int position, Object data, Object... o) {
                    if (selectListener != null) {
                        // The varargs array o is passed on as the array itself, so the receiver
                        // sees the same extra arguments.
                        selectListener.onAction(v, position, data, o);
                    }
                    // true is returned whether or not a listener exists.
                    return true;
                }
            });
            // The list is set here only once a SortFilterBean is known, and again on every bind.
            if (filterBean != null) {
                mSelectLayout.setDataList(filterBean.endAndPlayList);
            }
            // The observer stays registered across layout passes until one pass finds
            // layoutListener set. That pass forwards the call and removes the observer, so
            // layoutListener runs at most once per SortItem.
            mSelectLayout.getViewTreeObserver().addOnGlobalLayoutListener(
                    new ViewTreeObserver.OnGlobalLayoutListener() {
                        @Override
                        public void onGlobalLayout() {
                            if (layoutListener != null) {
                                layoutListener.onGlobalLayout();
                                mSelectLayout.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                            }
                        }
                    }
            );
        }

        @Override
        protected void a(int position, SortFilterBean data) {
            filterBean = data;
            // data must not be null, because endAndPlayList is read from it directly; filterBean
            // is updated first.
            mSelectLayout.setDataList(data.endAndPlayList);
        }
    }
}
