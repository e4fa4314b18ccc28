/*
 * Builds share-option buttons for ShareExtra data. Each MyItem button shows the bean's url field
 * as its text and its shareType as a top icon resource. A click that is not throttled passes C()
 * to the ShareDialog.ShareItemListener given to setListener.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.Button;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.sharesdk.share.ShareExtra;
import com.sina.anime.ui.dialog.ShareDialog;
import com.sina.anime.utils.ClickThrottleUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

/***
 * 选择分享方式
 */
public class ShareItemFactory extends f {

    private ShareDialog.ShareItemListener listener;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_share_type, parent);
    }

    /**
     * Returns this so the call can be chained; the listener is read on each click, so it can be
     * set or replaced after items exist.
     */
    public ShareItemFactory setListener(ShareDialog.ShareItemListener listener) {
        this.listener = listener;
        return this;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof ShareExtra;
    }

    public class MyItem extends e<ShareExtra> {
        @BindView(R.id.btn)
        Button btn;
        Context context;

        public MyItem(int layoutId, ViewGroup parent) {
            super(layoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;

            btn.setOnClickListener((view) -> {
                // A true result from tryAcquire drops the click without notifying the listener.
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }

                if (listener != null) {
                    // C() is read at click time, so the listener gets the current value rather
                    // than the one present when a(Context) ran.
                    listener.onShareItemSelected(C());
                }
            });
        }

        @Override
        protected void a(int position, ShareExtra data) {
            btn.setText(data.url);
            // shareType is used as a drawable resource id in the top slot, and 0 leaves the left,
            // right and bottom slots empty; this int overload sizes the icon to its intrinsic
            // bounds.
            btn.setCompoundDrawablesWithIntrinsicBounds(0, data.shareType, 0, 0);
        }
    }
}
