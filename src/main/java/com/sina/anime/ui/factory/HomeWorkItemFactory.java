/*
 * Renders one comic cell in the works row: the factory takes ComicItemBean data, and MyItem shows
 * a cover and a name. A tap opens ComicDetailActivity for the bound comic's comic_id and uploads a
 * PointLog record with a fixed position array.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.UrlTextUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class HomeWorkItemFactory extends f {

    @Override
    public MyItem b(ViewGroup parent) {
        return new MyItem(R.layout.factory_home_work_item_v,parent);
    }

    @Override
    public boolean a(Object o) {
        // Only ComicItemBean entries are handled, which matches what HomeWorkFactory's adapter
        // list holds.
        return o instanceof ComicItemBean;
    }

    public class MyItem extends e<ComicItemBean> {
        @BindView(R.id.imgComicCover)
        ImageView imgComicCover;
        @BindView(R.id.tvComicName)
        TextView tvComicName;

        private Context context;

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
            // The listener is set once but calls C() when tapped, so it uses whatever value C()
            // gives at click time rather than a captured bean.
            B().setOnClickListener(v -> {
                // A true result makes the tap do nothing: no navigation and no log upload.
                if(ClickThrottleUtils.tryAcquire()){
                    return;
                }

                ComicDetailActivity.start(context, C().comic_id);

                //UI统计
                String[] position = {"99", "057", "001"};
                PointLog.uploadComic(C().comic_id, e(), position);
            });
        }

        @Override
        protected void a(int i, ComicItemBean comicItemBean) {
            // comic_hcover is preferred; when UrlTextUtils reports it blank, comic_cover is loaded
            // instead.
            String url = UrlTextUtils.isBlankValue(comicItemBean.comic_hcover) ? comicItemBean.comic_cover : comicItemBean.comic_hcover;
            ImageLoader.load(context, url, R.mipmap.ic_holder_comic_hcover, imgComicCover);
            tvComicName.setText(comicItemBean.comic_name);
        }
    }
}
