/*
 * Shows String items as a home title whose text depends on whether the signed-in account is the
 * user passed to the constructor. a(Object) accepts any String, MyItem inflates
 * factory_home_title_item, and each bind picks one of two string resources; the String's own value
 * is never shown.
 */
package com.sina.anime.ui.factory;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.utils.UrlTextUtils;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class HomeTitleFactory extends f {

    private String mUserId;

    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    /**
     * Compared with AccountHelper's user id on every bind, not only once here.
     */
    public HomeTitleFactory(String userId){
        this.mUserId = userId;
    }

    @Override
    public boolean a(Object data) {
        return data instanceof String;
    }

    public MyItem createItem(ViewGroup parent) {
        return new MyItem(R.layout.factory_home_title_item, parent);
    }

    public class MyItem extends e<String> {

        private Context mContext;

        @BindView(R.id.textHomeTitle)
        TextView mTextTitle;

        public MyItem(int itemLayoutId, ViewGroup parent) {
            super(itemLayoutId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.mContext = context;
        }

        @Override
        protected void a(int position, String data) {
            boolean isLogin =  AccountHelper.isLoggedIn();
            String userId = AccountHelper.getUserId();

            // Example: signed in with id "42" and mUserId "42" shows the "mine" hint. Signed out,
            // a blank id or a different id shows the general hint, and a null mUserId always gives
            // the general hint because equals(null) is false.
            if (!isLogin || UrlTextUtils.isBlankValue(userId) || !userId.equals(mUserId)) {
                mTextTitle.setText(mContext.getResources().getString(R.string.home_title_hint));
            } else {
                mTextTitle.setText(mContext.getResources().getString(R.string.home_title_mine_hint));
            }
        }
    }
}
