/*
 * Provides list rows for RecommendComicBean items, each showing a cover and a title. A tap opens
 * the comic's detail page and uploads a point log that pairs the comic with fromComicId. It then
 * finishes the hosting ComicReaderActivity, and also the activity ActivityStack reports as
 * previous when that is a ComicDetailActivity, skipping either one that is already finishing.
 * fromComicId is read at tap time and stays empty until setFromComicId is called.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.activity.ActivityStack;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.UrlTextUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class RecommendComicFactory extends f {

    @Override
    public e b(ViewGroup viewGroup) {
        return createRecommendHolder(viewGroup);
    }

    @Override
    public boolean a(Object o) {
        return o instanceof RecommendComicBean;
    }

    public RecommendComicHolder createRecommendHolder(ViewGroup viewGroup) {
        return new RecommendComicHolder(R.layout.item_reader_recommend_comic, viewGroup);
    }

    class RecommendComicHolder extends e<RecommendComicBean> {

        ImageView coverImage;
        TextView titleText;

        public RecommendComicHolder(int i, ViewGroup viewGroup) {
            super(i, viewGroup);
        }

        /**
         * Saved by the setup override and used by the bind override to load the cover, so binding
         * depends on setup having run first.
         */
        Context context;

        @Override
        protected void a(Context context) {
            this.context = context;
            coverImage = B().findViewById(R.id.imgCover);
            titleText = B().findViewById(R.id.txtTitle);
            B().setOnClickListener(v -> {
                // Opens the detail page by comicId, or by object_id when comicId is null or empty.
                ComicDetailActivity.start(context, TextUtils.isEmpty(C().comicId) ? C().object_id : C().comicId);
                // Logs the source comic and the tapped comic under a fixed set of codes.
                PointLog.upload(new String[]{"recom_type", "fcomic_id", "scomic_ids"}, new String[]{"end", fromComicId, C().comicId}, "99", "052", "001");
                Activity activity = AppUtils.getActivity(context);
                if (activity instanceof ComicReaderActivity && !activity.isFinishing()) {
                    activity.finish();
                }
                // The reader is finished first, then the earlier detail page, so neither remains
                // behind the new detail page.
                Activity lastActivity = ActivityStack.getInstance().getPreviousActivity();
                if (lastActivity instanceof ComicDetailActivity && !lastActivity.isFinishing()) {
                    lastActivity.finish();
                }
            });
        }

        @Override
        protected void a(int i, RecommendComicBean recommendComicBean) {
            // Each field falls back when blank by isBlankValue: the title to comicName and the
            // image to hcover. The placeholder shows until the cover loads.
            String title = UrlTextUtils.isBlankValue(recommendComicBean.title) ? recommendComicBean.comicName : recommendComicBean.title;
            String imgUrl = UrlTextUtils.isBlankValue(recommendComicBean.imageExtUrl) ? recommendComicBean.hcover : recommendComicBean.imageExtUrl;
            ImageLoader.loadImage(context, imgUrl, R.mipmap.ic_holder_comic_hcover, coverImage);
            titleText.setText(title);
        }
    }

    public String fromComicId = "";

    /**
     * Returns this so the call can be chained after construction.
     */
    public RecommendComicFactory setFromComicId(String comicId) {
        fromComicId = comicId;
        return this;
    }
}
