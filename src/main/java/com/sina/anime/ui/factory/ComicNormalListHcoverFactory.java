/*
 * Supplies horizontal-cover list rows for recommended comics, set up either as a typed list or as
 * one of three rank lists depending on the constructor. MyItem shows a cover and a title, plus an
 * author line and an update line when they are not blank, and a top-three rank icon for two named
 * page types. Its click handler logs an event chosen by listType or rankType and then opens the
 * comic's detail page. The location pair from setLocation is read only by the listType 3 log.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.UrlTextUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

/**
 * 普通列表横版
 */
public class ComicNormalListHcoverFactory extends f {

    /**
     * There are no defaults here: until setLocation is called, both stay null and are sent as null
     * in the listType 3 log.
     */
    private String locationId;
    private String locationCn;

    private int listType = 0;
    private String rankType;

    /**
     * Leaves rankType null, so none of the rank branches fires for items from this factory. title
     * is not stored.
     */
    public ComicNormalListHcoverFactory(int listType, String title) {
        this.listType = listType;
    }

    /**
     * Leaves listType at 0, so the listType 3 log is skipped and only the rank branch matching
     * rankType applies.
     */
    public ComicNormalListHcoverFactory(String rankType) {
        this.rankType = rankType;
    }

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    /**
     * Returns this so the call can be chained onto construction.
     */
    public ComicNormalListHcoverFactory setLocation(String id, String name) {
        this.locationId = id;
        this.locationCn = name;

        return this;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof RecommendComicBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_comic_normal_list_hcover_item, parent);
    }

    class MyItem extends e<RecommendComicBean> {

        @BindView(R.id.img_bg)
        ImageView imgBg;
        @BindView(R.id.text_title)
        TextView textTitle;
        @BindView(R.id.text_author)
        TextView textAuthor;
        @BindView(R.id.update_text_progress)
        TextView textUpdateProgress;
        @BindView(R.id.img_new)
        ImageView newView;
        @BindView(R.id.rankNo)
        ImageView rankNum;

        public MyItem(int contentViewId, ViewGroup parent) {
            super(contentViewId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            B().setBackgroundResource(R.drawable.touch_transparent_bg);
            B().setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                // The logged index is one less than e(): an e() of 5 logs "4". Every value in this
                // array is a string, hence String.valueOf.
                if (listType == 3) {
                    PointLog.upload(new String[]{"comic_id", "index", "location_id", "location_cn"},
                            new String[]{C().comicId, String.valueOf(e() - 1), locationId, locationCn},
                            "02", "010", "001");
                }

                // The rank branches exclude each other. An unknown or null rankType logs nothing
                // here, but the detail page below still opens. Each branch sends the same comic id
                // and index with its own code triple.
                if ("rank_read".equals(rankType)) {
                    DevLog2.log("阅读榜" + context.getString(R.string.jumpBookDetail));
                    PointLog.uploadComic(C().comicId, e() - 1, new String[]{"02", "007", "001"});
                } else if ("rank_share".equals(rankType)) {
                    DevLog2.log("新作榜" + context.getString(R.string.jumpBookDetail));
                    PointLog.uploadComic(C().comicId, e() - 1, new String[]{"02", "007", "002"});
                } else if ("rank".equals(rankType)) {
                    DevLog2.log("综合榜" + context.getString(R.string.jumpBookDetail));
                    PointLog.uploadComic(C().comicId, e() - 1, new String[]{"02", "007", "003"});
                }

                ComicDetailActivity.start(context, C().comicId);
            });
        }

        @Override
        protected void a(int position, RecommendComicBean data) {
            // Cleared on every bind so that nothing an earlier bind set on this view stays. The
            // new marker is hidden and the rank icon is emptied before the checks below may set
            // one.
            newView.setVisibility(View.GONE);
            rankNum.setImageResource(0);
            ImageLoader.load(B().getContext(), data.hcover, R.mipmap.ic_holder_comic_hcover,
                    imgBg);
            textTitle.setText(data.comicName);
            // The author line appears with a fixed prefix only when isBlankValue rejects the
            // nickname; otherwise it is hidden. The update line below follows the same rule.
            if (!UrlTextUtils.isBlankValue(data.sina_nickname)) {
                textAuthor.setVisibility(View.VISIBLE);
                textAuthor.setText("作者：" + data.sina_nickname);
            } else {
                textAuthor.setVisibility(View.GONE);
            }

            if (!UrlTextUtils.isBlankValue(data.watching_focus)) {
                textUpdateProgress.setVisibility(View.VISIBLE);
                textUpdateProgress.setText(data.watching_focus);
            } else {
                textUpdateProgress.setVisibility(View.GONE);

            }

            // Rank icons apply only to these two page types, and the null check keeps a missing
            // pageType from throwing.
            if (data.pageType != null && (data.pageType.equals("漫画热卖榜") || data.pageType.equals("漫画排行榜"))) {
                // position is zero-based, so positions 0, 1 and 2 get icons 1, 2 and 3. Position 3
                // gives 4, fails the test and keeps the cleared icon.
                if (position + 1 < 4) {
                    switch (position + 1) {
                        case 1:
                            rankNum.setImageResource(R.mipmap.ic_rank_1);
                            break;
                        case 2:
                            rankNum.setImageResource(R.mipmap.ic_rank_2);
                            break;
                        case 3:
                            rankNum.setImageResource(R.mipmap.ic_rank_3);
                            break;
                    }
                }
            }

        }
    }
}
