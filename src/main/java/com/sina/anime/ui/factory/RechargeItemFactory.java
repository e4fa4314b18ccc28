/*
 * Builds list rows for RechargeItem objects from the factory_recharge_item layout, showing a cover
 * with rounded top corners and a price button. a(Object) accepts only RechargeItem instances, and
 * b returns a new MyItem from createMyItem. MyItem binds its views in y, installs one click
 * listener in a(Context) and fills the cover and price in a(int, RechargeItem). A click passes C()
 * to the listener set through setListener, and sends a logged-out user through login first.
 */
package com.sina.anime.ui.factory;

import android.app.Activity;
import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.callback.OnRechargeSelectListener;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.DynamicHeightImageView;
import com.sina.anime.view.StateButton;

import jp.wasabeef.glide.transformations.RoundedCornersTransformation;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;

public class RechargeItemFactory extends f {
    /**
     * Optional; while it is null, clicks are still throttled and can still start login, but
     * nothing is notified.
     */
    private OnRechargeSelectListener listener;
    
    @Override
    public e b(ViewGroup parent) {
        return createMyItem(parent);
    }
    
    @Override
    public boolean a(Object itemObject) {
        return (itemObject instanceof RechargeItem);
    }

    public MyItem createMyItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_recharge_item, parent);
    }

    /**
     * Returns this for chaining; the field is read at click time, so a listener set later also
     * reaches rows that already exist.
     */
    public RechargeItemFactory setListener(OnRechargeSelectListener listener) {
        this.listener = listener;
        return this;
    }

    class MyItem extends e<RechargeItem> {

        @BindView(R.id.imgCover)
        DynamicHeightImageView mImgCover;

        @BindView(R.id.sbRecharge)
        StateButton mSbRecharge;

        @BindView(R.id.imgForeground)
        ImageView imageForeground;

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
            // Stored so that a(int, RechargeItem) can load the cover with it.
            this.context = context;
            B().setOnClickListener(v -> {
                    // ignore repeated fast clicks
                    if (ClickThrottleUtils.tryAcquire()) {
                        return;
                    }

                    // A logged-in user notifies the listener at once; otherwise notification
                    // happens only if the login flow reaches onLogin.
                    if (AccountHelper.isLoggedIn()) {
                        if (listener != null) {
                            listener.onRechargeSelected(C());
                        }
                    } else {
                        // The same context is cast to both Activity and BaseActivity, so these
                        // rows must be created inside a BaseActivity; any other context throws
                        // ClassCastException here.
                        AccountHelper.startLogin(((Activity) context), ((BaseActivity) context).getPageName2(), new LoginListenerAdapter() {
                            @Override
                            public void onLogin() {
                                super.onLogin();
                                if (listener != null) {
                                    listener.onRechargeSelected(C());
                                }
                            }
                        });
                    }

            });
        }

        @Override
        protected void a(int position, RechargeItem data) {
            // A radius of 6 is applied to the top corners only, and ic_holder_follow_v shows until
            // productCover loads.
            ImageLoader.loadRoundedCornerImage(context, data.productCover, 6, R.mipmap.ic_holder_follow_v, mImgCover, RoundedCornersTransformation.CornerType.TOP);
            // For example, a productPrice of 6 is shown as "¥ 6".
            mSbRecharge.setText("¥ " + data.productPrice);
        }
    }
}
