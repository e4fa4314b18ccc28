/*
 * Turns AlreadyItemBean data into MyItem views built from the item_focus_works layout. y() binds
 * the five views, a(Context) sets a touch background and a click listener that opens the comic's
 * detail screen and logs the click, and a(int, AlreadyItemBean) fills cover, title, optional
 * author and reading progress.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.bean.user.AlreadyItemBean;
import com.sina.anime.ui.action.InfoTextHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ClickThrottleUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class AlreadyFactory extends f {
    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof AlreadyItemBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.item_focus_works, parent);
    }

    class MyItem extends me.xiaopan.assemblyadapter.e<AlreadyItemBean> {

        MyItem(int layout, ViewGroup adapterParent) {
            super(layout, adapterParent);
        }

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

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            // The touch background gives the whole item pressed feedback, since that view is also
            // the click target.
            B().setBackgroundResource(R.drawable.touch_transparent_bg);
            B().setOnClickListener(v -> {
                // A true result from tryAcquire discards the click entirely.
                if (ClickThrottleUtils.tryAcquire())
                    return;
                ComicDetailActivity.start(context, C().comicId);
                // The new badge is hidden on click as well, though every bind also hides it.
                newView.setVisibility(View.GONE);
                PointLog.uploadComic(C().comicId, new String[]{"04", "005", "001"});
            });
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(int position, AlreadyItemBean data) {
            // Hiding the badge on each bind resets state left from the previous data.
            newView.setVisibility(View.GONE);
            ImageLoader.loadImage(B().getContext(), data.hcover, R.mipmap.ic_holder_comic_hcover, imgBg);
            textTitle.setText(data.name);
            // The author line is shown with its label only when isBlankValue rejects the nickname,
            // and is hidden otherwise so the layout closes the gap.
            if (!UrlTextUtils.isBlankValue(data.sinaNickname)) {
                textAuthor.setVisibility(View.VISIBLE);
                textAuthor.setText("作者：" + data.sinaNickname);
            } else {
                textAuthor.setVisibility(View.GONE);
            }

            // A chapter name shows the seen-progress text, while a blank one falls back to the
            // no_reading string.
            if (!UrlTextUtils.isBlankValue(data.chapterName))
                InfoTextHelper.setSeenText(textUpdateProgress, data.chapterName);
            else textUpdateProgress.setText(R.string.no_reading);
        }
    }
}
