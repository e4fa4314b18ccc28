/*
 * Builds rows for CareFulChooseItemBean entries that show a poster, an author, a comic name and a
 * follow button for the author. The factory holds settings from the host, namely a refresh flag, a
 * refresh type and a map of user states, and every Item reads them when it binds. userMode
 * switches the layout and the fields shown, hides the follow button and changes the log codes.
 * Item binds views in y() and configures the follow view once in a(Context). On each bind it
 * decides follow-button visibility, loads the cover with Glide and installs a click handler that
 * opens the comic detail screen and logs the tap.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.bumptech.glide.Glide;
import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.careChoose.CareFulChooseItemBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.DynamicHeightImageView;
import com.sina.anime.view.FavView;

import java.util.HashMap;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

public class CarefullChosenFactory extends f {

    Class<?> itemClass;

    private boolean userMode = false;
    private boolean refreshEnabled = false;
    private float aspectRatio = 4.0f / 3.0f;
    /**
     * Consulted only when refreshEnabled is true and the bean's isRefresh is false. It is looked
     * up by the bean's user_id.
     */
    private HashMap<String, String> userStates;
    private String tag;

    public CarefullChosenFactory(Class<?> itemClass) {
        this.tag = getClass().getSimpleName();
        this.itemClass = itemClass;
    }

    public void setUserStates(HashMap<String, String> userStates) {
        this.userStates = userStates;
    }

    public void setRefreshEnabled(boolean refreshEnabled) {
        this.refreshEnabled = refreshEnabled;
    }

    /**
     * Sent as the "refresh" value in the click log; setRefreshType returns this so calls can be
     * chained.
     */
    private int refreshType = 0;

    public CarefullChosenFactory setRefreshType(int refreshType) {
        this.refreshType = refreshType;
        return this;
    }

    @Override
    public boolean a(Object o) {
        return o instanceof CareFulChooseItemBean;
    }

    @Override
    public e b(ViewGroup viewGroup) {
        return createItem(viewGroup);
    }

    /**
     * The layout depends on userMode at the moment a row is created, not when it is bound.
     */
    public Item createItem(ViewGroup parent) {
        if (userMode) {
            return new Item(R.layout.item_carefull_chosen_user, parent);
        } else {
            return new Item(R.layout.item_carefull_chosen, parent);
        }
    }

    public class Item extends e<CareFulChooseItemBean> {

        @BindView(R.id.imgPoster)
        DynamicHeightImageView mImgPoster;
        @BindView(R.id.id_auther)
        TextView mAuther;
        @BindView(R.id.id_title)
        TextView mTitle;
        @BindView(R.id.favView)
        FavView mFavView;

        Context context;

        public Item(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            // Outside user mode the follow view is given "vpage" through setTongjiPageName.
            if (!userMode) {
                mFavView.setTongjiPageName("vpage");
            }

        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void a(int position, CareFulChooseItemBean itemBean) {
            String user_id = itemBean.user_id;
            // A logged-out user (null id) is compared as an empty string, so only a bean whose
            // user_id is also empty counts as the user's own item.
            String loginUserId = AccountHelper.getUserId() == null ? "" : AccountHelper.getUserId();
            // In user mode the follow button is hidden, and it is also hidden on the user's own
            // item. With refresh disabled it follows isFav. With refresh enabled, refreshed beans
            // always show it. Other beans show it when userStates maps their user_id to itself and
            // fall back to isFav otherwise. Example: refreshEnabled true, isRefresh false,
            // userStates {"42":"42"}, user_id "42" leads to showFavView even if isFav is true.
            if (userMode) {
                mFavView.setVisibility(View.GONE);
            } else {
                if (user_id != null && user_id.equals(loginUserId)) {
                    mFavView.setVisibility(View.GONE);
                } else {
                    if (!refreshEnabled) {
                        updateFavState(itemBean, user_id);
                    } else {
                        if (itemBean.isRefresh) {
                            showFavView(itemBean, user_id);
                        } else {
                            String stateUserId = userStates.get(user_id);
                            // TextUtils.isEmpty also covers a missing map entry (null), which
                            // falls through to updateFavState.
                            if (!TextUtils.isEmpty(stateUserId) && stateUserId.equals(itemBean.user_id)) {
                                showFavView(itemBean, user_id);
                            } else {
                                updateFavState(itemBean, user_id);
                            }
                        }
                    }
                }
            }

            // Glide shows ic_pic_care_chosen while loading and if the load fails, and cross-fades
            // to the cover once it arrives.
            Glide
                    .with(context)
                    .load(itemBean.comic_cover)
                    .crossFade()
                    .error(R.mipmap.ic_pic_care_chosen)
                    .placeholder(R.mipmap.ic_pic_care_chosen)
                    .into(mImgPoster);

            // In user mode the author view carries the comic name and mTitle is not set. A null or
            // empty string becomes empty text.
            if (userMode) {
                mAuther.setText(TextUtils.isEmpty(itemBean.comic_name) ? "" : itemBean.comic_name);
            } else {
                mAuther.setText(TextUtils.isEmpty(itemBean.author_name) ? "" : itemBean.author_name);
                mTitle.setText(TextUtils.isEmpty(itemBean.comic_name) ? "" : itemBean.comic_name);
            }
            // The listener is replaced on every bind and captures itemBean for navigation. The log
            // reads comic_id through C() and the index from e() - 1. The two branches differ only
            // in the last three point codes.
            B().setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;
                ComicDetailActivity.start(context, itemBean.comic_id);
                if (userMode) {
                    String[] content = new String[]{C().comic_id, String.valueOf(e() - 1), String.valueOf(refreshType)};
                    PointLog.upload(new String[]{"comic_id", "index", "refresh"}, content, "99", "037", "004");
                } else {
                    String[] content = new String[]{C().comic_id, String.valueOf(e() - 1), String.valueOf(refreshType)};
                    PointLog.upload(new String[]{"comic_id", "index", "refresh"}, content, "05", "005", "001");
                }
            });

            if (!userMode) {
                mAuther.setOnClickListener(v -> {
                    if (ClickThrottleUtils.tryAcquire()) return;
                });
            }
        }

        /**
         * A favourited author's button is hidden; otherwise showFavView displays it.
         */
        private void updateFavState(CareFulChooseItemBean itemBean, String user_id) {
            if (itemBean.isFav) {
                mFavView.setVisibility(View.GONE);
            } else {
                showFavView(itemBean, user_id);
            }
        }

        /**
         * The context is cast to BaseActivity to get the page name, so a context of any other type
         * throws ClassCastException. The state is applied after setData.
         */
        private void showFavView(CareFulChooseItemBean itemBean, String user_id) {
            mFavView.setVisibility(View.VISIBLE);
            mFavView.setData(context, ((BaseActivity) context).getPageName2(), 2, user_id);
            mFavView.setState(itemBean.isFav);
        }
    }
}
