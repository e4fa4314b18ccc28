/*
 * Builds and binds the feed rows for picture posts: a(Object) accepts only PicItemBean items, and
 * b builds each row through createItem, which also records the row in items. Each MyItem sets up
 * its grid and click handlers in a(Context) and fills its views from a PicItemBean in a(int,
 * PicItemBean). The fragmentClass passed to the constructor selects the page behaviour, which
 * changes the follow button, the time, the author badge, avatar jumps and logging. Outside code
 * pushes follow, share and like changes through refreshFavAuthor, updateShareCount and
 * updateLikeCount, which reach every recorded row; a row applies a change only when the id matches
 * its own PicItemBean from C().
 */
package com.sina.anime.ui.factory;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.rxbus.EventConfig;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.sharesdk.share.ShareLauncher;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.action.PraiseHelper;
import com.sina.anime.ui.activity.AutoAllCommentActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.PictureDetailsActivity;
import com.sina.anime.ui.callback.OnTrackListener;
import com.sina.anime.ui.fragment.BlogAuthorFragment;
import com.sina.anime.ui.fragment.FindFragment;
import com.sina.anime.ui.fragment.HomeWorksFragment;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ComicPointLog;
import com.sina.anime.utils.ComicTagUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.GridLayoutUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.TextFormatUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.FavView;
import com.sina.anime.view.StateButton;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;
import sources.retrofit2.api.PicApi;

public class FindFactory extends f {
    /**
     * Created from the DisposableCollector in the constructor and shared by every row; requestZan
     * passes it to PraiseHelper on each like request.
     */
    private PicApi apiClient;
    private int pageIndex = 0;
    /**
     * Rows are appended here by createItem and not removed by this class, so the broadcast update
     * methods reach every row built so far.
     */
    private ArrayList<MyItem> items = new ArrayList<>();
    /**
     * Compared by identity with three fragment classes. Any other class matches none of the
     * checks, so the row then uses the branches for neither page.
     */
    Class<?> fragmentClass;

    @Override
    public e b(ViewGroup parent) {
        // Goes through createItem so that every row built here is also registered in items.
        return createItem(parent);
    }

    public FindFactory(DisposableCollector dc, Class<?> classes) {
        apiClient = new PicApi(dc);
        fragmentClass = classes;
    }

    @Override
    public boolean a(Object item) {
        return item instanceof PicItemBean;
    }

    public MyItem createItem(ViewGroup parent) {
        MyItem item = new MyItem(R.layout.factory_follow_more_pic, parent);
        items.add(item);
        return item;
    }

    /**
     * Each row checks user_id against its own bean, so rows showing other authors ignore the call.
     */
    public void refreshFavAuthor(String user_id) {
        if (items.size() > 0) {
            for (MyItem item : items) {
                item.refreshFavAuthor(user_id);
            }
        }
    }

    /**
     * Rows whose C().id differs from id leave their share text unchanged.
     */
    public void updateShareCount(String id, long shareCount) {
        if (items.size() > 0) {
            for (MyItem item : items) {
                item.updateShareCount(id, shareCount);
            }
        }
    }

    /**
     * Rows whose C().id differs from id leave their like text and icon unchanged.
     */
    public void updateLikeCount(String id, long likeCount) {
        if (items.size() > 0) {
            for (MyItem item : items) {
                item.updateLikeCount(id, likeCount);
            }
        }
    }

    private boolean isHomeWorksPage() {
        return fragmentClass == HomeWorksFragment.class;
    }

    private boolean isBlogAuthorPage() {
        return fragmentClass == BlogAuthorFragment.class;
    }

    private boolean isFindPage() {
        return fragmentClass == FindFragment.class;
    }

    public class MyItem extends e<PicItemBean> {
        @BindView(R.id.rootView)
        LinearLayout rootView;
        @BindView(R.id.userLayout)
        RelativeLayout userLayout;
        @BindView(R.id.imgUserAvatar)
        ImageView mImgUserAvatar;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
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
        @BindView(R.id.textContent)
        TextView mTextContent;
        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;
        @BindView(R.id.textLike)
        public TextView mTextLike;
        @BindView(R.id.textComment)
        TextView mTextComment;
        @BindView(R.id.imgShare)
        TextView mTextShare;
        @BindView(R.id.stateAuthor)
        StateButton mStateAuthor;

        /**
         * Created in a(Context) with three spans and set on mNineGrid; bindImageGrid then passes
         * the grid to GridLayoutUtils with the image count.
         */
        GridLayoutManager layoutManager;
        /**
         * Stored by a(Context). The like handler casts it to Activity for login, and binding casts
         * it to BaseActivity for getPageName2, so the context must be both.
         */
        Context context;


        public MyItem(int layoutResId, ViewGroup parent) {
            super(layoutResId, parent);
        }

        @Override
        protected void y() {
            // Binds against B(), so every @BindView id must exist under that view.
            ButterKnife.bind(this, B());
        }

        /**
         * Callbacks handed to PraiseHelper. Each one compares topicId with C().id and does nothing
         * on a mismatch; on a match it sets isRequest back to false, which lets the next like tap
         * through.
         */
        private OnTrackListener likeListener = new OnTrackListener() {

            @Override
            public void onSelect(String topicId, int position) {
                PicItemBean newsBean = C();
                // onSelect only marks the bean liked and posts an EventConfig with type 1, level
                // 1, the topic id as tag and enabled true; it changes no view here.
                if (topicId.equals(newsBean.id)) {
                    newsBean.is_zan_pic = true;
                    newsBean.isRequest = false;
                    WeiBoAnimeApplication.instance.getRxBus().post(new EventConfig()
                            .setType(1).setLevel(1).setTag(topicId).setEnabled(true));
                }
            }

            @Override
            public void onSelectWithExtra(String topicId, String toastMsg, int position) {
                // The count moves in the direction of the current is_zan_pic, and only afterwards
                // is toastMsg shown, whether or not the ids matched.
                refreshLikeUi(topicId, position);
                ToastUtils.showLongToast(toastMsg);
            }

            @Override
            public void onDelete(String topicId, int position) {
                toggleLikeUi(topicId, position);
            }

            @Override
            public void onReport(String topicId, int position) {
                // Mirror of onSelect: marks the bean not liked and posts the same event with
                // enabled false.
                PicItemBean newsBean = C();
                if (topicId.equals(newsBean.id)) {
                    newsBean.is_zan_pic = false;
                    newsBean.isRequest = false;
                    WeiBoAnimeApplication.instance.getRxBus().post(new EventConfig()
                            .setType(1).setLevel(1).setTag(topicId).setEnabled(false));
                }
            }


            // Adjusts the count to agree with is_zan_pic. Liked adds one; not liked subtracts one
            // but never goes below zero, so 0 stays 0. An empty formatted count falls back to the
            // fixed label.
            private void refreshLikeUi(String topicId, int position) {
                PicItemBean newsBean = C();
                if (topicId.equals(newsBean.id)) {
                    newsBean.isRequest = false;
                    if (newsBean.is_zan_pic) {
                        newsBean.news_zan_num++;
                        mTextLike.setCompoundDrawablesWithIntrinsicBounds(
                                R.mipmap.ic_info_liked, 0, 0, 0);
                    } else {
                        newsBean.news_zan_num = Math.max(newsBean.news_zan_num - 1, 0);
                        mTextLike.setCompoundDrawablesWithIntrinsicBounds(
                                R.mipmap.ic_info_like, 0, 0, 0);
                    }
                    String formatNum = UrlTextUtils.formatWanCount(newsBean.news_zan_num);
                    mTextLike.setText(TextUtils.isEmpty(formatNum) ? "点赞" : formatNum);
                }
            }

            // is_zan_pic is flipped first, and the count then moves against the new state: liked
            // with 5 becomes not liked with 6, and not liked with 0 becomes liked with 0 because
            // of the floor.
            private void toggleLikeUi(String topicId, int position) {
                PicItemBean newsBean = C();
                if (topicId.equals(newsBean.id)) {
                    newsBean.isRequest = false;
                    newsBean.is_zan_pic = !newsBean.is_zan_pic;

                    if (newsBean.is_zan_pic) {
                        newsBean.news_zan_num = Math.max(newsBean.news_zan_num - 1, 0);
                        mTextLike.setCompoundDrawablesWithIntrinsicBounds(
                                R.mipmap.ic_info_liked, 0, 0, 0);
                    } else {
                        newsBean.news_zan_num++;
                        mTextLike.setCompoundDrawablesWithIntrinsicBounds(
                                R.mipmap.ic_info_like, 0, 0, 0);
                    }
                    String formatNum = UrlTextUtils.formatWanCount(newsBean.news_zan_num);
                    mTextLike.setText(TextUtils.isEmpty(formatNum) ? "点赞" : formatNum);
                }
            }
        };

        /**
         * Reloads the follow view for the author and shows is_fav_author as the bean holds it; the
         * bean is not updated here, so the flag must already be current. An empty user_id is
         * ignored.
         */
        public void refreshFavAuthor(String user_id) {
            PicItemBean newsBean = C();
            if (!TextUtils.isEmpty(user_id) && user_id.equals(newsBean.user_id)) {
                mFavView.setData(context, (((BaseActivity) context).getPageName2()), 2, newsBean.user_id);
                mFavView.setState(newsBean.is_fav_author);
            }
        }

        /**
         * The count is shown but not stored in the bean, so a later a(int, PicItemBean) shows
         * news_share_num again.
         */
        public void updateShareCount(String id, long shareCount) {
            PicItemBean newsBean = C();
            if (!TextUtils.isEmpty(id) && id.equals(newsBean.id)) {
                String formatNum = UrlTextUtils.formatWanCount(shareCount);
                mTextShare.setText(TextUtils.isEmpty(formatNum) ? "分享" : formatNum);
            }
        }

        /**
         * The icon follows the bean's is_zan_pic and not likeCount, and likeCount is shown without
         * being written into news_zan_num.
         */
        public void updateLikeCount(String id, long likeCount) {
            PicItemBean newsBean = C();
            if (!TextUtils.isEmpty(id) && id.equals(newsBean.id)) {
                if (newsBean.is_zan_pic) {
                    mTextLike.setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.ic_info_liked, 0, 0, 0);
                } else {
                    mTextLike.setCompoundDrawablesWithIntrinsicBounds(
                            R.mipmap.ic_info_like, 0, 0, 0);
                }
                String formatNum = UrlTextUtils.formatWanCount(likeCount);
                mTextLike.setText(TextUtils.isEmpty(formatNum) ? "点赞" : formatNum);
            }
        }

        @Override
        protected void a(Context context) {
            // Sets up the follow view, the image grid and every click handler. If any step throws,
            // the exception does not leave this method and the steps after it are not run.
            try {
                this.context = context;

                // The home works and blog author pages always hide the follow view; every other
                // page shows it with a fixed page name.
                if (isHomeWorksPage() || isBlogAuthorPage()) {
                    mFavView.setVisibility(View.GONE);
                } else {
                    mFavView.setVisibility(View.VISIBLE);
                    mFavView.setTongjiPageName("faxian");
                }

                layoutManager = new GridLayoutManager(this.context, 3);
                mNineGrid.setLayoutManager(layoutManager);
                // Nested scrolling is turned off so that the grid inside the row does not take
                // part in the outer list's scrolling.
                mNineGrid.setNestedScrollingEnabled(false);
                // Every position gets the same divider, a 2f line on each of its four sides.
                mNineGrid.addItemDecoration(new Y_DividerItemDecoration(mNineGrid.getContext()) {
                    @Override
                    public Y_Divider getDivider(int viewPosition) {
                        Y_DividerBuilder builder = new Y_DividerBuilder();
                        builder.setRightSideLine(true, 0, 2f, 0, 0);
                        builder.setBottomSideLine(true, 0, 2f, 0, 0);
                        builder.setTopSideLine(true, 0, 2f, 0, 0);
                        builder.setLeftSideLine(true, 0, 2f, 0, 0);
                        return builder.create();
                    }
                });

                // A tap is dropped when tryAcquire returns true or while C().isRequest is set. A
                // logged-out user needs the network before login starts, and the dialog and
                // request run only after onLogin. For a logged-in user the dialog is shown before
                // the network check, so it can appear even when the request is then refused.
                mTextLike.setOnClickListener(view -> {
                    if (ClickThrottleUtils.tryAcquire()) return;
                    if (C().isRequest) return;
                    if (!AccountHelper.isLoggedIn()) {
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.showToastRes(R.string.error_net_unavailable);
                            return;
                        }
                        AccountHelper.startLogin((Activity) this.context, null, new LoginListenerAdapter() {
                            @Override
                            public void onLogin() {
                                super.onLogin();
                                showZanLoginDialog(C());
                                // isRequest is set before requestZan so that taps made during the
                                // request are dropped; likeListener's callbacks clear it again.
                                C().isRequest = true;
                                requestZan(C());
                            }
                        });
                    } else {
                        showZanLoginDialog(C());
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.showToastRes(R.string.error_net_unavailable);
                            return;
                        }
                        C().isRequest = true;
                        requestZan(C());
                    }
                });

                mTextComment.setOnClickListener(view -> {
                    if (ClickThrottleUtils.tryAcquire()) return;
                    // Opens comments with the fixed type 2 and the post id; the throttle check
                    // comes first, as in every handler here.
                    AutoAllCommentActivity.start(this.context, 2, C().id, null);
                });

                mTextShare.setOnClickListener(view -> {
                    if (ClickThrottleUtils.tryAcquire()) return;
                    // Uses the first image's img_url when imgList has a non-null first entry;
                    // otherwise, including an empty or null list, it uses C().photo.
                    String thumbUrl = C().imgList != null && C().imgList.size() > 0 && C().imgList.get(0) != null
                            ? C().imgList.get(0).img_url : C().photo;

                    ShareLauncher.sharePicture(this.context, C().id, C().weibo_content, thumbUrl);
                });

                // Avatar and name share onAvatarClick, which applies the throttle check itself.
                mImgUserAvatar.setOnClickListener(view -> onAvatarClick());
                mTvUserName.setOnClickListener(view -> onAvatarClick());
                mTextContent.setOnClickListener(view -> {
                    if (ClickThrottleUtils.tryAcquire()) return;
                    openPictureDetail(context, C().id);
                });

                // A tap anywhere else on the row opens the same detail page as the text.
                B().setOnClickListener(view -> {
                    if (ClickThrottleUtils.tryAcquire()) return;
                    openPictureDetail(context, C().id);
                });

            } catch (Exception e) {
            }
        }

        private void onAvatarClick() {
            // The home works page never jumps. The blog author and find pages open HomeActivity
            // for a non-null user_id, and any other page does nothing.
            if (ClickThrottleUtils.tryAcquire() || isHomeWorksPage()) {
                return;
            }
            boolean canJumpAuthor = C() != null && C().user_id != null && (isBlogAuthorPage() || isFindPage());
            if (canJumpAuthor) {
                HomeActivity.start(this.context, C().user_id);
            }
        }


        private void showZanLoginDialog(PicItemBean newsBean) {
            if (newsBean == null) return;
            // The dialog appears only when the bean is not yet liked, meaning the tap is about to
            // like it.
            if (!newsBean.is_zan_pic)
                DialogFactory.showTopicPostLikeDialog(this.context).show();
        }

        /**
         * Updates the row before the request, from the state before the tap: a liked bean drops
         * one (never below zero) and shows the unliked icon, and an unliked bean gains one and
         * shows the liked icon. is_zan_pic is left as it was and passed to PraiseHelper, so liked
         * with 5 shows 4 and sends true. likeListener's onSelect and onReport later set the flag.
         */
        private void requestZan(PicItemBean itemBean) {
            if (itemBean == null) return;
            if (itemBean.is_zan_pic) {
                itemBean.news_zan_num = Math.max(itemBean.news_zan_num - 1, 0);
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ic_info_like, 0, 0, 0);
            } else {
                itemBean.news_zan_num++;
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ic_info_liked, 0, 0, 0);
            }
            String formatNum = UrlTextUtils.formatWanCount(itemBean.news_zan_num);
            mTextLike.setText(TextUtils.isEmpty(formatNum) ? "点赞" : formatNum);
            PraiseHelper.praisePicture(this.context, apiClient, C().id, e(), likeListener, itemBean.is_zan_pic);
        }

        @Override
        @SuppressLint("SetTextI18n")
        protected void a(int position, final PicItemBean newsBean) {
            // Login state is read once per bind and is used both to hide the follow and liked
            // states from logged-out users and to detect the user's own posts.
            boolean isLogin = AccountHelper.isLoggedIn();
            String loginUserId = AccountHelper.getUserId();

            // A bean without a user_id hides the whole user header and skips all the author
            // fields.
            if (newsBean.user_id != null) {
                userLayout.setVisibility(View.VISIBLE);

                ImageLoader.loadAvatar(B().getContext(), newsBean.user_avatar, R.mipmap.bg_image_avatar_default, mImgUserAvatar);
                mTvUserName.setText(newsBean.user_nickname);
                // The user's own posts, the home works page and the blog author page all hide the
                // follow view.
                boolean isOwnWork = isLogin && loginUserId != null && loginUserId.equals(newsBean.user_id);
                if (isOwnWork || isHomeWorksPage() || isBlogAuthorPage()) {
                    mFavView.setVisibility(View.GONE);
                } else {
                    mFavView.setVisibility(View.VISIBLE);
                    mFavView.setData(this.context, (((BaseActivity) this.context).getPageName2()), 2, newsBean.user_id);

                    // Logged-out users never see a followed state
                    if (!isLogin && newsBean.is_fav_author) {
                        mFavView.setState(false);
                    } else {
                        mFavView.setState(newsBean.is_fav_author);
                    }
                }
                // The relative time is shown only on the blog author and home works pages, and
                // only when create_time is non-empty.
                if ((isBlogAuthorPage() || isHomeWorksPage()) && !TextUtils.isEmpty(newsBean.create_time)) {
                    mTvTime.setText(DateUtils.formatRelativeTimeString(newsBean.create_time));
                    mTvTime.setVisibility(View.VISIBLE);
                } else {
                    mTvTime.setVisibility(View.GONE);
                }
                // The author button appears only for status 4 and not on the home works or find
                // pages; INVISIBLE keeps its space in the layout, unlike GONE.
                if (newsBean.user_special_status == 4) {
                    mStateAuthor.setVisibility(isHomeWorksPage() || isFindPage() ? View.INVISIBLE : View.VISIBLE);
                } else {
                    mStateAuthor.setVisibility(View.INVISIBLE);
                }
                ComicTagUtils.setTagIcon(ivBigV, newsBean.user_special_status);
                mTvUserName.setTextColor(this.context.getResources().getColor(R.color.normal_font_primary));
            } else {
                userLayout.setVisibility(View.GONE);
            }

            if (newsBean.weibo_content != null) {
                mTextContent.setText(TextFormatUtils.format(newsBean.weibo_content));
                mTextContent.setClickable(false);
                mTextContent.setFocusable(false);
            } else {
                mTextContent.setText("");
            }

            // formatWanCount output is shown when it is non-empty; an empty result falls back to
            // the fixed label for each count.
            String shareNum = UrlTextUtils.formatWanCount(newsBean.news_share_num);
            mTextShare.setText(TextUtils.isEmpty(shareNum) ? "分享" : shareNum);
            String commentNum = UrlTextUtils.formatWanCount(newsBean.news_comment_num);
            mTextComment.setText(TextUtils.isEmpty(commentNum) ? "评论" : commentNum);
            String likeNum = UrlTextUtils.formatWanCount(newsBean.news_zan_num);
            mTextLike.setText(TextUtils.isEmpty(likeNum) ? "点赞" : likeNum);

            bindImageGrid(mNineGrid, newsBean);

            // Uses the bean's liked state only when the user is logged in, so a bean with
            // is_zan_pic true shows the unliked icon after logout.
            boolean isThumbsUp = newsBean.is_zan_pic;
            // Logged-out users never see a liked state
            if (!isLogin) {
                isThumbsUp = false;
            }
            if (isThumbsUp) {
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ic_info_liked, 0, 0, 0);
            } else {
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(
                        R.mipmap.ic_info_like, 0, 0, 0);
            }
            // The comic block is hidden for every bean.
            comicLayout.setVisibility(View.GONE);
        }

        private void openPictureDetail(Context context, String pictureId) {
            // Opens the page for pictureId. Logging then uses C().id and e() minus one, so e() of
            // 3 logs 2. Blog author pages log through ComicPointLog, the find page through
            // PointLog with a fixed code triple, and other pages log nothing.
            PictureDetailsActivity.start(this.context, pictureId);
            if (isBlogAuthorPage()) {
                ComicPointLog.ignoredComicLog(C().id, e() - 1);
            } else if (isFindPage()) {
                PointLog.uploadPic(C().id, e() - 1, new String[]{"03", "001", "001"});
            }
        }

        private void bindImageGrid(RecyclerView mNineGrid, PicItemBean news) {
            // A null bean or a null or empty imgList hides the grid; otherwise a new adapter and
            // factory are built on each bind.
            if (news != null && news.imgList != null && news.imgList.size() > 0) {
                GridLayoutUtils.applyHomeGridLayout(mNineGrid, news.imgList.size());
                // Shows at most nine images
                me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter imageAdapter = new me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter(news.imgList) {
                    @Override
                    public int b() {
                        // With 12 images this returns 9; with 5 it returns super.b().
                        if (news.imgList.size() <= 9) {
                            return super.b();
                        } else {
                            return 9;
                        }
                    }
                };
                ImageFactory imageFactory = new ImageFactory();
                // Passes the full image count without the cap, so 12 images pass 12 while only 9
                // are shown.
                imageFactory.setCompactMode(false, news.imgList.size());
                imageAdapter.a(imageFactory);
                mNineGrid.setAdapter(imageAdapter);
                // Any ACTION_UP that reaches this listener opens the detail page, and every event
                // it sees is reported as handled.
                mNineGrid.setOnTouchListener((view, motionEvent) -> {
                    if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                        openPictureDetail(this.context, C().id);
                    }
                    return true;
                });
                mNineGrid.setVisibility(View.VISIBLE);
            } else {
                mNineGrid.setVisibility(View.GONE);
            }
        }
    }

}
