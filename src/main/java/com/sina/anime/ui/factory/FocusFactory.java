/*
 * Supplies list rows for FocusAuthorBean values. Each row shows the author's avatar, nickname,
 * description and a tag icon, and a tap opens that author's home page and uploads a PointLog
 * event. Click handling is set once in a(Context); a(int, FocusAuthorBean) refills the views for
 * each bound bean.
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
import com.sina.anime.bean.user.FocusAuthorBean;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ComicTagUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class FocusFactory extends f {

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object item) {
        // Any FocusAuthorBean matches; null does not.
        return item instanceof FocusAuthorBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.item_focus, parent);
    }

    class MyItem extends e<FocusAuthorBean> {

        @BindView(R.id.text_title)
        TextView mTextTitle;
        @BindView(R.id.text_info)
        TextView mTextInfo;
        @BindView(R.id.imgAvatar)
        ImageView mImgAvatar;
        @BindView(R.id.imgTag)
        ImageView mImgTag;

        /**
         * Stored when the row is set up; the click listener and the title color in a(int,
         * FocusAuthorBean) both read it.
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
            B().setBackgroundResource(R.drawable.touch_transparent_bg);
            B().setOnClickListener((v) -> {
                // When tryAcquire returns true the tap is ignored, so a burst of taps opens one
                // page.
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                HomeActivity.start(MyItem.this.context, String.valueOf(C().user_id));
                // Uploads the author id together with e() minus 1 under the code triple
                // 04/028/003.
                PointLog.upload(new String[]{"author_id", "index"}, new Object[]{C().user_id, e() - 1}, "04", "028", "003");
            });
        }

        @Override
        protected void a(int i, FocusAuthorBean focusAuthorBean) {
            ImageLoader.loadAvatar(B().getContext(), focusAuthorBean.user_avatar, R.mipmap.bg_image_avatar_default, mImgAvatar);
            mTextTitle.setText(focusAuthorBean.user_nickname);
            mTextInfo.setText(focusAuthorBean.user_special_desc);
            // The color is set again on every bind, so a reused row never keeps a color set
            // elsewhere.
            mTextTitle.setTextColor(context.getResources().getColor(R.color.normal_font_primary));
            // The tag icon is chosen from user_special_status.
            ComicTagUtils.setTagIcon(mImgTag, focusAuthorBean.user_special_status);
        }
    }

}
