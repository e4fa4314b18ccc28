/*
 * Builds horizontal comic rows for ComicItemBean data from factory_comic_item_h, showing the
 * cover, the first category, the name and the latest chapter. The sourceType given to the
 * constructor is fixed for each factory and only chooses which statistics code a click reports.
 * MyItem binds its views in y, and a(Context) sets a click listener that opens ComicDetailActivity
 * for C().comic_id and then uploads a log entry. a(int, ComicItemBean) refills all the views on
 * every bind.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ComicTagUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.DynamicHeightImageView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class ReleaseTableFactory extends f {

    /**
     * Read at click time through ReleaseTableFactory.this. The values 0 to 6 each map to their own
     * code; any other value opens the detail page without logging.
     */
    int sourceType;
    @Override
    public e b(ViewGroup parent) {
        return createMyItem(parent);
    }

    public ReleaseTableFactory(int sourceType) {
        this.sourceType = sourceType;
    }

    @Override
    public boolean a(Object itemObject) {
        return (itemObject instanceof ComicItemBean);
    }

    public MyItem createMyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_comic_item_h, parent);
    }

    class MyItem extends e<ComicItemBean> {

        @BindView(R.id.imgComicCover)
        DynamicHeightImageView mImgComicCover;

        @BindView(R.id.textCate)
        TextView mTvCate;

        @BindView(R.id.tvComicName)
        TextView mTvComicName;

        @BindView(R.id.textDate)
        TextView mTvDate;

        @BindView(R.id.tvComicTypeOrDes)
        TextView mTvComicTypeOrDes;

        private Context context;



        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            mTvDate.setVisibility(View.GONE);
            B().setOnClickListener(view -> {
                // ignore repeated fast clicks
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                // The detail page opens before the switch, so it opens even when sourceType
                // matches no case.
                ComicDetailActivity.start(context, C().comic_id);
                // Only the third code entry changes, running from "001" for sourceType 0 to "007"
                // for 6; the first two entries are the same in every case.
                switch (ReleaseTableFactory.this.sourceType){
                    case 0:
                        PointLog.uploadComic(C().comic_id,e()-1,new String[]{"02","017","001"});
                        break;
                    case 1:
                        PointLog.uploadComic(C().comic_id,e()-1,new String[]{"02","017","002"});
                        break;
                    case 2:
                        PointLog.uploadComic(C().comic_id,e()-1,new String[]{"02","017","003"});
                        break;
                    case 3:
                        PointLog.uploadComic(C().comic_id,e()-1,new String[]{"02","017","004"});
                        break;
                    case 4:
                        PointLog.uploadComic(C().comic_id,e()-1,new String[]{"02","017","005"});
                        break;
                    case 5:
                        PointLog.uploadComic(C().comic_id,e()-1,new String[]{"02","017","006"});
                        break;
                    case 6:
                        PointLog.uploadComic(C().comic_id,e()-1,new String[]{"02","017","007"});
                        break;
                }
            });

            mTvDate.setVisibility(View.VISIBLE);
        }

        @Override
        protected void a(int position, ComicItemBean data) {

            // Only the first category is shown; a bean with no categories removes the tag from the
            // layout with GONE.
            if (data==null || data.mCateBeans == null || data.mCateBeans.isEmpty()){
                mTvCate.setVisibility(View.GONE);
            }else {
                mTvCate.setVisibility(View.VISIBLE);
                mTvCate.setText(data.mCateBeans.get(0).cate_cn_name);
                // The tag background is chosen by ComicTagUtils from the same cate_cn_name that is
                // shown as text.
                mTvCate.setBackgroundResource(ComicTagUtils.categoryIconFor(data.mCateBeans.get(0).cate_cn_name));
            }

            mTvComicName.setText(data.comic_name);
            // INVISIBLE, not GONE, so the chapter line keeps its space in the layout when there is
            // no chapter name.
            if (UrlTextUtils.isBlankValue(data.last_chapter_name)) {
                mTvComicTypeOrDes.setVisibility(View.INVISIBLE);
            } else {
                mTvComicTypeOrDes.setVisibility(View.VISIBLE);
                mTvComicTypeOrDes.setText(data.last_chapter_name);
            }

            // ic_holder_comic_hcover is shown until comic_hcover loads.
            ImageLoader.loadImage(context, data.comic_hcover, R.mipmap.ic_holder_comic_hcover, mImgComicCover);

        }
    }
}
