/*
 * Supplies list items that show a comic as a horizontal card. a(Object) accepts only
 * EndComicChapterItemBean objects, and b builds a MyItem with layout factory_comic_item_h. MyItem
 * binds its views with ButterKnife in y and sets the click handler in a(Context), keeping that
 * context. It then fills the views from each bean in a(int, ...). A click opens
 * ComicDetailActivity and logs a point event, both with the comic id from extraBean when present,
 * else object_id.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.EndComicChapterItemBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ComicTagUtils;
import com.sina.anime.view.DynamicHeightImageView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;
import sources.glide.ImageLoader;

public class EndComicChapterFactory extends f {
    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object itemObject) {
        return itemObject instanceof EndComicChapterItemBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_comic_item_h, parent);
    }


    class MyItem extends e<EndComicChapterItemBean> {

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
        /**
         * Stored by a(Context) so that a(int, ...) can pass it to ImageLoader.
         */
        private Context context;

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);

        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            // The date is shown and the type/description line hidden for every card, so this is
            // set once here rather than on each bind.
            mTvDate.setVisibility(View.VISIBLE);
            mTvComicTypeOrDes.setVisibility(View.GONE);

            B().setBackgroundResource(R.drawable.touch_transparent_bg);
            B().setOnClickListener(v -> {
                // When ClickThrottleUtils.tryAcquire returns true, the click is dropped with no
                // navigation or logging.
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                DevLog2.log(R.string.EndComicChapterJumpBookDetail);
                // extraBean.comic_id takes priority, and object_id is used only when extraBean is
                // null.
                ComicDetailActivity.start(context, C().extraBean != null ? C().extraBean.comic_id : C().object_id);

                PointLog.uploadComic(C().extraBean != null ? C().extraBean.comic_id : C().object_id, e() - 1, new String[]{"02", "018", "001"});

            });
        }


        @Override
        protected void a(int position, EndComicChapterItemBean data) {
            // The name follows the same rule: extraBean.name when extraBean exists, otherwise
            // title.
            this.mTvComicName.setText(data.extraBean != null ? data.extraBean.name : data.title);

            // Only the first category is shown, as its text and matching background. A null or
            // empty list hides the tag.
            if (data.cateList == null || data.cateList.isEmpty()) {
                mTvCate.setVisibility(View.GONE);
            } else {
                mTvCate.setVisibility(View.VISIBLE);
                mTvCate.setText(data.cateList.get(0).cate_cn_name);
                mTvCate.setBackgroundResource(ComicTagUtils.categoryIconFor(data.cateList.get(0).cate_cn_name));
            }

            this.mTvDate.setText(R.string.end_chapter);

            // With no extraBean a null cover is passed, together with the ic_holder_comic_hcover
            // placeholder.
            ImageLoader.display(context,
                    data.extraBean != null ? data.extraBean.hcover : null,
                    R.mipmap.ic_holder_comic_hcover, mImgComicCover);
        }
    }


}
