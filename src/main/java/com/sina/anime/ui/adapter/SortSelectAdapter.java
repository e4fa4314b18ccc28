/*
 * Grid adapter for FilterItemBean choices that sets itself up in its constructor. It gives the
 * RecyclerView a grid layout and creates a SortSelectItemFactory whose index taps go to an
 * optional OnIndexSelectListener. It then attaches itself to the view and hands the factory and
 * the list to a(...).
 */
package com.sina.anime.ui.adapter;

import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.sina.anime.bean.comic.FilterItemBean;
import com.sina.anime.ui.callback.OnIndexSelectListener;
import com.sina.anime.ui.factory.SortSelectItemFactory;
import com.sina.anime.utils.ScreenUtils;

import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

public class SortSelectAdapter extends AssemblyRecyclerAdapter {

    private OnIndexSelectListener sortSelectListener;
    public SortSelectItemFactory sortSelectItemFactory;

    public SortSelectAdapter(RecyclerView recyclerView, List<FilterItemBean> dataList) {
        super((List) null);
        setupRecyclerView(recyclerView, dataList);
    }

    public void setSortSelectListener(OnIndexSelectListener listener) {
        this.sortSelectListener = listener;
    }

    private void setupRecyclerView(RecyclerView recyclerView, List<FilterItemBean> dataList) {
        // 关闭RecyclerView回弹
        recyclerView.setOverScrollMode(View.OVER_SCROLL_NEVER);

        // The column count is whatever ScreenUtils.c() returns when the adapter is built; nothing
        // here recomputes it later.
        GridLayoutManager layoutManager = new GridLayoutManager(recyclerView.getContext(), ScreenUtils.c());
        recyclerView.setLayoutManager(layoutManager);

        sortSelectItemFactory = new SortSelectItemFactory();
        // The field is read at tap time, so setSortSelectListener may be called after
        // construction; taps before that are dropped.
        sortSelectItemFactory.setListener(index -> {
            if (sortSelectListener != null) {
                sortSelectListener.onIndexSelected(index);
            }
        });
        a(sortSelectItemFactory);
        recyclerView.setAdapter(this);
        a(dataList);

    }

}
