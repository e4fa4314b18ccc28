/*
 * Turns ActiveBean data into MyItem views built from the factory_active_item layout, accepting no
 * other item type. MyItem binds its views and sizes the poster in y(), stores the Context and
 * installs one click listener in a(Context), and fills title, date range, poster and state styling
 * in a(int, ActiveBean). Both the listener and the bind method read the stored context, so
 * a(Context) must run before any data is bound. A click turns the bean's click arguments into a
 * PushBean, opens it, and uploads a statistics record chosen by bean.state.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.AppConstants;
import com.sina.anime.bean.active.ActiveBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.navigation.PushRouter;
import com.sina.anime.gt.PushBean;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.ClickThrottleUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import org.json.JSONException;

import sources.glide.ImageLoader;

public class ActiveItemFactory extends f {

    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    @Override
    public boolean a(Object item) {
        return item instanceof ActiveBean;
    }

    public MyItem createItem(ViewGroup viewGroup) {
        return new MyItem(R.layout.factory_active_item, viewGroup);
    }

    public class MyItem extends me.xiaopan.assemblyadapter.e<ActiveBean> {

        @BindView(R.id.imgPoster)
        ImageView mIvPoster;
        @BindView(R.id.id_img_state_end)
        ImageView mImgStateEnd;
        @BindView(R.id.id_img_state)
        ImageView mImgState;
        @BindView(R.id.tv_title)
        TextView mTvTitle;
        @BindView(R.id.tv_content)
        TextView mTvContent;
        @BindView(R.id.id_rl_imgbg)
        RelativeLayout mRlBg;
        private Context context;

        /**
         * Holds 194dp in pixels until y() replaces it with a value derived from the screen width.
         */
        private int posterHeight = ScreenUtils.dpToPxInt(194.0f);

        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
            // If getScreenWidth() gives 1080 and dpToPx(30f) gives 90, the height is 990 times
            // coverRatioPortrait, cast to int so the fraction is dropped.
            posterHeight = (int) ((ScreenUtils.getScreenWidth() - ScreenUtils.dpToPx(30.0f)) * AppConstants.coverRatioPortrait);
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            // The listener is installed once and reads C() only when clicked, so it acts on
            // whatever bean that call returns at that moment.
            B().setOnClickListener(v -> {
                // When tryAcquire returns true the click is dropped with no navigation and no log.
                if (ClickThrottleUtils.tryAcquire())
                    return;
                ActiveBean bean = C();
                if (bean == null)
                    return;
                PushBean pushBean = null;
                // If parsing throws JSONException, pushBean stays null and that null is still
                // handed to openPush below.
                try {
                    pushBean = new PushBean().parseActive(bean.activity_click_args, bean.activity_click_type);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                // The stored context is cast to Activity, so a non-Activity context makes this
                // throw ClassCastException.
                PushRouter.openPush((Activity) this.context, pushBean);
                // States 0 and 1 log "new_activity" with e() - 2 as the index, state 2 logs
                // "old_activity" with the bean's own tongjiIndex, and any other state logs
                // nothing.
                if (bean.state == 0 || bean.state == 1) {
                    PointLog.upload(
                            new String[]{"activity_id", "index", "act_type"},
                            new Object[]{bean.activity_id, e() - 2, "new_activity"},
                            "03", "006", "001");
                } else if (bean.state == 2) {
                    PointLog.upload(
                            new String[]{"activity_id", "index", "act_type"},
                            new Object[]{bean.activity_id, bean.tongjiIndex, "old_activity"},
                            "03", "006", "001");
                }
            });
        }

        @Override
        protected void a(int position, ActiveBean data) {
            mTvTitle.setText(data.activity_title);
            String startTime = data.activity_start_time;
            String endTime = data.activity_end_time;
            String activeDate = "";
            // When either time is null or empty the content text is set to "", so text from an
            // earlier bind does not linger.
            if (!TextUtils.isEmpty(startTime) && !TextUtils.isEmpty(endTime)) {
                // "*" and "|" in the template stand for the start and end time
                activeDate = context.getResources().getString(R.string.active_date).replace("*", startTime).replace("|", endTime);
            }
            mTvContent.setText(activeDate);
            // This params object is the poster's own, and state 2 below passes the same object to
            // mRlBg.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) mIvPoster.getLayoutParams();
            params.height = posterHeight;
            mIvPoster.setLayoutParams(params);
            ImageLoader.loadPoster(context, data.activity_cover, R.mipmap.ic_holder_ink, mIvPoster);
            // Only states 0, 1 and 2 touch visibility and title colour; any other value leaves
            // whatever the previous bind set.
            if (data.state == 0) {
                mRlBg.setVisibility(View.GONE);
                mImgState.setVisibility(View.VISIBLE);
                mImgState.setImageResource(R.mipmap.active_state_ing);
                mTvTitle.setTextColor(context.getResources().getColor(R.color.normal_font_primary));
            } else if (data.state == 1) {
                mRlBg.setVisibility(View.GONE);
                mImgState.setVisibility(View.VISIBLE);
                mImgState.setImageResource(R.mipmap.active_state_pre);
                mTvTitle.setTextColor(context.getResources().getColor(R.color.normal_font_primary));
            } else if (data.state == 2) {
                mRlBg.setVisibility(View.VISIBLE);
                // Reusing the poster's params gives the overlay the same height as the poster.
                mRlBg.setLayoutParams(params);
                mImgState.setVisibility(View.GONE);
                mTvTitle.setTextColor(context.getResources().getColor(R.color.normal_font_tertiary));
            }
        }
    }
}
