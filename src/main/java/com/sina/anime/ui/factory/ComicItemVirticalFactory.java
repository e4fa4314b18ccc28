/*
 * Supplies vertical list items for a recommended comic, showing a cover, a name and a short line
 * of text, and opens the comic's detail page when an item is tapped. The factory matches
 * RecommendComicBean data and builds MyItem from the vertical layout. MyItem binds its views
 * through ButterKnife, stores the context and sets the click handler in a(Context), and writes the
 * bean into the views in a(int, RecommendComicBean).
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.ClickThrottleUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

/**
 * 普通混合竖版
 */
public class ComicItemVirticalFactory extends f {
    /**
     * Empty by default, so clicks before setLocation log empty location strings.
     */
    private String locationId = "";
    private String locationCn = "";

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public void setLocation(String locationId, String locationCn) {
        this.locationId = locationId;
        this.locationCn = locationCn;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof RecommendComicBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_comic_item_v, parent);
    }

    public class MyItem extends e<RecommendComicBean> {
        @BindView(R.id.layout)
        LinearLayout layout;
        @BindView(R.id.imgComicCover)
        ImageView imgComicCover;
        @BindView(R.id.tvComicName)
        TextView tvComicName;
        @BindView(R.id.tvComicTypeOrDes)
        TextView tvComicTypeOrDes;

        /**
         * Set in a(Context) and used by the data bind to load the cover, so a(Context) has to run
         * before any bean is shown.
         */
        private Context context;

        public MyItem(int contentViewId, ViewGroup parent) {
            super(contentViewId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            B().setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                DevLog2.log(R.string.comicJumpBookDetail);
                // The detail page opens before the click is logged. The log pairs its key and
                // value arrays by position and sends the location strings current at click time.
                ComicDetailActivity.start(context, C().comicId);

                PointLog.upload(new String[]{"location_id", "location_cn", "comic_id", "index"},
                        new Object[]{locationId, locationCn, C().comicId, e()}, "02", "001", "007"
                );
            });
        }

        @Override
        protected void a(int position, RecommendComicBean data) {
            // data must be non-null here, since its fields are read directly. The cover loads from
            // imageExtUrl with the horizontal-cover placeholder.
            ImageLoader.load(context, data.imageExtUrl, R.mipmap.ic_holder_comic_hcover, imgComicCover);
            tvComicName.setText(data.comicName);
            tvComicTypeOrDes.setText(data.watching_focus);
        }
    }
}
