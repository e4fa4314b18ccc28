/*
 * Shows one weibo message in detail: the author row with follow button, time and big-V badge, the
 * linked text, a grid of up to nine images, an attached comic, and the share and like buttons.
 * createItem remembers the holder it builds, and the outer methods setFavState, performZan and
 * performShare act on that remembered holder, so they reach only the most recently created one.
 * Like clicks hand the requester and callback stored by setCallbacks to PraiseHelper. Those two
 * values are passed as they stand, so setCallbacks has to run before a like can be sent with them.
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.sharesdk.share.ShareLauncher;
import com.sina.anime.ui.action.PraiseHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.callback.OnStringSelectListener;
import com.sina.anime.ui.callback.OnTrackListener;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.GridLayoutUtils;
import com.sina.anime.utils.ImageUrlUtils;
import com.sina.anime.utils.LinkHighlighter;
import com.sina.anime.utils.TextFormatUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.FavView;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;
import sources.retrofit2.api.KolNewsApi;

public class KolWeiboMsgDetailFactory extends f {
    /**
     * The holder from the latest createItem call. It stays null until the first one, and the outer
     * methods do nothing while it is null.
     */
    private MyItem currentItem;
    /**
     * Both values are set only by setCallbacks and are read when the like button is clicked.
     */
    private KolNewsApi zanRequester;
    private OnTrackListener zanCallback;

    @Override
    public e b(ViewGroup parent) {
        return createItem(parent);
    }

    @Override
    public boolean a(Object data) {
        return data instanceof KolWeiBoMsgBean;
    }

    /**
     * Overwrites currentItem each time, so if several holders exist, only the newest one is driven
     * from outside.
     */
    public MyItem createItem(ViewGroup parent) {
        currentItem = new MyItem(R.layout.factory_weibo_msg_detail, parent);
        return currentItem;
    }


    /**
     * Returns false when there is no holder yet or its follow view is not bound, so the caller can
     * tell whether the state was applied.
     */
    public boolean setFavState(boolean state) {
        if (currentItem == null || currentItem.mFavView == null) return false;

        currentItem.mFavView.setState(state);
        return true;
    }

    public KolWeiboMsgDetailFactory setCallbacks(KolNewsApi zanRequester, OnTrackListener zanCallback) {
        this.zanRequester = zanRequester;
        this.zanCallback = zanCallback;
        return this;
    }

    /**
     * Runs the like button's own click listener, so it goes through the same throttle, request and
     * login checks as a real tap.
     */
    public void performZan() {
        if (currentItem != null) currentItem.mTvZan.performClick();
    }

    public void performShare() {
        if (currentItem != null) currentItem.mTvShare.performClick();
    }

    /**
     * Holder for one KolWeiBoMsgBean. a(Context) sets up the grid and listeners once, and a(int,
     * bean) fills the views for the bean shown.
     */
    public class MyItem extends e<KolWeiBoMsgBean> {

        @BindView(R.id.userLayout)
        RelativeLayout userLayout;
        @BindView(R.id.imgUserAvatar)
        ImageView mImgUserAvatar;
        @BindView(R.id.tvUserName)
        TextView mTvUserName;
        @BindView(R.id.favView)
        FavView mFavView;
        @BindView(R.id.tvTime)
        TextView mTvTime;
        @BindView(R.id.comicLayout)
        LinearLayout comicLayout;
        @BindView(R.id.comicCover)
        ImageView comicCover;
        @BindView(R.id.comicName)
        TextView comicName;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;

        @BindView(R.id.textContent)
        TextView mTextContent;
        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;
        @BindView(R.id.tvShare)
        TextView mTvShare;
        @BindView(R.id.tvZan)
        TextView mTvZan;
        Context context;
        GridLayoutManager layoutManager;

        public MyItem(int layout, ViewGroup parent) {
            super(layout, parent);
        }

        @Override
        protected void y() {
            ButterKnife.bind(this, B());
        }

        @Override
        protected void a(Context context) {
            this.context = context;
            // A three-column grid is the default. bindImages later calls GridLayoutUtils with the
            // image count for each message.
            layoutManager = new GridLayoutManager(this.context, 3);
            mNineGrid.setLayoutManager(layoutManager);
            mNineGrid.setNestedScrollingEnabled(false);
            // position is ignored, so every cell gets the same divider on all four sides.
            mNineGrid.addItemDecoration(new Y_DividerItemDecoration(mNineGrid.getContext()) {
                @Override
                public Y_Divider getDivider(int position) {
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    builder.setRightSideLine(true, 0, 2.0F, 0.0F, 0.0F);
                    builder.setBottomSideLine(true, 0, 2.0F, 0.0F, 0.0F);
                    builder.setTopSideLine(true, 0, 2.0F, 0.0F, 0.0F);
                    builder.setLeftSideLine(true, 0, 2.0F, 0.0F, 0.0F);
                    return builder.create();
                }
            });

            // Hidden until a bound message's author reports isBigV.
            ivBigV.setVisibility(View.GONE);
            bindClickListeners();
        }

        @SuppressLint("SetTextI18n")
        @Override
        protected void a(int position, final KolWeiBoMsgBean obj) {
            // A missing userBean is treated like an empty id, which hides the whole author row.
            // This branch also avoids reading fields of a null userBean.
            String user_id = obj.userBean != null ? obj.userBean.user_id : "";
            if (TextUtils.isEmpty(user_id)) {
                userLayout.setVisibility(View.GONE);
            } else {
                userLayout.setVisibility(View.VISIBLE);
                ImageLoader.loadAvatar(B().getContext(), obj.userBean.user_avatar, R.mipmap.bg_image_avatar_default, mImgUserAvatar);
                mTvUserName.setText(obj.userBean.user_nickname);

                // AccountHelper.getUserId() may be null; an empty string is used instead so the
                // equals check below cannot throw.
                String loginUser_id = AccountHelper.getUserId() == null ? "" : AccountHelper.getUserId();
                boolean isMyInfo = AccountHelper.isLoggedIn() && obj.userBean != null && obj.userBean.user_id != null && obj.userBean.user_id.equals(loginUser_id);
                if (!isMyInfo) {
                    // The context is cast to BaseActivity, so this holder only works inside a
                    // BaseActivity. Otherwise this line throws a ClassCastException.
                    mFavView.setData(context, ((BaseActivity) context).getPageName2(), 2, obj.userBean.user_id);
                    mFavView.setState(obj.userBean.isFaved);
                    mFavView.setVisibility(View.VISIBLE);

                    mFavView.setTongjiPageName("wbpage");
                } else {
                    mFavView.setVisibility(View.GONE);
                }

                // A create_time of 0 means there is no time, so the label is hidden instead of
                // showing a relative time for 0.
                if (obj.create_time != 0) {
                    mTvTime.setText(DateUtils.formatRelativeTimeString(String.valueOf(obj.create_time)));
                    mTvTime.setVisibility(View.VISIBLE);
                } else {
                    mTvTime.setVisibility(View.GONE);
                }

                // A big-V author gets the badge and a different name colour. Both branches set the
                // colour, so a recycled holder never keeps the previous author's colour.
                if (obj.userBean.isBigV()) {
                    ivBigV.setVisibility(View.VISIBLE);
                    mTvUserName.setTextColor(context.getResources().getColor(R.color.care_chose_auther));
                } else {
                    ivBigV.setVisibility(View.GONE);
                    mTvUserName.setTextColor(context.getResources().getColor(R.color.normal_font_primary));
                }
            }
            if (obj.news_content != null) {
                // When a link is tapped, the web page opens on the first URL taken from the
                // selected text, while the log records the whole selected string together with the
                // message id.
                LinkHighlighter.highlightLinks(mTextContent, TextFormatUtils.format(obj.news_content), null, new OnStringSelectListener() {

                    @Override
                    public void onStringSelected(String url) {
                        WebViewActivity.start(context, UrlTextUtils.extractFirstUrl(url));

                        PointLog.upload(new String[]{"weibo_id", "url"}, new String[]{obj.news_id, url}, "05", "003", "001");
                    }
                });
                mTextContent.setClickable(false);
                mTextContent.setFocusable(false);
            }
            // The like icon comes from isZaned only. The count text is not changed here.
            bindImages(mNineGrid, obj);
            if (obj.isZaned) {
                mTvZan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
            } else {
                mTvZan.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
            }
            if (obj.comicBean != null) {
                comicLayout.setVisibility(View.VISIBLE);
                // ImageUrlUtils.pickNonEmpty is given hcover first and cover second; the
                // placeholder shows until the image loads.
                ImageLoader.loadImage(context, ImageUrlUtils.pickNonEmpty(obj.comicBean.hcover, obj.comicBean.cover), R.mipmap.ic_holder_comic_hcover, comicCover);
                comicName.setText(obj.comicBean.comic_name);
            } else {
                comicLayout.setVisibility(View.GONE);
            }
        }

        private void bindClickListeners() {
            B().setOnClickListener(v -> {
            });

            userLayout.setOnClickListener(v -> {
                // Every click listener here returns at once when ClickThrottleUtils.tryAcquire()
                // is true, which drops rapid repeat taps.
                if (ClickThrottleUtils.tryAcquire()) return;

                if (C() == null || C().userBean == null) return;

                String user_id = C().userBean.user_id;
            });

            mTvZan.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;

                // isRequest is set to true before each praise call, so a second tap while that
                // flag is set sends no new request.
                if (C().isRequest) return;

                if (!AccountHelper.isLoggedIn()) {
                    // When the user is not logged in, nothing is sent at once. The praise request
                    // goes out only in onLogin, using the same bean, position and current isZaned
                    // as the logged-in path.
                    AccountHelper.startLogin((Activity) context, null, new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();

                            MyItem.this.C().isRequest = true;
                            PraiseHelper.praiseWeibo(context, zanRequester, MyItem.this.C().news_id, MyItem.this.e(), zanCallback, MyItem.this.C().isZaned);
                        }
                    });
                } else {
                    C().isRequest = true;
                    PraiseHelper.praiseWeibo(context, zanRequester, C().news_id, e(), zanCallback, C().isZaned);
                }

            });
            mTvShare.setOnClickListener(v -> {
                if (ClickThrottleUtils.tryAcquire()) return;

                // The share call gets whatever C() returns, with no null check, unlike the comic
                // listener below.
                ShareLauncher.shareWeibo(context, C());
            });
            comicLayout.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (ClickThrottleUtils.tryAcquire()) return;

                    // Each missing level (bean, comic, comic id) stops the click, so
                    // ComicDetailActivity is only started with a non-null id.
                    if (C() == null) return;
                    if (C().comicBean == null) return;
                    if (C().comicBean.comic_id == null) return;
                    ComicDetailActivity.start(context, C().comicBean.comic_id);
                }
            });
        }

        /**
         * Builds a new adapter on each bind, but only when the message has at least one image.
         * With no images, the grid's adapter is not touched.
         */
        private void bindImages(RecyclerView nineGrid, final KolWeiBoMsgBean obj) {
            if (obj != null && obj.imageList != null && obj.imageList.size() > 0) {
                GridLayoutUtils.applyDetailGridLayout(nineGrid, obj.imageList.size());
                me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter adapter = new me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter(obj.imageList) {
                    @Override
                    public int b() {
                        // Caps the displayed count at nine: for 12 images, 12 > 9 gives 9 cells,
                        // while for 5 images the parent's own value is kept.
                        return obj.imageList.size() <= 9 ? super.b() : 9;
                    }
                };
                // The factory is told the full image count (for example 12), not the number of
                // cells shown (9).
                adapter.a(new PicImageFactory().setTotal(obj.imageList.size()));
                nineGrid.setAdapter(adapter);
            }
        }
    }
}
