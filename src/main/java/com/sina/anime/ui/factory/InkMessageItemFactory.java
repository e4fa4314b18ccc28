/*
 * Builds message cards for InkMssageBean entries, each with a title, content, a date and an
 * optional cover image. The view binding step also sets the cover height from the screen width.
 * Tapping a card routes through PushRouter with a PushBean built from the entry that C() returns,
 * then uploads a PointLog record with notice_id and an index.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.AppConstants;
import com.sina.anime.bean.msg.InkMssageBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.navigation.PushRouter;
import com.sina.anime.gt.PushBean;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.view.StateButton;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class InkMessageItemFactory extends f {

    @Override
    public e b(ViewGroup group) {
        return createItem(group);
    }

    @Override
    public boolean a(Object o) {
        return o instanceof InkMssageBean;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_my_ink_message_item, parent);
    }

    public class MyItem extends e<InkMssageBean> {
        @BindView(R.id.tv_time)
        StateButton mSbTime;
        @BindView(R.id.imgPoster)
        ImageView mIvPoster;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_content)
        TextView mTvContent;

        /**
         * The 194dp start value is replaced in y once the views are bound, so the bind step uses
         * the width-based height.
         */
        private int posterHeight = ScreenUtils.dpToPx(194);
        private Context context;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
            // Truncated to int: on a 1080px screen with dp2px(30) = 90, the height is (int) (990 *
            // AppConstants.coverRatioPortrait).
            posterHeight = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dp2px(30)) * AppConstants.coverRatioPortrait);
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            // The cast requires the item's context to be an Activity; the fields are read from C()
            // at tap time, and this tap handler has no throttle.
            B().setOnClickListener(v -> {
                PushRouter.openPush(((Activity) context), new PushBean().setValue(C().notice_click_type, "",
                        C().argsObject1, C().argsObject1, C().argsObject2, PushBean.FROM_INK_LIST));
                // The index logged is e() minus one.
                PointLog.upload(new String[]{"notice_id", "index"}, new Object[]{C().notice_id, (e() - 1)}, "04", "032", "002");
            });
        }

        @Override
        protected void a(int position, InkMssageBean bean) {
            mTvTitle.setText(bean.notice_title);
            mTvContent.setText(bean.notice_content);
            // Title and content are set straight from the bean, and the date goes through
            // DateUtils.formatDateOnly.
            mSbTime.setText(DateUtils.formatDateOnly(bean.create_time));
            // Height and image are set only for a non-blank cover; a blank cover hides the poster.
            // The params cast requires the poster's parent to be a LinearLayout.
            if (!UrlTextUtils.isBlankValue(bean.notice_cover)) {
                mIvPoster.setVisibility(View.VISIBLE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) mIvPoster.getLayoutParams();
                layoutParams.height = posterHeight;
                mIvPoster.setLayoutParams(layoutParams);
                ImageLoader.load(context, bean.notice_cover, R.mipmap.ic_holder_ink, mIvPoster);
            } else {
                mIvPoster.setVisibility(View.GONE);
            }
        }
    }
}
