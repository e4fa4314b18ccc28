/*
 * Builds the recharge header row from factory_recharge_header for an Integer balance. The activity
 * class given to the constructor picks the layout variant in a(Context). MobiDetailsActivity hides
 * the promotion image and shows the pay and rule buttons, MobiPayActivity does the reverse, and
 * any other class keeps the inflated defaults. The balance is animated unless disableAnimation was
 * called, which skips the animation for one bind only. Button clicks are throttled: pay logs a
 * point and opens MobiPayActivity with the activity's simple class name, and rule opens an
 * internal web page.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.ui.activity.MobiDetailsActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.activity.user.MobiPayActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.DynamicHeightImageView;
import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class RechargeHeaderFactory extends f {


    /**
     * Shared by every item this factory creates; a bind that skips the animation sets it back to
     * true.
     */
    private boolean playAnimation = true;

    /**
     * Compared by identity against two activity classes, and its simple name is passed to
     * MobiPayActivity, so it must not be null when the pay button is clicked.
     */
    private Class<?> activityClass;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public RechargeHeaderFactory(Class<?> activityClass) {
        this.activityClass = activityClass;
    }

    /**
     * Affects only the next bind, because a(int, Integer) resets the flag after one plain setText.
     */
    public void disableAnimation() {
        playAnimation = false;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_recharge_header, parent);
    }

    @Override
    public boolean a(Object o) {
        // Any Integer matches and is shown as the balance.
        return o instanceof Integer;
    }

    private boolean isFromDetails() {
        return activityClass == MobiDetailsActivity.class;
    }

    private boolean isFromPay() {
        return activityClass == MobiPayActivity.class;
    }

    class MyItem extends e<Integer> implements View.OnClickListener {

        @BindView(R.id.tvMobiNum)
        NumberRunningTextView tvMobiNum;
        @BindView(R.id.id_pay_pro)
        DynamicHeightImageView imgPayPro;
        @BindView(R.id.rl)
        DynamicHeightRelativeLayout rlTop;
        @BindView(R.id.id_ll_btn)
        LinearLayout llBtn;
        @BindView(R.id.id_btn_mobi_pay)
        Button mBtnMobiPay;
        @BindView(R.id.id_btn_mobi_rule)
        Button mBtnMobiRule;

        private Context mContext;

        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.mContext = context;
            // At most one of the two checks can hold, since activityClass equals only one class;
            // when neither holds, visibility and height ratio keep their layout defaults.
            if (isFromDetails()) {
                imgPayPro.setVisibility(View.GONE);
                rlTop.setHeightRatio(0.695d);
                llBtn.setVisibility(View.VISIBLE);
            }
            if (isFromPay()) {
                imgPayPro.setVisibility(View.VISIBLE);
                rlTop.setHeightRatio(0.5387d);
                llBtn.setVisibility(View.GONE);
            }

            mBtnMobiPay.setOnClickListener(this);
            mBtnMobiRule.setOnClickListener(this);
        }

        @Override
        protected void a(int position, Integer mobiNum) {
            // setContent serves the animated path and setText the plain one; for example, after
            // disableAnimation a balance of 120 is shown directly and the next bind animates
            // again.
            if (playAnimation) {
                tvMobiNum.setContent(String.valueOf(mobiNum));
            } else {
                tvMobiNum.setText(String.valueOf(mobiNum));
                playAnimation = true;
            }
        }

        @Override
        public void onClick(View v) {
            // A throttled click returns before the switch, so neither the log upload nor the
            // navigation happens.
            if (ClickThrottleUtils.tryAcquire())
                return;
            switch (v.getId()) {
                case R.id.id_btn_mobi_pay:
                    PointLog.upload("04", "025", "002");
                    MobiPayActivity.start(mContext, activityClass.getSimpleName());
                    break;
                case R.id.id_btn_mobi_rule:
                    WebViewActivity.startInternal(mContext, 1, "http://comics.example/special/day_welfare/vcoin_rule", "墨币规则");
                    break;
                default:
                    break;
            }
        }
    }
}
