/*
 * Renders a bottom section for a PicDetailsBean that lists preview pictures in a nested two-column
 * staggered grid. The factory accepts only PicDetailsBean and inflates item_pic_bottom. Each bind
 * either builds a fresh adapter over mPreviewBottomList that feeds its items to a PicFactory, or
 * hides the title and removes the adapter when the list is null or empty.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.pic.PicDetailsBean;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class PicBottomFactory extends f {

    @Override
    public e b(ViewGroup parent) {return createItem(parent);}

    @Override
    public boolean a(Object data) {return data instanceof PicDetailsBean;}

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.item_pic_bottom, parent);
    }

    public class Item extends e<PicDetailsBean> {
        Context context;

        @BindView(R.id.textTitle)
        TextView mTextTitle;
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            // The empty listener makes the view clickable while doing nothing on a tap.
            B().setOnClickListener(view -> {});
        }

        @Override
        protected void a(int position, PicDetailsBean data) {
            // A null bean leaves the title visibility and the grid adapter as they were.
            if (data != null) {
                if (data.mPreviewBottomList != null && !data.mPreviewBottomList.isEmpty()) {
                    mTextTitle.setVisibility(View.VISIBLE);
                    bindPreviewList(data);
                } else {
                    mTextTitle.setVisibility(View.GONE);
                    mRecyclerView.setAdapter(null);
                }
            }
        }

        private AssemblyRecyclerAdapter adapter;

        private void bindPreviewList(PicDetailsBean data) {
            // A new layout manager and a new adapter are created on every bind, replacing the
            // previous ones; the adapter field holds only the latest one.
            StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(staggeredGridLayoutManager);
            adapter = new AssemblyRecyclerAdapter(data.mPreviewBottomList);
            // PicFactory receives PicBottomFactory.class as its constructor argument.
            adapter.a(new PicFactory(PicBottomFactory.class));
            mRecyclerView.setAdapter(adapter);
        }

    }
}
