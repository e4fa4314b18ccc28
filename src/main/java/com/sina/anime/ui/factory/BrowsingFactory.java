/*
 * Renders a BrowsingBean as a browsing-history row with a cover, a title, the last-read chapter,
 * the latest chapter and an update badge. b(parent) builds each row through createItem with the
 * item_browsing layout, and a(data) accepts only BrowsingBean instances. MyItem binds its views in
 * y() and installs its two click handlers once in a(Context). It then fills the views for each
 * bean in a(int, BrowsingBean). The handlers call C() when clicked instead of capturing a bean.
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
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.bean.user.BrowsingBean;
import com.sina.anime.ui.action.InfoTextHelper;
import com.sina.anime.ui.action.UpdateIconHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.UrlTextUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class BrowsingFactory extends f {
    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof BrowsingBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.item_browsing, parent);
    }

    class MyItem extends e<BrowsingBean> {
        @BindView(R.id.img_bg)
        ImageView imgBg;
        @BindView(R.id.readComic)
        TextView readComic;
        @BindView(R.id.text_title)
        TextView textTitle;
        @BindView(R.id.text_progress)
        TextView textProgress;
        @BindView(R.id.update_text_progress)
        TextView textUpdateProgress;
        @BindView(R.id.img_new)
        ImageView newView;
        /**
         * Stored in a(Context) and used by both click lambdas to start activities.
         */
        private Context context;

        MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            B().setBackgroundResource(R.drawable.touch_transparent_bg);
            // Tapping the cover opens the comic detail screen, while tapping anywhere else in the
            // row (listener below) opens the reader. Both hide the badge at once and log the same
            // point codes with e() - 1.
            imgBg.setOnClickListener(v -> {
                // When tryAcquire() returns true the click is ignored, so neither navigation nor
                // logging happens.
                if (ClickThrottleUtils.tryAcquire()) return;
                ComicDetailActivity.start(this.context, C().comic_id);
                newView.setVisibility(View.GONE);
                PointLog.uploadComic(C().comic_id, e() - 1, new String[]{"04", "004", "002"});
            });
            B().setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                ComicReaderActivity.start(this.context, C().comic_id);
                newView.setVisibility(View.GONE);
                PointLog.uploadComic(C().comic_id, e() - 1, new String[]{"04", "004", "002"});
            });
        }

        @Override
        protected void a(int position, BrowsingBean data) {
            // hcover is passed first and cover second, so pickNonEmpty chooses between them in
            // that order.
            String imageUrl = ImageUrlUtils.pickNonEmpty(data.hcover, data.cover);
            ImageLoader.load(B().getContext(), imageUrl, R.mipmap.ic_holder_comic_hcover, imgBg);
            textTitle.setText(data.name);
            // Each chapter line sets its visibility in both branches, so a blank value per
            // isBlankValue hides the line. A visibility set for a previously shown bean never
            // persists.
            if (!UrlTextUtils.isBlankValue(data.history_chapter_name)) {
                InfoTextHelper.setSeenText(textProgress, data.history_chapter_name);
                textProgress.setVisibility(View.VISIBLE);
            } else {
                textProgress.setVisibility(View.GONE);
            }

            if (!UrlTextUtils.isBlankValue(data.last_chapter_name)) {
                textUpdateProgress.setVisibility(View.VISIBLE);
                InfoTextHelper.setUpdateText(textUpdateProgress, data.last_chapter_name);
            } else {
                textUpdateProgress.setVisibility(View.GONE);
            }
            // comic_id is parsed as a long here, so a non-numeric id makes Long.valueOf throw
            // NumberFormatException. The badge is visible only when isUpdateShown returns true.
            boolean isNew = UpdateIconHelper.isUpdateShown(Long.valueOf(data.comic_id).longValue());
            newView.setVisibility(isNew ? View.VISIBLE : View.GONE);
        }
    }
}
