/*
 * Renders a header that shows an Integer value in a running-number counter, with two buttons that
 * open web pages. a(o) accepts any Integer, so this factory matches every Integer item it is
 * offered. MyItem binds in y() and registers itself as the click listener for both buttons in
 * a(Context). It writes the number on each bind. onClick dispatches on the clicked view's id.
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
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.DynamicHeightRelativeLayout;
import com.sina.anime.widget.numrunning.NumberRunningTextView;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class CatCookieHeaderFactory extends f {

    private Class<?> itemClass;
    /**
     * When true the number goes through setContent; otherwise setText is used once and the flag is
     * set back to true.
     */
    private boolean animated = true;

    public CatCookieHeaderFactory(Class<?> itemClass) {
        this.itemClass = itemClass;
    }

    @Override
    public boolean a(Object o) {
        return o instanceof Integer;
    }

    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }


    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_catcookie_header, parent);
    }

    class MyItem extends e<Integer> implements View.OnClickListener {

        @BindView(R.id.rl)
        DynamicHeightRelativeLayout rlTop;
        @BindView(R.id.tvCatNum)
        NumberRunningTextView tvCatNum;
        @BindView(R.id.id_ll_btn)
        LinearLayout llBtn;
        @BindView(R.id.id_btn_welfare)
        Button mBtnWelfare;
        @BindView(R.id.id_btn_catcooke_rule)
        Button mBtnCatRule;
        private Context context;


        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            // One listener serves both buttons; onClick tells them apart by view id.
            mBtnWelfare.setOnClickListener(this);
            mBtnCatRule.setOnClickListener(this);
        }

        @Override
        protected void a(int position, Integer userCurrentData) {
            if (animated) {
                // String.valueOf renders a null Integer as "null".
                tvCatNum.setContent(String.valueOf(userCurrentData));
            } else {
                tvCatNum.setText(String.valueOf(userCurrentData));
                animated = true;
            }
        }

        @Override
        public void onClick(View v) {
            // A throttled click returns before the switch, so neither page opens.
            if (ClickThrottleUtils.tryAcquire()) return;
            switch (v.getId()) {
                case R.id.id_btn_welfare:
                    // The welfare button opens its page through startInternal and logs point
                    // codes. The rule button uses startWithType and logs nothing.
                    WebViewActivity.startInternal(context, 0, "http://comic.example/special/day_welfare/index", "每日福利");
                    PointLog.upload("04", "027", "002");

                    break;
                case R.id.id_btn_catcooke_rule:
                    WebViewActivity.startWithType(context,
                            "http://comic.example/special/day_welfare/credit_rule ",
                            "喵饼规则");
                    break;
            }
        }
    }
}
