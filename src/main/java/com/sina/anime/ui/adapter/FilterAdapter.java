/*
 * Shows filter options in a grid whose column count comes from ScreenUtils.getSpanCount, keeps the
 * selection in a SelectItemFactory and reads it back as an item. The constructor keeps the list,
 * builds the grid and factory, attaches the adapter and passes the list to a.
 */
package com.sina.anime.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sina.anime.base.ItemActionListener;
import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.ui.factory.SelectItemFactory;
import com.sina.anime.utils.ScreenUtils;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

public class FilterAdapter extends AssemblyRecyclerAdapter {
    private List<FilterItemBean> filterItems;
    public SelectItemFactory factory;

    public FilterAdapter(RecyclerView recyclerView, List<FilterItemBean> list) {
        super((List<?>) null);
        this.filterItems = list;
        setupView(recyclerView, list);
    }

    private void setupView(RecyclerView recyclerView, List<FilterItemBean> list) {
        // Turns off the overscroll glow.
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        recyclerView.setLayoutManager(new GridLayoutManager(recyclerView.getContext(), ScreenUtils.getSpanCount()));
        factory = new SelectItemFactory();
        a(factory);
        recyclerView.setAdapter(this);
        a(list);
    }

    /**
     * Hands the listener to the factory, which the constructor has already built.
     */
    public void setItemSelectListener(ItemActionListener listener) {
        if (factory != null) {
            factory.setListener(listener);
        }
    }

    /**
     * Maps the factory's selectedPosition back into the constructor's list; a negative index or
     * one past the end gives null, for example 5 with a 5-item list.
     */
    public FilterItemBean getSelectedItem() {
        if (factory != null && filterItems != null) {
            int selectIndex = factory.selectedPosition;
            if (selectIndex >= 0 && selectIndex <= filterItems.size() - 1) {
                return filterItems.get(selectIndex);
            }
        }
        return null;
    }
}
