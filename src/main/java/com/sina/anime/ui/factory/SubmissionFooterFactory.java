/*
 * Adds a footer row with a submit button that opens a stored web address. The row matches only the
 * exact marker string in a(Object). a(Context) reads the address from PrefsUtils under
 * "contribute_url" and attaches the click handler. The bind method hides the button's container
 * when that address is empty. The address is read once per item in a(Context), so the item ignores
 * later changes to the stored value until a(Context) runs again.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.StateButton;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class SubmissionFooterFactory extends f {

    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    @Override
    public boolean a(Object data) {
        // Only an equal string matches, so a string differing only in case does not.
        // TitleFactory's a(Object) also accepts any String, this marker included.
        return (data instanceof String && "COM.VCOMIC.SUB".equals(data));
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_submission_footer, parent);
    }

    public class MyItem extends e<String> {

        @BindView(R.id.btnSub)
        StateButton btnSub;
        @BindView(R.id.llStateButton)
        LinearLayout llStateButton;
        private String url;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            url = PrefsUtils.getInstance().getString("contribute_url");
            btnSub.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                // An empty address makes the click do nothing. Otherwise the log entry is written
                // before the web page opens.
                if (!UrlTextUtils.isEmpty(url)) {
                    DevLog2.log(R.string.mySubmit);
                    WebViewActivity.startWithTitle(context, url, null);
                }
            });
        }

        @Override
        protected void a(int position, String data) {
            // The data string is ignored, and visibility depends only on the url captured in
            // a(Context).
            if (UrlTextUtils.isEmpty(url)) {
                llStateButton.setVisibility(View.GONE);
            } else {
                llStateButton.setVisibility(View.VISIBLE);
            }
        }
    }
}
