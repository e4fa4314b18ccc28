/*
 * Renders ComicItemBean objects as rows of an auto-purchase list, each with a cover, name, author,
 * reading progress and a cancel button. a(Object) accepts only ComicItemBean, and b builds a
 * MyItem with the factory_auto_purchase layout id. MyItem binds its views with ButterKnife in y,
 * wires the cancel and row taps in a(Context), and fills image and text per bean in a(int,
 * ComicItemBean). Cancel taps go to the listener set through setPurchaseListener.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.text.TextUtils;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.ui.action.InfoTextHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.callback.OnTextSelectListener;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.StateButton;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

/**
 * 自动购买漫画列表条目
 */

public class AutoPurchaseFactory extends f {
    /**
     * May be null; cancel taps do nothing until setPurchaseListener supplies one.
     */
    private OnTextSelectListener purchaseListener;

    @Override
    public boolean a(Object o) {
        return o instanceof ComicItemBean;
    }

    @Override
    public e b(ViewGroup parent) {
        return createPurchaseItem(parent);
    }

    public MyItem createPurchaseItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_auto_purchase, parent);
    }

    class MyItem extends e<ComicItemBean> {
        @BindView(R.id.imgCover)
        ImageView imgCover;
        @BindView(R.id.tvName)
        TextView tvName;
        @BindView(R.id.tvAuthor)
        TextView tvAuthor;
        @BindView(R.id.tvReadProgress)
        TextView tvReadProgress;
        @BindView(R.id.btnCancle)
        StateButton btnCancle;

        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            B().setBackgroundResource(R.drawable.touch_transparent_bg);

            //取消自动购买
            btnCancle.setOnClickListener(view -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }

                if (purchaseListener != null) {
                    // Reports the comic id together with e(); C() is read at tap time, so it names
                    // the comic currently in the row.
                    purchaseListener.onTextSelected(C().comic_id, e());
                }
            });

            //跳详情页面
            B().setOnClickListener(view -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }

                // Opens the detail page for the comic_id bound at tap time, using the context
                // passed to a(Context).
                ComicDetailActivity.start(context, C().comic_id);
            });
        }

        @Override
        protected void a(int position, ComicItemBean item) {
            ImageLoader.loadImage(B().getContext(), item.comic_hcover, R.mipmap.ic_holder_comic_hcover, imgCover);
            tvName.setText(item.comic_name);
            InfoTextHelper.setAuthorText(tvAuthor, item.sina_nickname);

            // Without a history chapter name the progress line reads 暂未阅读 instead of a chapter.
            if (!TextUtils.isEmpty(item.history_chapter_name)) {
                InfoTextHelper.setSeenText(tvReadProgress, item.history_chapter_name);
            } else {
                tvReadProgress.setText("暂未阅读");
            }
        }
    }

    public AutoPurchaseFactory setPurchaseListener(OnTextSelectListener purchaseListener) {
        this.purchaseListener = purchaseListener;
        return this;
    }

}
