/*
 * Renders a PicItemBean flagged isTopData as a vertical RecyclerView of its images, filled by
 * ImagePieceAdapter. Each Item inflates item_pic_top, binds the RecyclerView through ButterKnife
 * in y(), and keeps the context from a(Context) for the layout manager and adapter. Binding a bean
 * with no images clears the adapter instead of showing old content.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.ui.adapter.ImagePieceAdapter;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class PicTopFactory extends f{

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object o) {
        // Only beans with isTopData set match here, while PicFactory accepts every PicItemBean.
        if(o instanceof PicItemBean && ((PicItemBean) o).isTopData){
            return true;
        }else{
            return false;
        }
    }

    public Item createItem(ViewGroup parent){
        return new Item(R.layout.item_pic_top, parent);
    }

    public class Item extends e<PicItemBean> {
        @BindView(R.id.recyclerView)
        RecyclerView mRecyclerView;

        Context context;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context attachedContext) {
            context = attachedContext;
            //空点击, 消费整项的点击事件
            B().setOnClickListener(view -> {
            });
        }

        @Override
        protected void a(final int position, final PicItemBean bean) {

            // With a null bean or a null or empty list, the adapter of mRecyclerView is cleared
            // and the method returns.
            if(bean == null || bean.imgList == null || bean.imgList.isEmpty()){
                mRecyclerView.setAdapter(null);
                return;
            }
            // A fresh layout manager and ImagePieceAdapter are created on every bind, so nothing
            // carries over from the bean bound before.
            LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context);
            linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
            mRecyclerView.setLayoutManager(linearLayoutManager);

            ImagePieceAdapter adapter = new ImagePieceAdapter(context);
            adapter.setImages(bean.imgList);

            mRecyclerView.setAdapter(adapter);
        }
    }
}
