/*
 * Builds list rows for ComicItemBean entries: a(Object) accepts only that type, and b and
 * createItem inflate factory_comic_item_h into a MyItem. MyItem's a(int, ComicItemBean) fills the
 * cover, first category, name, latest-chapter date and chapter name, hiding the parts that have no
 * value. A click on the view from B() opens ComicDetailActivity and then sends one of two
 * ComicPointLog reports, chosen by the sort type stored through setSortMode, so reports only go
 * out after setSortMode has set a matching type.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ComicPointLog;
import com.sina.anime.utils.ComicTagUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.DynamicHeightImageView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class FollowComicFactory extends f {
    /**
     * Starts as "", which matches no report branch. It must not be null, because the click handler
     * calls equals on it.
     */
    private String mSortType = "";
    /**
     * Only the "hot" and "page_name_hot_recommend" reports read this page number.
     */
    private int mSortPage = 0;

    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof ComicItemBean;
    }

    public MyItem createItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.factory_comic_item_h, viewGroup);
    }

    public class MyItem extends e<ComicItemBean> {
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
        Context mContext;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            // ButterKnife finds FollowComicFactory$MyItem_ViewBinding by name and fills the
            // @BindView fields from the children of the view B() returns.
            ButterKnife.bind(this, B());
        }


        @Override
        protected void a(Context context) {
            this.mContext = context;
            B().setOnClickListener(v -> {

                // A true result from tryAcquire drops the click before any navigation or report.
                if (ClickThrottleUtils.tryAcquire()) return;

                // Nothing happens unless C() returns a non-null ComicItemBean.
                if (!(C() == null || !(C() instanceof ComicItemBean))) {
                    ComicDetailActivity.start(mContext, C().comic_id);
                    if (mSortType.equals("fan")) {
                        // "fan" reports the index without a page, and the other two types both
                        // report the index with mSortPage. For example, e() of 3 gives index 2.
                        ComicPointLog.reportComicAction(C().comic_id, e() - 1);
                    } else if (mSortType.equals("hot")) {
                        ComicPointLog.reportComicIndex(C().comic_id, e() - 1, mSortPage);
                    } else if (mSortType.equals("page_name_hot_recommend")) {
                        ComicPointLog.reportComicIndex(C().comic_id, e() - 1, mSortPage);
                    }
                }
            });
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(int position, ComicItemBean data) {

            //cate
            if (data != null && data.mCateBeans != null && !data.mCateBeans.isEmpty()) {
                mTvCate.setVisibility(View.VISIBLE);
                mTvCate.setText(data.mCateBeans.get(0).cate_cn_name);
                mTvCate.setBackgroundResource(ComicTagUtils.categoryIconFor(data.mCateBeans.get(0).cate_cn_name));
            } else {
                mTvCate.setVisibility(View.GONE);
            }

            mTvComicName.setText(data.comic_name);
            //日期
            if (UrlTextUtils.isBlankValue(data.new_chapter_time)) {
                mTvDate.setVisibility(View.GONE);
            } else {
                mTvDate.setVisibility(View.VISIBLE);
                mTvDate.setText(DateUtils.formatShortDate(Long.valueOf(data.new_chapter_time)));
            }

            //状态
            if (UrlTextUtils.isBlankValue(data.last_chapter_name)) {
                mTvComicTypeOrDes.setVisibility(View.INVISIBLE);
            } else {
                mTvComicTypeOrDes.setVisibility(View.VISIBLE);
                mTvComicTypeOrDes.setText(data.last_chapter_name);
            }

            String coverUrl = ImageUrlUtils.pickNonEmpty(data.comic_hcover, data.comic_cover);
            ImageLoader.loadImage(mContext, coverUrl, R.mipmap.ic_holder_comic_hcover, mImgComicCover);
        }
    }

    /**
     * Returns this so the call can be chained. The stored values are read when a click happens, so
     * a later call changes the reports of rows already shown.
     */
    public FollowComicFactory setSortMode(String sortType,int sortPage){
        mSortType = sortType;
        mSortPage = sortPage;
        return this;
    }
}
