/*
 * Shows one topic and a paged list of its posts in an XRecyclerView, with `items` holding the
 * topic first, then either posts or an Integer placeholder. `loadPosts` is the only fetch path:
 * initial load, pull-to-refresh, load-more, sort changes and retries all go through it, and its
 * callback rebuilds `items` and the paging flags. An RxBus subscription patches posts already in
 * the list when likes, bans, new or deleted posts, comments or shares are announced elsewhere.
 * Scrolling fades the toolbar in and switches its icon set. `reportPageStart`/`reportPageEnd` time
 * how long each post stays on screen and upload the ones seen longer than three seconds.
 */
package com.sina.anime.ui.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.tj.TjPostExposured;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.PostListBean;
import com.sina.anime.bean.topic.TopicBean;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventPostAction;
import com.sina.anime.rxbus.EventConfig;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.sharesdk.share.ShareLauncher;
import com.sina.anime.ui.factory.PostItemFactory;
import com.sina.anime.ui.factory.TopicEmptyFactory;
import com.sina.anime.ui.factory.TopicHeadFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.PostPointLog;
import com.sina.anime.view.TopicPopView;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.api.TopicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class TopicDetailActivity extends BaseAndroidActivity {

    @BindView(R.id.btnBack)
    ImageView btnBack;
    @BindView(R.id.btnReport)
    ImageView btnReport;
    @BindView(R.id.toolbarTitle)
    TextView toolbarTitle;
    @BindView(R.id.toolbar)
    Toolbar toolbar;
    @BindView(R.id.toolbarTitleRight)
    TextView toolbarTitleRight;
    @BindView(R.id.toolbarTitleLeft)
    TextView toolbarTitleLeft;
    @BindView(R.id.sendTopicPost)
    ImageButton sendTopicPost;

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.popView)
    public TopicPopView mTopicPopView;


    /**
     * Index 0 is the TopicBean once loaded; after it come PostBeans or a single Integer
     * placeholder at index 1, and several handlers test `items.get(1) instanceof Integer` to tell
     * the two apart.
     */
    private List<Object> items = new ArrayList<>();

    /**
     * Read from the "topic_id" extra; -1 when absent, which makes `initViews` finish the activity.
     */
    private int topicId;
    private TopicApi topicApi;
    private TopicBean topic;
    private AssemblyRecyclerAdapter adapter;

    private PostItemFactory postFactory;
    private TopicEmptyFactory emptyFactory;

    /**
     * Last page reported by the server, not the last page requested, so load-more asks for
     * `pageNum + 1` and the error path compares it with `pageTotal`.
     */
    private int pageNum = 1;
    private int pageTotal = 1;
    private String comicId;

    /**
     * Parallel arrays indexed by `sortIndex`: the label is shown in the pop view and header, and
     * the key at the same index is sent to `TopicApi.loadPosts`.
     */
    public static final String[] sortLabels = new String[]{"默认排序", "人气排序", "时间排序"};
    public static final String[] sortKeys = new String[]{"default_top", "post_popular_value", "create_time"};


    /**
     * Clears the static `fromComicDetail` flag so a plain launch does not inherit the value from
     * an earlier `startFromComic`.
     */
    public static void start(Context context, int topicId, int orderType) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        fromComicDetail = false;
        intent.putExtra("topic_id", topicId);
        intent.putExtra("order_type", orderType);
        context.startActivity(intent);
    }

    /**
     * Static, so it is shared by every instance and read only when `setupRecyclerView` builds the
     * header factory; it must be set before the activity starts.
     */
    private static boolean fromComicDetail = false;

    /**
     * Like `start`, but also passes the comic id under the "commic_id" key, which `initViews`
     * reads back and `IssueTopicActivity` receives.
     */
    public static void startFromComic(Context context, int topicId, int orderType, String comicId) {
        Intent intent = new Intent(context, TopicDetailActivity.class);
        // True only when launched from ComicDetailActivity; otherwise reset to false.
        fromComicDetail = context instanceof ComicDetailActivity;
        intent.putExtra("topic_id", topicId);
        intent.putExtra("order_type", orderType);
        intent.putExtra("commic_id", comicId);
        context.startActivity(intent);
    }


    /**
     * Comes from the "order_type" extra and from the header's sort picker; it must stay within 0
     * to 2 because it indexes `sortLabels` and `sortKeys`.
     */
    private int sortIndex = 0;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_topic_detail;
    }

    /**
     * The pop view is shown with the sort index before the id check, and `topicApi` is created
     * before `loadPosts(1)` because that call uses it. `setupRecyclerView` must also run first,
     * since the load callback writes to `adapter` and `emptyFactory`.
     */
    @Override
    protected void initViews() {
        initToolbar(toolbar, "", false);
        hideViews(sendTopicPost, btnReport);
        topicId = getIntent().getIntExtra("topic_id", -1);
        sortIndex = getIntent().getIntExtra("order_type", 0);

        comicId = getIntent().getStringExtra("commic_id");
        mTopicPopView.show(sortIndex, sortLabels);
        // A missing or negative id shows a toast and finishes without building the list or
        // subscribing to events.
        if (topicId < 0) {
            ToastUtils.showToastRes(R.string.empty_id);
            finish();
            return;
        }
        setupRecyclerView();
        setupScrollListener();

        btnBack.setImageResource(R.mipmap.icon_back_black);
        topicApi = new TopicApi(this);
        showEmptyView();
        loadPosts(1);
        subscribeRxBus();
    }

    /**
     * Updated by the scroll listener; a toolbar tap scrolls back to the top only while this is
     * true.
     */
    private boolean scrollIdle = false;

    private void setupScrollListener() {
        if (mRecyclerView != null && mRecyclerView.mRefreshHeader != null) {
            mRecyclerView.mRefreshHeader.setOnHeaderPullDownListener(pullRatio -> {
                if (toolbar == null) return;
                // pullRatio is 1 at rest and 0 with the header pulled to its full height; the
                // toolbar takes clicks except at full pull.
                if (pullRatio == 0) {
                    toolbar.setClickable(false);
                } else {
                    toolbar.setClickable(true);
                }
            });
        }

        showLightToolbar();

        // Scroll events drive the toolbar fade, and state changes keep `scrollIdle` current.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    scrollIdle = true;
                } else {
                    scrollIdle = false;
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // Only the view at layout position 1 is checked, and only when it is a
                // LinearLayout; if it is off screen or the toolbar has no height yet, the toolbar
                // keeps its current look.
                View head = recyclerView.getLayoutManager().findViewByPosition(1);
                if (toolbar.getHeight() <= 0) return;
                if (head == null) return;
                if (head instanceof LinearLayout) {
                    // The fade uses how far that view has scrolled above the list top, relative to
                    // toolbar height. For example, with a 100 px toolbar and the view at top -50,
                    // alpha is 0.5; at -90 it is 0.9.
                    float alpha = (float) (-head.getTop()) / toolbar.getHeight();
                    updateToolbarAlpha(alpha);
                }

            }
        });
    }


    /**
     * Builds the adapter around the shared `items` list and registers three factories: the topic
     * header, posts, and the empty placeholder. It also wires refresh to page 1 and load-more to
     * the next page.
     */
    private void setupRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);

        // A change duration of 0 means redrawing the list after like, comment or share updates
        // plays no change animation.
        mRecyclerView.getItemAnimator().setChangeDuration(0);
        adapter = new AssemblyRecyclerAdapter(items) {
            // For a post holder with a non-empty id that has not yet been counted as exposed, this
            // records when its exposure began, keyed by post id.
            @Override
            public void c(RecyclerView.ViewHolder holder) {
                super.c(holder);
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean post = ((PostItemFactory.TopicItem) holder).C();
                    if (post == null || TextUtils.isEmpty(post.postId)) {
                        return;
                    }
                    // Not-yet-counted is judged by `exposedPosts.contains`, so it relies on how
                    // `TjPostExposured` defines equality.
                    TjPostExposured exposured = new TjPostExposured(post);
                    if (!exposedPosts.contains(exposured)) {
                        exposureStartTimes.put(post.postId, System.currentTimeMillis());
                    }
                }
            }

            // Ends the timing started in `c`: a post whose recorded start is more than 3000 ms old
            // joins `exposedPosts`, and its start time is dropped either way.
            @Override
            public void d(RecyclerView.ViewHolder holder) {
                super.d(holder);
                if (holder instanceof PostItemFactory.TopicItem) {
                    PostBean post = ((PostItemFactory.TopicItem) holder).C();
                    if (post == null || TextUtils.isEmpty(post.postId)) {
                        return;
                    }
                    TjPostExposured exposured = new TjPostExposured(post);
                    if (!exposedPosts.contains(exposured)) {
                        Long inTime = exposureStartTimes.get(post.postId);
                        if (inTime != null) {
                            long time = System.currentTimeMillis();
                            // Example: a start at t=10000 and an end at t=13500 gives 3500 ms, so
                            // the post counts; an end at t=12000 does not.
                            if (time - inTime > 3000) {
                                exposedPosts.add(exposured);
                            }
                            // Removing the start time means a shorter visit is discarded, and the
                            // next pass through `c` starts timing from zero.
                            exposureStartTimes.remove(post.postId);
                        }
                    }
                }
            }
        };
        // `fromComicDetail` is read here, once per activity, and the read listener simply finishes
        // this screen.
        TopicHeadFactory factory = new TopicHeadFactory(mRecyclerView);
        factory.setDirectRead(fromComicDetail);
        factory.setReadListener(this::finish);
        // The header shows only the first two characters of the current sort label.
        factory.setOrderText(sortLabels[sortIndex].substring(0, 2));
        // A sort change resets to page 1 and rebuilds `items` as the topic plus an Integer
        // placeholder of empty type 2. Load-more is disabled until `loadPosts(1)` delivers the
        // newly sorted posts.
        factory.setTextClickListener((index, label) -> {
            sortIndex = index;
            pageNum = 1;
            items.clear();
            if(adapter != null) {
                adapter.e();
            }
            if (topic != null) {
                items.add(topic);
            }
            items.add(1);
            emptyFactory.setEmptyType(2);
            mRecyclerView.setLoadingMoreEnabled(false);
            if(adapter != null) {
                adapter.e();
            }

            loadPosts(1);
        });
        adapter.a(factory);

        postFactory = new PostItemFactory(this, getClass());
        adapter.a(postFactory);


        emptyFactory = new TopicEmptyFactory();
        // The placeholder's retry restarts from page 1; `onRetry` does the same for the
        // activity-level error view.
        emptyFactory.setRetryListener(() -> {
            pageNum = 1;
            loadPosts(pageNum);
        });
        adapter.a(emptyFactory);

        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPosts(1);
            }

            @Override
            public void onLoadMore() {
                // `pageNum` holds the server's last page, so this requests the following page.
                loadPosts(pageNum + 1);
            }
        });
    }

    /**
     * One subscriber handles every event type on the application's request observable, and each
     * branch edits matching PostBeans in place before calling `e` on the adapter.
     */
    private void subscribeRxBus() {
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(obj -> {
            // A result that does not require login but reports a ban clears every like flag in the
            // list.
            if (obj instanceof EventResultCode) {
                EventResultCode resultCode = (EventResultCode) obj;
                if (!resultCode.isLoginRequired()) {
                    if (resultCode.isBanned()) {
                        clearZanState();
                    }
                }
            } else if (obj instanceof EventConfig) {
                EventConfig config = (EventConfig) obj;
                // Only type 5 events with level 2 are handled; the tag is a post id and
                // `isEnabled` is the new like state.
                if (5 == config.getType()) {
                    if (adapter == null) return;
                    if (adapter.k() == null || adapter.k().isEmpty()) {
                        return;
                    }
                    if (UrlTextUtils.isBlankValue(config.getTag())) {
                        return;
                    }
                    for (int i = 0; i < adapter.k().size(); i++) {
                        Object item = adapter.k().get(i);
                        if (item instanceof PostBean) {
                            PostBean post = (PostBean) item;
                            if (config.getLevel() == 2) {
                                if (post.postId.equals(config.getTag())) {
                                    // The count changes only when the state actually flips. For
                                    // example, isZan false with 10 likes and enabled true gives
                                    // isZan true with 11 likes. A repeated event leaves both
                                    // unchanged.
                                    if (post.isZan != config.isEnabled()) {
                                        post.isZan = config.isEnabled();
                                        post.postLikeNum = post.isZan ?
                                                post.postLikeNum + 1 : post.postLikeNum - 1;
                                    }
                                    if (postFactory != null) {
                                        postFactory.updateLikeCount(config.getTag(), post.postLikeNum);
                                    }
                                    // Stops at the first post with that id, so one event updates
                                    // at most one post.
                                    return;
                                }
                            }
                        }
                    }
                }
            } else if (obj instanceof EventPostAction) {
                EventPostAction eventPostAction = (EventPostAction) obj;
                // A newly published post is put at the top of the existing posts, or it replaces
                // the placeholder or empty list.
                if (eventPostAction.isPost() && eventPostAction.post != null) {
                    PostBean post = eventPostAction.post;
                    // Posts are already listed when index 1 holds something other than the Integer
                    // placeholder.
                    if (items != null && items.size() > 1 && !(items.get(1) instanceof Integer)) {
                        for (int i = 0; i < items.size(); i++) {
                            Object item = items.get(i);
                            if (item instanceof PostBean) {
                                // Only the first post is checked. If it is pinned, the new post
                                // goes right after it; otherwise the new post goes before it. For
                                // example, [topic, pinned A, B] becomes [topic, A, new, B].
                                if (((PostBean) item).isSetTop) {
                                    items.add(i + 1, post);
                                } else {
                                    items.add(i, post);
                                }
                                break;
                            }
                        }
                    } else {
                        // With no posts yet, the list is rebuilt as topic plus the new post, with
                        // load-more on but marked as having nothing more; without a topic, the
                        // empty state is shown instead.
                        items.clear();
                        if(adapter != null){
                            adapter.e();
                        }
                        if (topic != null) {
                            items.add(topic);
                            items.add(post);
                            mRecyclerView.setLoadingMoreEnabled(true);
                            mRecyclerView.setNoMore(true);
                        } else {
                            showEmptyState();
                        }
                    }

                    // Scrolling to position 0 brings the new post into view after the list has
                    // been updated.
                    if (adapter != null) {
                        adapter.e();
                        mRecyclerView.scrollToPosition(0);
                    }
                } else if (eventPostAction.isContent()) {
                    // `content` carries the id of a deleted post; each PostBean whose id matches
                    // it is taken out of the list.
                    if (!UrlTextUtils.isBlankValue(eventPostAction.content)) {
                        if (items == null || items.size() <= 0) {
                            return;
                        }
                        try {
                            int itemSize = items.size();
                            for (int i = 0; i < itemSize; i++) {
                                Object item = items.get(i);
                                if (item instanceof PostBean) {
                                    PostBean bean = (PostBean) item;
                                    if (bean.postId.equals(eventPostAction.content)) {
                                        // The entry is removed at index i of `adapter.k()` while
                                        // the loop iterates `items` with a size fixed beforehand;
                                        // any exception raised in this loop is swallowed by the
                                        // catch below.
                                        adapter.k().remove(i);
                                        // When one entry is left, an Integer placeholder of empty
                                        // type 4 is appended and load-more is turned off;
                                        // otherwise `d` is called with i + 1.
                                        if (adapter.k().size() == 1) {
                                            items.add(1);
                                            mRecyclerView.setLoadingMoreEnabled(false);
                                            emptyFactory.setEmptyType(4);
                                            if (adapter != null) {
                                                adapter.e();
                                            }
                                        } else {
                                            adapter.d(i + 1);
                                        }

                                    }
                                }
                            }
                        } catch (Exception e) {
                        }
                    }
                }
            } else if (obj instanceof EventComment) {
                //评论列表
                EventComment commentEvent = (EventComment) obj;
                // The tag is a post id; nothing happens when the list is empty, the tag is blank
                // or the adapter is missing.
                String tag = commentEvent.getTag();
                if (items == null || items.isEmpty() || UrlTextUtils.isBlankValue(tag) || adapter == null)
                    return;
                int size = items.size();
                boolean isFind = false;
                for (int i = 0; i < size; i++) {
                    Object item = items.get(i);
                    if (item instanceof PostBean) {
                        PostBean post = (PostBean) item;
                        long commentNum = post.postCommentNum;
                        if (post.postId.equals(tag)) {
                            // Only top-level comments add to the count; other comment events leave
                            // it unchanged but still trigger `e` on the adapter.
                            post.postCommentNum = commentEvent.isTopLevel() ? ++commentNum : post.postCommentNum;
                            adapter.e();
                            isFind = true;
                            break;
                        }
                    }
                }
                if (isFind) {
                    adapter.e();
                }
            } else if (obj instanceof EventShare) {
                // Only successful shares of type "post" count, and every PostBean whose id matches
                // gets its share count raised by one.
                EventShare share = (EventShare) obj;
                if (share.shareType.equals("post") && share.status == EventShare.SUCCESS) {
                    if (adapter == null) return;
                    if (adapter.k() == null || adapter.k().isEmpty()) {
                        return;
                    }
                    if (UrlTextUtils.isBlankValue(share.id)) {
                        return;
                    }
                    int size = adapter.k().size();
                    boolean isSuccess = false;
                    for (int i = 0; i < size; i++) {
                        Object item = adapter.k().get(i);
                        if (item instanceof PostBean) {
                            PostBean post = (PostBean) item;
                            if (share.id.equals(post.postId)) {
                                post.postShareNum += 1;
                                isSuccess = true;
                            }
                        }
                    }
                    if (isSuccess) {
                        adapter.e();
                    }
                }
            }
        }));
    }


    /**
     * 清除帖子的点赞状态
     */
    private void clearZanState() {
        // Only the like flags are cleared; like counts stay as they were.
        if (items.isEmpty()) return;
        int size = items.size();
        for (int i = 0; i < size; i++) {
            Object obj = items.get(i);
            if (obj instanceof PostBean) {
                ((PostBean) obj).isZan = false;
            }
        }
        if (adapter != null) {
            adapter.e();
        }
    }

    /**
     * 获取话题下的帖子列表
     */
    private void loadPosts(int page) {
        // Every fetch goes through here with the current sort key, so `sortIndex` must be set
        // before the call. The `page` argument decides whether the callback replaces or extends
        // the list.
        topicApi.loadPosts(topicId, sortKeys[sortIndex], page, new ParserSubscriber(this) {

            @SuppressLint("SetTextI18n")
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleResult((PostListBean) parser, codeMsgBean);
            }

            @SuppressLint("SetTextI18n")
            protected void handleResult(PostListBean bean, CodeMsgBean codeMsgBean) {
                hideEmptyView();
                mRecyclerView.setVisibility(View.VISIBLE);
                // Only page 1 can come from a pull-to-refresh, so only that page closes the
                // refresh header.
                if (page == 1) {
                    mRecyclerView.refreshComplete();
                }
                if (bean != null && bean.topicBean != null) {
                    // Page 1 replaces the list with the new topic. It also shows the post and
                    // share buttons and sets the title, so these appear only once a topic has
                    // loaded.
                    if (page == 1) {
                        items.clear();
                        if(adapter != null){
                            adapter.e();
                        }
                        topic = bean.topicBean;
                        items.add(topic);
                        showViews(sendTopicPost, btnReport);
                        toolbarTitle.setText(topic.topicName);
                    }

                    // The first argument is true only for the default sort.
                    bean.ressetPostBean(sortIndex == 0, sortIndex);
                    if (bean.postList != null && !bean.postList.isEmpty()) {
                        items.addAll(bean.postList);
                    }

                    mRecyclerView.setLoadingMoreEnabled(true);

                    // The server's paging values replace the local ones, so load-more and the
                    // error path continue from what was actually returned.
                    pageNum = bean.page_num;
                    pageTotal = bean.page_total;

                    // Paging stops once `PageUtils.isAtLeast` holds for the returned page number
                    // against the total.
                    mRecyclerView.setNoMore(PageUtils.isAtLeast(bean.page_num, bean.page_total));


                    // A topic with no posts leaves only the header, so an Integer placeholder of
                    // empty type 4 is added and load-more is disabled.
                    if (items.size() == 1) {
                        items.add(1);
                        mRecyclerView.setLoadingMoreEnabled(false);
                        emptyFactory.setEmptyType(4);
                    }
                    if(adapter != null) {
                        adapter.e();
                    }
                } else {
                    showEmptyState();
                }
                // A response without a topic shows the empty state, yet an earlier topic still
                // refreshes the post factory's parameters.
                if (topic != null) {
                    refreshHeader();
                }
            }

            @Override
            protected void onError(ApiException e) {
                hideEmptyView();
                // A failed first page drops all posts but keeps an already loaded topic as the
                // only entry; a failed later page leaves the list as it is.
                if (page == 1) {
                    mRecyclerView.refreshComplete();
                    if (topic != null) {
                        items.clear();
                        if(adapter != null){
                            adapter.e();
                        }
                        items.add(topic);
                    } else {
                        items.clear();
                        if(adapter != null){
                            adapter.e();
                        }
                    }
                }

                //只剩头部，显示空白页
                if (items.size() == 1) {
                    items.add(1);
                    mRecyclerView.setLoadingMoreEnabled(false);
                    emptyFactory.setEmptyTypeAndMessage(3, e.getMessage());
                    if(adapter != null) {
                        adapter.e();
                    }
                } else if (items.size() > 1) {
                    // When posts are still listed, the failure is shown as a toast and the no-more
                    // flag is recomputed from the last successful page.
                    mRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
                    ToastUtils.showToast(e.getMessage());
                } else {
                    // With no topic at all, the activity's own error message is shown, with the
                    // dark back icon that suits a screen without the fading toolbar.
                    btnBack.setImageResource(R.mipmap.icon_back_black);
                    showErrorMessage(e.getMessage());
                }

            }
        });
    }

    /**
     * Clamps alpha to 0..1 and applies 255 × alpha to the toolbar background. For example, 0.5
     * gives 127 and keeps the light look, while anything above 0.8 switches to dark icons and
     * shows the titles.
     */
    private void updateToolbarAlpha(float alpha) {
        if (alpha > 1) {
            alpha = 1;
        } else if (alpha < 0) {
            alpha = 0;
        }
        toolbar.getBackground().mutate().setAlpha((int) (255 * alpha));
        // `mutate` keeps the alpha change from reaching other users of the same background
        // drawable.
        if (alpha > 0.8) {
            showDarkToolbar();
        } else {
            showLightToolbar();
        }
    }

    /**
     * The light look hides all three title views, so a toolbar tap can scroll to the top only
     * after the dark look has shown them.
     */
    private void showLightToolbar() {
        btnBack.setImageResource(R.mipmap.icon_back_white);
        btnReport.setImageResource(R.mipmap.icon_share);
        hideViews(toolbarTitleLeft, toolbarTitleRight, toolbarTitle);
    }

    private void showDarkToolbar() {
        btnBack.setImageResource(R.mipmap.icon_back_black);
        btnReport.setImageResource(R.mipmap.icon_share_dark);
        showViews(toolbarTitleLeft, toolbarTitleRight, toolbarTitle);
    }

    /**
     * Hides the list and both action buttons, so an absent topic cannot be shared or posted to.
     */
    public void showEmptyState() {
        mRecyclerView.setVisibility(View.GONE);
        showEmptyMessage(getString(R.string.empty_topic), false);
        hideViews(sendTopicPost, btnReport);
        btnBack.setImageResource(R.mipmap.icon_back_black);
    }

    /**
     * Restarts at page 1 with the current sort.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        pageNum = 1;
        loadPosts(pageNum);
    }

    @OnClick({R.id.btnBack, R.id.btnReport, R.id.sendTopicPost, R.id.toolbar})
    public void onViewClicked(View view) {
        // A true result from `tryAcquire` drops this click entirely.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }
        switch (view.getId()) {
            case R.id.btnBack:
                finish();
                break;
            case R.id.btnReport:
                if (topic != null) {
                    ShareLauncher.shareTopic(this, topic);
                }
                break;
            case R.id.sendTopicPost:
                if (topic != null) {
                    // Without a login, the editor opens only from the login callback, so a
                    // cancelled login opens nothing.
                    if (AccountHelper.isLoggedIn()) {
                        IssueTopicActivity.start(this, topic.topicName, topicId, comicId, topic.post_type);
                    } else {
                        AccountHelper.startLogin(this, getPageName2(), new LoginListenerAdapter() {
                            @Override
                            public void onLogin() {
                                super.onLogin();
                                IssueTopicActivity.start(TopicDetailActivity.this, topic.topicName, topicId, comicId, topic.post_type);
                            }
                        });
                    }
                }
                break;
            case R.id.toolbar:
                // Toolbar taps scroll to the top only while the list is idle and the dark toolbar
                // shows its title.
                if (scrollIdle && toolbarTitle != null && toolbarTitle.getVisibility() == View.VISIBLE) {
                    if (mRecyclerView != null) {
                        mRecyclerView.scrollToPosition(0);
                    }
                }
                break;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the sort pop view is visible, back closes it and the activity stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK && mTopicPopView != null && mTopicPopView.getVisibility() == View.VISIBLE) {
            mTopicPopView.dismiss();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public String getPageName() {
        return "话题详情页";
    }

    /**
     * Adds topic_id to the parent's JSON parameters and returns null if that JSON cannot be parsed
     * or written.
     */
    @Override
    public String getExtraParams() {
        try {
            JSONObject object = new JSONObject(super.getExtraParams());
            object.put("topic_id", topicId);
            return object.toString();
        } catch (JSONException e) {
        }
        return null;
    }

    /**
     * Start times keyed by post id; an entry stays only while a post is being timed on screen.
     */
    Map<String, Long> exposureStartTimes = new HashMap<>();
    /**
     * Posts already seen for more than 3000 ms; it is uploaded and cleared in `reportPageEnd`.
     */
    List<TjPostExposured> exposedPosts = new ArrayList<>();

    /**
     * Restarts timing for every post still on screen when the page becomes active, since `c` in
     * the adapter is not called again for views that never left.
     */
    @Override
    public void reportPageStart() {
        super.reportPageStart();
        //记录曝光开始时间
        if (adapter == null) return;
        if (adapter.k() == null || adapter.k().isEmpty())
            return;
        if (mRecyclerView == null || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager))
            return;
        if (exposureStartTimes == null || exposedPosts == null) return;
        LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
        int start = manager.findFirstVisibleItemPosition();
        int end = manager.findLastVisibleItemPosition();
        if (start < 0 || end < start) return;
        // Layout positions are shifted down by one before calling `f`, so visible positions 1 to 4
        // query 0 to 3.
        for (int i = start - 1; i <= end - 1; i++) {
            Object obj = adapter.f(i);
            if (obj instanceof PostBean) {
                PostBean post = (PostBean) obj;
                if (TextUtils.isEmpty(post.postId)) continue;
                TjPostExposured exposured = new TjPostExposured(post);
                if (!exposedPosts.contains(exposured)) {
                    exposureStartTimes.put(post.postId, System.currentTimeMillis());
                }
            }
        }
    }

    /**
     * Closes timing for posts still on screen using the same 3000 ms rule and position shift as
     * `reportPageStart`. It then uploads everything counted in `exposedPosts` and empties it.
     */
    @Override
    public void reportPageEnd() {
        super.reportPageEnd();
        if (adapter != null && adapter.k() != null && !adapter.k().isEmpty()
                && mRecyclerView != null && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager
                && exposureStartTimes != null && exposedPosts != null) {
            LinearLayoutManager manager = (LinearLayoutManager) mRecyclerView.getLayoutManager();
            int start = manager.findFirstVisibleItemPosition();
            int end = manager.findLastVisibleItemPosition();
            if (start >= 0 && end >= start) {
                for (int i = start - 1; i <= end - 1; i++) {
                    Object obj = adapter.f(i);
                    if (obj instanceof PostBean) {
                        PostBean post = (PostBean) obj;
                        if (TextUtils.isEmpty(post.postId)) continue;
                        TjPostExposured exposured = new TjPostExposured(post);
                        if (!exposedPosts.contains(exposured)) {
                            Long inTime = exposureStartTimes.get(post.postId);
                            if (inTime != null) {
                                long time = System.currentTimeMillis();
                                if (time - inTime > 3000) {
                                    exposedPosts.add(exposured);
                                }
                            }
                        }
                    }
                }
            }
            // All pending start times are dropped, so timing begins again from `reportPageStart`.
            exposureStartTimes.clear();
        }
        if (exposedPosts == null || exposedPosts.isEmpty()) return;
        JSONArray postIds = new JSONArray();
        JSONArray postSorts = new JSONArray();
        JSONArray postTypes = new JSONArray();
        int size = 0;
        for (TjPostExposured p : exposedPosts) {
            postIds.put(p.postId);
            postSorts.put(p.postSort);
            postTypes.put(p.postType);
            size++;
            // Uploads go out in batches of at most 50; for example, 120 exposed posts produce
            // uploads of 50, 50 and 20.
            if (size >= 50) {
                uploadExposure(postIds, postSorts, postTypes);
                postIds = new JSONArray();
                postSorts = new JSONArray();
                postTypes = new JSONArray();
                size = 0;
            }
        }
        if (size > 0) {
            uploadExposure(postIds, postSorts, postTypes);
        }
        // Clearing here means each post is uploaded once per visit and can be counted again after
        // the next `reportPageStart`.
        exposedPosts.clear();
    }

    /**
     * The topic id and the fixed "topic_detailp" value go with every batch, and post types are
     * passed before sorts.
     */
    private void uploadExposure(JSONArray postIds, JSONArray postSorts, JSONArray postTypes) {
        PostPointLog.reportPostsExposure(postIds, postTypes, postSorts, String.valueOf(topicId), "topic_detailp");
    }

    /**
     * Runs after each successful load once a topic exists, passing its comicId and topicId to the
     * post factory.
     */
    private void refreshHeader() {
        if (postFactory != null) {
            postFactory.setTjParams(topic.comicId, topic.topicId);
        }
    }

}
