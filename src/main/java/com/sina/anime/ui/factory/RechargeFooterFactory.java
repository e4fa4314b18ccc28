/*
 * Renders a recharge footer row from factory_recharge_footer for any String item. The string
 * becomes the description text, and a details link opens MobiRecordActivity with throttled clicks.
 * A description that UrlTextUtils judges blank hides the text view, leaving only the link.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.ui.activity.MobiRecordActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.UrlTextUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class RechargeFooterFactory extends f {


    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_recharge_footer, parent);
    }

    @Override
    public boolean a(Object o) {
        // Any String matches; its content is checked only when binding.
        return o instanceof String;
    }

    class MyItem extends e<String>{

        @BindView(R.id.tvDes)
        TextView tvDes;
        @BindView(R.id.texVcoinDetails)
        TextView texVcoinDetails;

        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            // The lambda captures the context passed here, so no field is needed to hold it.
            texVcoinDetails.setOnClickListener(view -> {
                if (ClickThrottleUtils.tryAcquire())
                    return;
                MobiRecordActivity.start(context);
            });
        }

        @Override
        protected void a(int position, String description) {
            // Visibility is set on both branches, so a row rebound from a blank to a non-blank
            // description shows its text again.
            if (UrlTextUtils.isBlankValue(description)) {
                tvDes.setVisibility(View.GONE);
            } else {
                tvDes.setVisibility(View.VISIBLE);
                tvDes.setText(description);
            }
        }
    }
}
