/*
 * Builds list entries that show a navigation section title with a "more" control, and a(Object)
 * accepts only RecommendSquareNavBean. b(ViewGroup) delegates to createItem, which inflates MyItem
 * from factory_comic_secondary_nav_more. MyItem binds its views in y() and installs the click
 * handler once in a(Context). Each a(int, bean) call then writes the title. The handler reads C()
 * when the click happens, not when it is installed.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.RecommendSquareNavBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.ui.activity.RecommendMoreActivity;
import com.sina.anime.utils.ClickThrottleUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

/**
 * 二级导航
 */

public class SecondaryNavigationFactory extends f {

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public SecondaryNavigationFactory.MyItem createItem(ViewGroup parent) {
        return new SecondaryNavigationFactory.MyItem(R.layout.factory_comic_secondary_nav_more, parent);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof com.sina.anime.bean.comic.RecommendSquareNavBean;
    }

    public class MyItem extends e<com.sina.anime.bean.comic.RecommendSquareNavBean> {
        Context context;

        @BindView(R.id.tv_nav_title)
        TextView tvNavTitle;
        @BindView(R.id.tv_nav_more)
        TextView tvNavMore;

        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            // The handler is attached to tvNavMore, which must already be filled by the binding in
            // y(); if it is still null, this line throws NullPointerException.
            tvNavMore.setOnClickListener((view) -> {
                // When tryAcquire returns true the click is dropped, so nothing is logged,
                // launched or uploaded.
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                DevLog2.log(C().location_cn + context.getString(R.string.jumpMore));
                // All three location values come from C() at click time, so any change in what C()
                // returns after a(Context) is picked up.
                RecommendMoreActivity.launch(context, C().location_cn, C().location_en, C().location_id);
                // The key array and value array are parallel: location_id pairs with the first
                // value and location_cn with the second.
                PointLog.upload(new String[]{"location_id", "location_cn"}, new Object[]{C().location_id, C().location_cn}, "02", "001", "008");
            });
        }

        @Override
        protected void a(int position, com.sina.anime.bean.comic.RecommendSquareNavBean data) {
            // Only the title changes per bind; the click handler from a(Context) is kept as is.
            tvNavTitle.setText(data.location_cn);
        }
    }
}
