/*
 * Shows one SortResultItemBean per row as a cover image and a comic name, and reports row clicks
 * to an optional OnIndexSelectListener. The listener is stored on the factory and read at click
 * time, so it can be set or replaced after rows exist. A row's click only passes e() - 1 to the
 * listener and loads nothing itself.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.SortResultItemBean;
import com.sina.anime.ui.callback.OnIndexSelectListener;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.DynamicHeightImageView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class SortsFactory extends f {


    private OnIndexSelectListener listener;

    /**
     * Returns this so the call can be chained right after construction.
     */
    public SortsFactory setListener(OnIndexSelectListener mListener) {
        listener = mListener;
        return this;
    }

    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }


    @Override
    public boolean a(Object data) {
        return data instanceof SortResultItemBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_sort, parent);
    }

    class MyItem extends e<SortResultItemBean> {

        @BindView(R.id.imgComicCover)
        DynamicHeightImageView mImgComicCover;
        @BindView(R.id.textCate)
        TextView mTextCate;
        @BindView(R.id.tvComicName)
        TextView mTvComicName;
        Context context;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context mContext) {
            this.context = mContext;
            B().setOnClickListener(
                    v -> {
                        if (ClickThrottleUtils.tryAcquire()) return;
                        // If the listener is null, the click does nothing. Otherwise e() returning
                        // 4 passes index 3.
                        if (SortsFactory.this.listener != null)
                            SortsFactory.this.listener.onIndexSelected(e() - 1);
                    }
            );
        }



        @Override
        protected void a(int position, SortResultItemBean data) {
            // ic_holder_comic_hcover is passed as the placeholder resource, and the cover address
            // comes from comic_hcover.
            ImageLoader.load(context, data.comic_hcover, R.mipmap.ic_holder_comic_hcover, mImgComicCover);
            mTvComicName.setText(data.comic_name);
        }
    }
}
