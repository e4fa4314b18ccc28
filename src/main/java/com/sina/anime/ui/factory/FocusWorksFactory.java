/*
 * Supplies list rows for FavListBean entries: a cover, title, optional author line, reading
 * progress and a new badge. The sourceName given to the constructor is compared with the simple
 * class names of FocusWorksFragment and HomeMoreWorkActivity, which picks both the PointLog codes
 * sent on a tap and whether the badge can ever show. Click handling is set once per row in
 * a(Context); a(int, FavListBean) refills the views on each bind.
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
import com.sina.anime.db.FavListBean;
import com.sina.anime.ui.action.InfoTextHelper;
import com.sina.anime.ui.action.UpdateIconHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.HomeMoreWorkActivity;
import com.sina.anime.ui.fragment.FocusWorksFragment;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.UrlTextUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

/**
 * description: 关注作品
 */
public class FocusWorksFactory extends f {
    /**
     * Compared by equals against class simple names; a value matching neither page leaves the
     * badge rules active but sends no click event.
     */
    private String sourceName;

    public FocusWorksFactory(String sourceName){
        this.sourceName = sourceName;
    }

    public boolean isFocusWorksPage(){
        // True only when sourceName equals FocusWorksFragment's simple name; a null sourceName
        // gives false.
        return FocusWorksFragment.class.getSimpleName().equals(sourceName);
    }

    public boolean isMoreWorksPage(){
        return HomeMoreWorkActivity.class.getSimpleName().equals(sourceName);
    }
    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object item) {
        return item instanceof FavListBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.item_focus_works, parent);
    }

    class MyItem extends e<FavListBean> {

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

        MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            // On the more-works page the badge is hidden at setup, and the bind step keeps it
            // hidden.
            if(isMoreWorksPage()) {
                newView.setVisibility(View.GONE);
            }
            B().setBackgroundResource(R.drawable.touch_transparent_bg);
            // A tap that passes the throttle opens the comic detail page and hides the badge at
            // once. It then uploads the comic id with e() minus 1, using 04/028/002 on the focus
            // page, 99/058/001 on the more-works page and nothing for any other source.
            B().setOnClickListener((v) -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                ComicDetailActivity.start(context, C().comic_id);
                newView.setVisibility(View.GONE);
                if (isFocusWorksPage()) {
                    PointLog.uploadComic(C().comic_id, e() - 1, new String[]{"04", "028", "002"});
                } else if (isMoreWorksPage()) {
                    PointLog.uploadComic(C().comic_id, e() - 1, new String[]{"99", "058", "001"});
                }
            });
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(int i, FavListBean favListBean) {
            // The cover URL is picked by ImageUrlUtils.pickNonEmpty from hcover and then cover,
            // with ic_holder_comic_hcover as the placeholder.
            String url = ImageUrlUtils.pickNonEmpty(favListBean.hcover, favListBean.cover);
            ImageLoader.loadImage(B().getContext(), url, R.mipmap.ic_holder_comic_hcover, imgBg);
            textTitle.setText(favListBean.name);
            // A blank nickname hides the author line entirely rather than showing the bare prefix.
            if(!UrlTextUtils.isBlankValue(favListBean.sina_nickname)) {
                textAuthor.setVisibility(View.VISIBLE);
                textAuthor.setText("作者：" + favListBean.sina_nickname);
            }else{
                textAuthor.setVisibility(View.GONE);
            }
            // Without a reading history the fixed unread text is shown instead of a chapter name.
            if (!UrlTextUtils.isBlankValue(favListBean.history_chapter_name)) {
                InfoTextHelper.setSeenText(textUpdateProgress, favListBean.history_chapter_name);
            } else {
                textUpdateProgress.setText("暂未阅读");
            }
            boolean isUpdated = UpdateIconHelper.isUpdateShown(Long.valueOf(favListBean.comic_id));
            // The badge shows only when the page is not more-works and UpdateIconHelper reports an
            // update. For example, an updated comic on the focus page shows it, but the same comic
            // on the more-works page does not. Because this runs on every bind, a badge hidden by
            // a tap reappears on rebind while isUpdateShown still returns true.
            newView.setVisibility(isMoreWorksPage() || !isUpdated ? View.GONE : View.VISIBLE);
        }
    }

}
