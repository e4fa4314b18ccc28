/*
 * Shows one list of filter tabs in a RecyclerView driven by SortSelectAdapter and forwards the
 * index of a chosen tab to the listener set with setOnSortSelectListener. setDataList copies the
 * items into a reused list and rebuilds the RecyclerView; selectItem and getTongjiParams then work
 * on the adapter's data through each tab's isSelect flag.
 */
package com.sina.anime.view.selectLayout;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.ui.adapter.SortSelectAdapter;
import com.sina.anime.ui.callback.OnIndexSelectListener;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 条件筛选里面的tablayout
 **/
public class SelectTabLayout extends FrameLayout {

    /**
     * Created once and refilled in place by setDataList; this same list object is handed to each
     * new adapter.
     */
    private List<FilterItemBean> items = new ArrayList<>();
    private SortSelectAdapter tabAdapter;

    private OnIndexSelectListener sortListener;

    public void setOnSortSelectListener(OnIndexSelectListener sortListener) {
        this.sortListener = sortListener;
    }

    public SelectTabLayout(Context context) {
        this(context, null);
    }

    public SelectTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SelectTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    private void refreshTabs() {
        if (items == null || items.size() <= 0) {
            return;
        }
        buildList();
    }

    // 创建recyclerview
    private void buildList() {
        RecyclerView tabRecyclerView = new RecyclerView(getContext());
        tabAdapter = new SortSelectAdapter(tabRecyclerView, items);
        // sortListener is read at selection time, so it may be set before or after the data.
        tabAdapter.setSortSelectListener(index -> {
            if (sortListener != null) {
                sortListener.onIndexSelected(index);
            }
        });
        // Each rebuild replaces the previous RecyclerView rather than adding a second one.
        removeAllViews();
        addView(tabRecyclerView);
    }

    public void setDataList(List<FilterItemBean> list) {
        // Null or empty input keeps the current tabs.
        if (list == null || list.size() <= 0) {
            return;
        }
        if (this.items != null) {
            this.items.clear();
            this.items.addAll(list);
        }
        refreshTabs();
    }

    /**
     * Marks only the tab at index as selected and clears the rest, so an index outside the list
     * clears every tab; items that are not FilterItemBean are skipped.
     */
    public void selectItem(int index) {
        if (tabAdapter != null && tabAdapter.getDataList() != null && !tabAdapter.getDataList().isEmpty()) {
            for (int i = 0; i < tabAdapter.getDataList().size(); i++) {
                Object object = tabAdapter.getDataList().get(i);
                if (object instanceof FilterItemBean) {
                    FilterItemBean tab = (FilterItemBean) object;
                    if (i == index) {
                        tab.isSelect = true;
                    } else {
                        tab.isSelect = false;
                    }
                }
            }
            tabAdapter.refresh();
        }
    }

    // 结果统计数据
    public Map<String, String> getTongjiParams() {
        // Each selected tab adds its id under tongjiIdKey and its name under tongjiNameKey; one
        // selected tab gives exactly two entries, and a repeated key keeps the later tab's value.
        Map<String, String> params = new LinkedHashMap<>();
        if (tabAdapter == null || tabAdapter.getDataList() == null || tabAdapter.getDataList().isEmpty()) {
            return params;
        }
        for (int i = 0; i < tabAdapter.getDataList().size(); i++) {
            Object object = tabAdapter.getDataList().get(i);
            if (object instanceof FilterItemBean) {
                FilterItemBean tab = (FilterItemBean) object;
                if (tab.isSelect) {
                    params.put(tab.tongjiIdKey, tab.id);
                    params.put(tab.tongjiNameKey, tab.name);
                }
            }
        }
        return params;
    }
}
