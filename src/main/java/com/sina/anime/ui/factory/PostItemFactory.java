/*
 * Builds and binds list rows for topic posts (PostBean): author avatar and name, pin tag or
 * relative time, text, an image grid, up to three audio players, and share, comment and like
 * counts. The factory records every TopicItem it creates, so updateLikeCount can push a new count
 * to whichever rows currently show a given post id. The host class given to the constructor is
 * compared by simple name to choose per-page behaviour, such as colours, which labels show and
 * whether the author's home page can open. A like tap updates the count optimistically, marks the
 * post isRequest, records it in pendingLikes and calls PraiseHelper.praisePost; the likeListener
 * callbacks then clear the request and settle the icon and count.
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
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.base.callback.DisposableCollector;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.bean.topic.AudioBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.TopicAudioFile;
import com.sina.anime.rxbus.EventConfig;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.sharesdk.share.ShareLauncher;
import com.sina.anime.ui.action.CommentReportHelper;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.action.PraiseHelper;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.HomeActivity;
import com.sina.anime.ui.activity.PostDetailActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.ui.callback.OnTrackListener;
import com.sina.anime.ui.fragment.BlogAuthorFragment;
import com.sina.anime.ui.fragment.DetailPostsFragment;
import com.sina.anime.ui.fragment.HomeWorksFragment;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ComicTagUtils;
import com.sina.anime.utils.DateUtils;
import com.sina.anime.utils.GridLayoutUtils;
import com.sina.anime.utils.IntentUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PostPointLog;
import com.sina.anime.utils.TextFormatUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.FolderTextView;
import com.sina.anime.view.StateButton;
import com.sina.anime.widget.topic.TopicAudioPlayerView;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;
import me.xiaopan.assemblyadapter.e;
import me.xiaopan.assemblyadapter.f;

import sources.glide.ImageLoader;
import sources.retrofit2.api.TopicApi;

/**
 * Holds settings shared by all rows it creates (collapsed, tjPage/tjFrom, highlightPosition, the
 * touch times), so changing one affects every later bind or tap of every row.
 */
public class PostItemFactory extends f {
    /**
     * Page hosting the list; only its simple name is used, and a null host makes every is…Page
     * check and isDetailStyle return false.
     */
    Class<?> hostClass;
    /**
     * One TopicApi, built from the constructor's DisposableCollector, shared by all rows for their
     * like requests.
     */
    private TopicApi likeService;
    //是否是折叠模式，折叠时只显示前3张图片，否则显示前9张图片，3张图片一行
    private boolean collapsed = false;

    //页面来源
    private String tjPage;
    //页面之前频道的来源渠道
    private String tjFrom;
    /**
     * Written by the nine-grid touch listener of whichever row is touched; their difference at
     * ACTION_UP picks between the comment dialog and opening post detail.
     */
    private long touchDownTime = 0, touchUpTime = 0;

    private int pageCount = 0;

    //已创建的item，用于刷新点赞数
    private ArrayList<TopicItem> topicItems = new ArrayList<>();

    //该位置不显示分割线
    private int highlightPosition = -1;

    /**
     * Delegates to createTopicItem, so each row made this way is also added to topicItems.
     */
    @Override
    public e b(ViewGroup parent) {
        return createTopicItem(parent);
    }

    /**
     * hostClass may be null; the page checks then all return false.
     */
    public PostItemFactory(DisposableCollector disposableCollector, Class<?> hostClass) {
        likeService = new TopicApi(disposableCollector);
        this.hostClass = hostClass;
    }

    /**
     * 更新当前页面中对应帖子的点赞数
     */
    public void updateLikeCount(String postId, long count) {
        // Every recorded row is visited; each ignores ids other than the post it currently shows,
        // so among recycled rows only those displaying postId change.
        if (topicItems.size() > 0) {
            for (TopicItem item : topicItems) {
                item.updateLikeCount(postId, count);
            }
        }
    }

    @Override
    public boolean a(Object data) {
        // Only PostBean data is accepted by this factory.
        return data instanceof PostBean;
    }

    public TopicItem createTopicItem(ViewGroup parent) {
        TopicItem topicItem = new TopicItem(R.layout.factory_post_item, parent);
        // Recorded so that updateLikeCount can reach this row later.
        topicItems.add(topicItem);
        return topicItem;
    }

    /**
     * Compared with the position given to each bind; the row at that position hides viewDividing.
     * The default -1 leaves the divider on any row bound at a non-negative position. Returns this
     * for chaining.
     */
    public PostItemFactory setHighlightPosition(int highlightPosition) {
        this.highlightPosition = highlightPosition;
        return this;
    }

    @SuppressLint("ClickableViewAccessibility")
    private void bindImages(RecyclerView gridView, PostBean bean) {
        // A null bean, a null list or an empty list all hide the grid.
        if (bean != null && bean.imageList != null && bean.imageList.size() > 0) {
            gridView.setVisibility(View.VISIBLE);
            //根据图片配置适配器
            GridLayoutUtils.applyGridLayoutWithPadding(gridView, bean.imageList.size(), collapsed);

            AssemblyRecyclerAdapter adapter = new AssemblyRecyclerAdapter(bean.imageList) {
                @Override
                public int b() {
                    // Caps the cell count: with collapsed false at most 9 images, with collapsed
                    // true at most 3. E.g. 12 images with collapsed false returns 9, while 5
                    // images returns super.b().
                    int displayCount = collapsed ? 3 : 9;
                    if (bean.imageList.size() <= displayCount) {
                        return super.b();
                    } else {
                        return displayCount;
                    }
                }
            };
            // The ImageFactory gets the same collapsed flag and the full list size, not the capped
            // count.
            adapter.a(new ImageFactory().setCompactMode(collapsed, bean.imageList.size()));
            gridView.setAdapter(adapter);
        } else {
            // GONE rather than INVISIBLE, so a post without images takes no grid space.
            gridView.setVisibility(View.GONE);
        }
    }

    /**
     * Stored for PostPointLog.reportPostExposure, which runs when a row opens post detail; returns
     * this for chaining.
     */
    public PostItemFactory setTjParams(String tjPage, String tjFrom) {
        this.tjPage = tjPage;
        this.tjFrom = tjFrom;
        return this;
    }


    /**
     * 是否是圈子作者页
     */
    public boolean isBlogAuthorPage() {
        // Matches on simple name only, so a class of that simple name in any package also counts.
        return hostClass == null ? false : BlogAuthorFragment.class.getSimpleName().equals(hostClass.getSimpleName());
    }

    /**
     * 是否是个人作品tab页
     */
    public boolean isHomeWorksPage() {
        return hostClass == null ? false : HomeWorksFragment.class.getSimpleName().equals(hostClass.getSimpleName());
    }

    /**
     * 是否是漫画详情下的帖子tab
     */
    public boolean isDetailPostsPage() {
        return hostClass == null ? false : DetailPostsFragment.class.getSimpleName().equals(hostClass.getSimpleName());
    }

    /**
     * 是否是话题详情页
     */
    public boolean isTopicDetailPage() {
        return hostClass == null ? false : TopicDetailActivity.class.getSimpleName().equals(hostClass.getSimpleName());
    }

    //是否是详情页和话题的详情样式
    public boolean isDetailStyle() {
        // A null host returns false; otherwise a match on any of TopicDetailActivity,
        // ComicDetailActivity or DetailPostsFragment makes it true.
        return hostClass == null ? false : TopicDetailActivity.class.getSimpleName().equals(hostClass.getSimpleName())
                || ComicDetailActivity.class.getSimpleName().equals(hostClass.getSimpleName())
                || DetailPostsFragment.class.getSimpleName().equals(hostClass.getSimpleName());
    }

    public class TopicItem extends e<PostBean> {
        /**
         * Saved by a(Context); used for resources and dialogs, and cast to Activity when opening
         * login or post detail.
         */
        private Context context;

        @BindView(R.id.llTop)
        LinearLayout llTop;
        @BindView(R.id.imgAvatar)
        ImageView imgAvatar;
        @BindView(R.id.textName)
        TextView textName;
        @BindView(R.id.tvTime)
        TextView tvTime;
        @BindView(R.id.textDate)
        StateButton textDate;
        @BindView(R.id.textDesc)
        FolderTextView textDesc;
        @BindView(R.id.nineGrid)
        RecyclerView mNineGrid;
        @BindView(R.id.viewLine)
        View viewLine;
        @BindView(R.id.llBottom)
        LinearLayout llBottom;
        /**
         * The layout id imgShare is bound to a TextView field, used as the share button with its
         * count.
         */
        @BindView(R.id.imgShare)
        TextView mTextShare;
        @BindView(R.id.textLike)
        TextView mTextLike;
        @BindView(R.id.textComment)
        TextView mTextComment;
        @BindView(R.id.viewDividing)
        View viewDividing;
        @BindView(R.id.ivBigV)
        ImageView ivBigV;
        @BindView(R.id.topicName)
        StateButton topicName;
        @BindView(R.id.stateAuthor)
        StateButton stateAuthor;
        @BindView(R.id.player_audio1)
        TopicAudioPlayerView mTopicAudioPlayerView1;
        @BindView(R.id.player_audio2)
        TopicAudioPlayerView mTopicAudioPlayerView2;
        @BindView(R.id.player_audio3)
        TopicAudioPlayerView mTopicAudioPlayerView3;

        public TopicItem(int resId, ViewGroup parent) {
            super(resId, parent);
        }

        @Override
        protected void y() {
            // Fills the @BindView fields through PostItemFactory$TopicItem_ViewBinding against the
            // view from B(); those fields are null until this runs.
            ButterKnife.bind(this, B());
        }

        /** Posts whose like request from this row is still out, by id. */
        private final Map<String, PostBean> pendingLikes = new HashMap<>();

        /**
         * Callbacks from PraiseHelper.praisePost. The success handlers act only when both postId
         * and position still match. A recycled row may show another post by the time the result
         * arrives, and then the result is ignored; only the sent post's isRequest is cleared.
         */
        OnTrackListener likeListener = new OnTrackListener() {
            @Override
            public void onSelect(String postId, int position) {
                release(postId);
                // 比较display position
                if (postId.equals(C().postId) && position == TopicItem.this.e()) {
                    C().isRequest = false;
                    // postLikeNum is left alone here because the tap already changed it; success
                    // only sets isZan and the liked icon.
                    C().isZan = true;
                    mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
                    // postLikeEvent reads C().isZan, so the event carries the value just set.
                    postLikeEvent(postId, position);
                }
            }

            @Override
            public void onReport(String postId, int position) {
                release(postId);
                if (postId.equals(C().postId) && position == TopicItem.this.e()) {
                    C().isRequest = false;
                    // The confirmed state is unliked: isZan false and the plain icon, with the
                    // count again left as the tap set it.
                    C().isZan = false;
                    mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
                    postLikeEvent(postId, position);
                }
            }

            @Override
            public void onSelectWithExtra(String postId, String errorInfo, int position) {
                // Unlike onSelect, the result is applied whenever the id matches, whatever the
                // position, and errorInfo is shown as a long toast even when the row now shows
                // another post.
                release(postId);
                applyLikeResult(postId, position);
                ToastUtils.showLongToast(errorInfo);
            }

            @Override
            public void onDelete(String postId, int position) {
                release(postId);
                // Checks only the id, not the position, before changing the row.
                toggleLikeLocally(postId, position);
            }

            private void applyLikeResult(String postId, int position) {
                PostBean item = C();
                if (postId.equals(item.postId)) {
                    item.isRequest = false;
                    // isZan is not changed here. With isZan true the count goes up by one and the
                    // liked icon shows; otherwise it goes down by one, floored at 0, e.g. 0 stays
                    // 0.
                    boolean previousLiked = item.isZan;
                    String text;
                    if (previousLiked) {
                        item.postLikeNum = item.postLikeNum + 1;
                        mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
                    } else {
                        item.postLikeNum = Math.max(item.postLikeNum - 1, 0);
                        mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
                    }
                    text = UrlTextUtils.formatWanCount(item.postLikeNum);
                    // When formatWanCount gives empty text, the label 点赞 is shown instead of a
                    // number.
                    if (TextUtils.isEmpty(text)) {
                        text = "点赞";
                    }
                    mTextLike.setText(text);
                }
            }

            // Flips isZan, moves postLikeNum by one with a floor at 0, refreshes icon and text,
            // then broadcasts, all only when postId matches the post this row shows.
            private void toggleLikeLocally(String postId, int position) {
                PostBean item = C();
                if (postId.equals(item.postId)) {
                    item.isRequest = false;
                    item.isZan = !item.isZan;
                    String text;
                    if (item.isZan) {
                        item.postLikeNum = Math.max(item.postLikeNum - 1, 0);
                        mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
                    } else {
                        item.postLikeNum = item.postLikeNum + 1;
                        mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
                    }
                    text = UrlTextUtils.formatWanCount(item.postLikeNum);
                    if (TextUtils.isEmpty(text)) {
                        text = "点赞";
                    }
                    mTextLike.setText(text);
                    postLikeEvent(postId, position);
                }
            }

            // Clears isRequest on the post that was sent, even when this row now shows another.
            private void release(String postId) {
                // remove returns null for an id that is not pending, e.g. a second callback for
                // the same request, and nothing is then changed.
                PostBean sent = pendingLikes.remove(postId);
                if (sent != null) sent.isRequest = false;
            }

            private void postLikeEvent(String postId, int position) {
                // The event holds only postId and isZan; the position argument is not sent.
                WeiBoAnimeApplication.instance.getRxBus().post(new EventConfig()
                        .setType(5).setLevel(2)
                        .setTag(postId).setEnabled(C().isZan));
            }

        };

        @Override
        protected void a(Context context) {
            // Must be set before the setup calls below, which use context for the grid's layout
            // manager, dialogs and activity starts.
            this.context = context;
            B().setBackgroundResource(R.drawable.touch_transparent_bg);
            setupNineGrid();
            setupNineGridTouch();
            setupItemClicks();
            setupActionButtons();
            textName.setOnClickListener(view -> openUserHome());
            imgAvatar.setOnClickListener(view -> openUserHome());
        }

        public void updateLikeCount(String postId, long count) {
            PostBean bean = C();
            // An empty id, no bound post or a different post leaves the row as it is.
            if (!TextUtils.isEmpty(postId) && bean != null && postId.equals(bean.postId)) {
                String likeCount;
                // The icon follows the bound post's isZan, while the number comes from count;
                // postLikeNum itself is not updated.
                if (bean.isZan) {
                    mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
                } else {
                    mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
                }
                likeCount = UrlTextUtils.formatWanCount(count);
                if (TextUtils.isEmpty(likeCount)) {
                    likeCount = "点赞";
                }
                mTextLike.setText(likeCount);
            }
        }

        private void openUserHome() {
            // tryAcquire runs before the page check, so it is called on every tap; on the home
            // works page name and avatar never open a home page.
            if (ClickThrottleUtils.tryAcquire() || isHomeWorksPage()) {
                return;
            }
            //详情样式页只有特殊身份的用户才可以打开主页
            if (this.C() != null && this.C().userId != null) {
                // Blog author pages open any poster's home; detail-style pages only when
                // user_special_status passes IntentUtils.isSpecialStatus; other hosts open
                // nothing.
                if (isBlogAuthorPage()) {
                    HomeActivity.start(context, C().userId);
                } else if (isDetailStyle()) {
                    if (IntentUtils.isSpecialStatus(C().user_special_status)) {
                        HomeActivity.start(context, C().userId);
                    }
                }
            }
        }


        private void bindAudioPlayers() {
            // All three are hidden first, so a recycled row that showed more audio than this post
            // keeps no extra players.
            mTopicAudioPlayerView1.setVisibility(View.GONE);
            mTopicAudioPlayerView2.setVisibility(View.GONE);
            mTopicAudioPlayerView3.setVisibility(View.GONE);

            // Only the first three entries of audioBeans are shown and later ones are ignored;
            // audioBeans must be non-null here.
            if (C().audioBeans.size() >= 1) {
                bindAudioPlayer(mTopicAudioPlayerView1, C().audioBeans.get(0));
            }
            if (C().audioBeans.size() >= 2) {
                bindAudioPlayer(mTopicAudioPlayerView2, C().audioBeans.get(1));
            }
            if (C().audioBeans.size() >= 3) {
                bindAudioPlayer(mTopicAudioPlayerView3, C().audioBeans.get(2));
            }
        }

        private void bindAudioPlayer(TopicAudioPlayerView playerView, AudioBean bean) {
            // Rebinds only when the player has no file or a path other than audio_url; for the
            // same URL the existing TopicAudioFile is kept and the player is only made visible.
            if (playerView.getTopicAudioFile() == null || !TextUtils.equals(playerView.getTopicAudioFile().getFilePath(), bean.audio_url)) {
                playerView.bindAudio(new TopicAudioFile(0, bean.audio_url, "", bean.audio_size));
                playerView.setVisibility(View.VISIBLE);
            } else {
                playerView.setVisibility(View.VISIBLE);
            }
        }

        private void setupNineGrid() {
            // Three columns; nested scrolling is turned off so the grid does not scroll on its own
            // inside the list.
            mNineGrid.setLayoutManager(new GridLayoutManager(context, 3));
            mNineGrid.setNestedScrollingEnabled(false);
            mNineGrid.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(mNineGrid.getContext()) {
                @Override
                public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int position) {
                    // Every cell gets the same bottom side line, whatever its position.
                    Y_DividerBuilder builder = new Y_DividerBuilder();
                    builder.setBottomSideLine(true, 0, 2f, 0f, 0f);
                    return builder.create();
                }
            });
        }

        private void setupNineGridTouch() {
            mNineGrid.setOnTouchListener((view, event) -> {
                // The press length decides the action: when touchUpTime − touchDownTime is greater
                // than ClickThrottleUtils.shortIntervalMillis and context is a
                // BaseAndroidActivity, the comment dialog opens; a shorter press, or any press in
                // another context, opens post detail.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    touchDownTime = DateUtils.currentTimeMillis();
                } else if (event.getAction() == MotionEvent.ACTION_UP) {
                    touchUpTime = DateUtils.currentTimeMillis();
                    if (touchUpTime - touchDownTime > ClickThrottleUtils.shortIntervalMillis
                            && context instanceof BaseAndroidActivity) {
                        CommentReportHelper.showCommentDialog((BaseAndroidActivity) context,
                                C().postId,
                                C().postContent, "topic_post",
                                C().userId);
                    } else {
                        openPostDetail();
                    }
                }
                // Returning false leaves the event unconsumed, so the RecyclerView still scrolls
                // and dispatches it to its cells.
                return false;
            });
        }

        private void setupItemClicks() {
            B().setOnLongClickListener(view -> {
                // On home works and blog author pages a long press is consumed with no action;
                // returning true in every case keeps a click from also firing after the long
                // press.
                if (isHomeWorksPage() || isBlogAuthorPage()) {
                    return true;
                }
                if (C() != null && context instanceof BaseAndroidActivity) {
                    CommentReportHelper.showCommentDialog((BaseAndroidActivity) context,
                            C().postId,
                            C().postContent, "topic_post", C().userId);
                }
                return true;
            });
            // A plain tap on the row opens post detail, through the click throttle.
            B().setOnClickListener(view -> openPostDetail());
        }

        private void setupActionButtons() {
            mTextShare.setOnClickListener(view -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                PostBean bean = C();
                if (bean != null) {
                    // shareListener is passed as it stands in the factory.
                    ShareLauncher.sharePost(context, bean, shareListener);
                }
            });
            mTextLike.setOnClickListener(view -> {
                if (ClickThrottleUtils.tryAcquire()) {
                    return;
                }
                // While a request for this post is out, taps do nothing; isRequest is cleared by
                // the likeListener callbacks through release.
                if (C().isRequest) return;
                //校验登录
                if (!AccountHelper.isLoggedIn()) {
                    // Logged out: offline shows a toast; online starts login, which needs context
                    // to be an Activity for the cast, and on success performClick replays the tap
                    // through the throttle and checks again.
                    if (!NetworkUtils.isNetworkAvailable()) {
                        ToastUtils.showToastRes(R.string.error_net_unavailable);
                        return;
                    }

                    AccountHelper.startLogin((Activity) context, null, new LoginListenerAdapter() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            mTextLike.performClick();
                        }
                    });
                    return;
                }

                // The guide dialog is shown for a post not yet liked, before the network check, so
                // it appears even when the like then fails offline.
                showLikeGuide(C());

                //处理点赞
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToastRes(R.string.error_net_unavailable);
                    return;
                }
                String text;
                // Optimistic update before the request: isZan true lowers the count by one
                // (floored at 0), otherwise it rises by one, e.g. 9 becomes 10 with the liked
                // icon. isZan itself stays as it was and is sent to praisePost unchanged.
                if (C().isZan) {
                    C().postLikeNum = Math.max(C().postLikeNum - 1, 0);
                    mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
                } else {
                    C().postLikeNum = C().postLikeNum + 1;
                    mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
                }
                text = UrlTextUtils.formatWanCount(C().postLikeNum);
                if (TextUtils.isEmpty(text)) {
                    text = "点赞";
                }
                mTextLike.setText(text);
                // Both are set before praisePost so that any callback, even one made during the
                // call, finds the pending entry to release.
                C().isRequest = true;
                pendingLikes.put(C().postId, C());
                // The value from e() goes out with the request, and onSelect and onReport compare
                // the returned position against e() again.
                PraiseHelper.praisePost(context, likeService, C().postId, C().topicId, e(), likeListener, C().isZan);
            });
            //话题点击
            topicName.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Integer.valueOf throws NumberFormatException when topicId is not a decimal
                    // integer string.
                    TopicDetailActivity.start(context, Integer.valueOf(C().topicId), 0);

                    // One location code per known host; any other host logs an empty string.
                    String location = "";
                    if (isBlogAuthorPage()) {
                        location = "bzpage";
                    } else if (isDetailPostsPage()) {
                        location = "comic_detailp";
                    } else if (isHomeWorksPage()) {
                        location = "authorpage";
                    } else if (isTopicDetailPage()) {
                        location = "topic_detailp";
                    }
                    PointLog.upload(new String[]{"topic_id", "post_id", "location"}, new String[]{
                            C().topicId,
                            C().postId,
                            location
                    }, "99", "059", "001");

                }
            });
        }

        private void showLikeGuide(PostBean bean) {
            if (bean == null) {
                return;
            }
            // An already liked post gets no dialog, so the guide shows only for taps that like.
            if (!bean.isZan) {
                DialogFactory.showTopicPostLikeDialog(context).show();
            }
        }

        private void openPostDetail() {
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }
            // Does nothing unless context is an Activity, so neither the detail screen nor the
            // exposure log happens then.
            if (context != null && context instanceof Activity) {
                PostDetailActivity.startWithPosition((Activity) context, C().topicId, C().postId,e());

                // Uses the tjPage and tjFrom from setTjParams; both are null when it was never
                // called.
                PostPointLog.reportPostExposure(tjPage, tjFrom,
                        C().postId, C().getTjIndexInList(), hostClass, C().getTjRequestSort(),
                        C().isSetTop);
            }
        }

        @Override
        protected void a(int position, PostBean postBean) {
            boolean isLike;

            // The default avatar image shows while loading and when the load fails.
            ImageLoader.loadWithPlaceholder(context, postBean.userAvatar, R.mipmap.bg_image_avatar_default, imgAvatar);

            textName.setText(postBean.userNickName);
            // Detail-style hosts use the tertiary font colour for the name, others the primary
            // one.
            if (isDetailStyle()) {
                textName.setTextColor(context.getResources().getColor(R.color.normal_font_tertiary));
            } else {
                textName.setTextColor(context.getResources().getColor(R.color.normal_font_primary));
            }

            //展示大V
            ComicTagUtils.setTagIcon(ivBigV, postBean.user_special_status);

            //展示作者
            if (postBean.user_special_status == 4 && postBean.isShowAuthor && (isDetailStyle() || isHomeWorksPage() || isBlogAuthorPage())) {
                stateAuthor.setVisibility(View.VISIBLE);
            } else {
                stateAuthor.setVisibility(View.INVISIBLE);
            }

            // A pinned post shows the label 置顶 with pinned colours in place of its relative time.
            if (postBean.isSetTop) {
                textDate.setText("置顶");
                textDate.setNormalBackgroundColor(context.getResources().getColor(R.color.bg_post_set_top));
                textDate.setPressedBackgroundColor(context.getResources().getColor(R.color.bg_post_set_top));
                textDate.setTextColor(context.getResources().getColor(R.color.focus_follow_text_sel));
            } else {
                textDate.setText(DateUtils.formatRelativeTimeString(String.valueOf(postBean.createTime)));
                textDate.setNormalBackgroundColor(context.getResources().getColor(R.color.comment_bg));
                textDate.setPressedBackgroundColor(context.getResources().getColor(R.color.comment_bg));
                textDate.setTextColor(context.getResources().getColor(R.color.normal_font_tertiary));
            }
            // On blog author and home works pages the time moves to tvTime and textDate is hidden,
            // so the pinned label does not show there either.
            if (isBlogAuthorPage() || isHomeWorksPage()) {
                textDate.setVisibility(View.GONE);
                tvTime.setVisibility(View.VISIBLE);
                tvTime.setText(DateUtils.formatRelativeTimeString(String.valueOf(postBean.createTime)));
            } else {
                textDate.setVisibility(View.VISIBLE);
                tvTime.setVisibility(View.GONE);
            }

            //文字展开
            textDesc.setText(TextFormatUtils.format(postBean.postContent));
            // Non-clickable and non-focusable, so the text does not consume taps meant for the
            // row.
            textDesc.setClickable(false);
            textDesc.setFocusable(false);

            //话题名
            if (TextUtils.isEmpty(postBean.topicName) || isTopicDetailPage() || isDetailPostsPage()) {
                // Hidden when the post has no topic name, or on topic detail and detail-posts
                // hosts.
                topicName.setVisibility(View.GONE);
            } else {
                topicName.setVisibility(View.VISIBLE);
                topicName.setText(postBean.topicName);
            }

            //分享数量
            String shareCount = UrlTextUtils.formatWanCount(postBean.postShareNum);
            mTextShare.setText(TextUtils.isEmpty(shareCount) ? "分享" : shareCount);

            //评论数量
            String commentCount = UrlTextUtils.formatWanCount(postBean.postCommentNum);
            mTextComment.setText(TextUtils.isEmpty(commentCount) ? "评论" : commentCount);

            //点赞数量
            long displayLikeCount = postBean.postLikeNum;
            // A liked post with a count of 0 shows 1, e.g. isZan true and postLikeNum 0 formats 1;
            // postLikeNum itself stays 0.
            if (postBean.isZan && displayLikeCount == 0) {
                displayLikeCount = 1;
            }
            String likeCount = UrlTextUtils.formatWanCount(displayLikeCount);
            mTextLike.setText(TextUtils.isEmpty(likeCount) ? "点赞" : likeCount);
            isLike = postBean.isZan;
            // Logged-out users always see the unliked icon, even when isZan is true.
            if (!AccountHelper.isLoggedIn() && isLike) {
                isLike = false;
            }
            if (isLike) {
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_liked, 0, 0, 0);
            } else {
                mTextLike.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_info_like, 0, 0, 0);
            }

            //指定位置不显示分割线
            if (position == highlightPosition) {
                viewDividing.setVisibility(View.GONE);
            } else {
                viewDividing.setVisibility(View.VISIBLE);
            }

            //绑定九宫格
            bindImages(mNineGrid, postBean);

            //绑定音频文件
            bindAudioPlayers();
        }
    }


    /**
     * Handed to ShareLauncher.sharePost by the share button of every row.
     */
    private ShareLauncher.ShareCallback shareListener;

}
