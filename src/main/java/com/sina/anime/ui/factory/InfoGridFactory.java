/*
 * Builds the image cells of the info grid, one per String in the list, and loads each image with 4
 * as the rounding argument. The style value, which InfoFactory sets to the image count, picks the
 * cell's height ratio and placeholder. Each cell's tap goes through the click throttle and then,
 * if a listener is present, is forwarded with the cell's position.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.ui.callback.OnItemClickListener;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.DynamicHeightImageView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class InfoGridFactory extends f {

    /**
     * 1 means a single image; any other value, 0 included, uses the square style.
     */
    private int style;
    private OnItemClickListener clickListener;

    @Override
    public e b(ViewGroup group) {
        return createItem(group);
    }

    public void setStyle(int style) {
        this.style = style;
    }

    @Override
    public boolean a(Object o) {
        // Returns true only for String entries, so each image URL in the list is one cell.
        return o instanceof String;
    }

    public Item createItem(ViewGroup parent) {
        return new Item(R.layout.item_grid_info, parent);
    }

    public class Item extends e<String> {
        @BindView(R.id.imgPoster)
        DynamicHeightImageView mImgPoster;

        Context context;

        public Item(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            // The cast requires B() to return a DynamicHeightImageView; a single image gets ratio
            // 0.79 and every other count gets 1.
            if (style == 1) {
                ((DynamicHeightImageView) B()).setHeightRatio(0.79d);
            } else {
                ((DynamicHeightImageView) B()).setHeightRatio(1d);
            }
        }

        @Override
        protected void a(final int position, final String bean) {
            // The placeholder follows the same rule as the ratio: the hcover holder for one image,
            // the square holder otherwise.
            if (style == 1) {
                ImageLoader.loadRounded(context, bean, 4, R.mipmap.ic_holder_comic_hcover, mImgPoster);
            } else {
                ImageLoader.loadRounded(context, bean, 4, R.mipmap.ic_holder_square, mImgPoster);
            }

            // position is captured per bind, so the listener receives the index of the URL bound
            // last.
            mImgPoster.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }

                if (clickListener != null) {
                    clickListener.onItemClick(v, position);
                }
            });
        }
    }
}
