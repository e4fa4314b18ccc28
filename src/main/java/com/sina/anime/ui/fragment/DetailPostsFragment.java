/*
 * Shows a comic's posts as one list: a "hottest" block that loads once and a "newest" block that
 * pages through load-more. Posts and string markers ("hottest_title", "hottest_look_more",
 * "newest_title", "newest_loading", "newest_empty", "newest_error") share the `items` list that
 * the adapter is built on, so code locates each section by looking up its marker. Bus events
 * insert published posts, drop deleted ones, keep like, comment and share counts in step, and
 * clear like states. Post rows are timed while on screen, and any post visible for more than 3000
 * ms is reported in batches of up to 50 when the fragment is hidden.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.callback.DataView;
import com.sina.anime.bean.comic.ComicDetailBean;
import com.sina.anime.bean.comic.ComicHeadBean;
import com.sina.anime.bean.tj.TjPostExposured;
import com.sina.anime.bean.topic.ComicHotPostListBean;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.PostListBean;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventConfig;
import com.sina.anime.rxbus.EventPostAction;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.activity.ComicDetailActivity;
import com.sina.anime.ui.activity.IssueTopicActivity;
import com.sina.anime.ui.activity.TopicDetailActivity;
import com.sina.anime.ui.factory.ComicPostsEmptyAndTitleFactory;
import com.sina.anime.ui.factory.ComicPostsHeaderFactory;
import com.sina.anime.ui.factory.PostItemFactory;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.PostPointLog;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ViewUtils;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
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

/**
 * Implements DataView so the host can ask it to scroll to top, check whether the list has moved
 * past its first items, and refresh the activity's fast-back icon.
 */
public class DetailPostsFragment extends BaseAndroidFragment implements DataView {
    private String comicId;
    private int topicId;
    private String topicType = "";
    @BindView(R.id.floatTitle)
    TextView mFloatTitle;
    @BindView(R.id.id_stickynavlayout_innerscrollview)
    public XRecyclerView mXRecyclerView;
    private AssemblyRecyclerAdapter adapter;
    /**
     * Holds PostBean rows and the string section markers in display order. The hot block always
     * sits at the front and the newest block at the end, so the two requests can finish in either
     * order.
     */
    private List<Object> items = new ArrayList<>();
    private ComicHeadBean comicHead;
    /**
     * Page total from the last successful newest response; read on error to decide whether more
     * pages exist.
     */
    private int totalPages;
    /**
     * The page number the server last returned, not the last one requested. Load-more asks for
     * page + 1, and removeLoadingPlaceholders only acts while this is 1.
     */
    private int page = 1;
    private TopicApi postsApi;
    /**
     * These two flags stop a second request of the same kind while one is pending. Both success
     * and error clear them, so a failed request never blocks later ones.
     */
    private boolean hotLoading = false;
    private boolean newestLoading = false;
    private ComicPostsEmptyAndTitleFactory emptyTitleFactory;
    /**
     * Filled from the first hot or newest response that carries a topic, and passed on when a new
     * post is issued.
     */
    private String topicName;
    private PostItemFactory postItemFactory;

    /**
     * Post id to the System.currentTimeMillis() value when that row's current on-screen stretch
     * began; an entry is removed once the stretch is judged.
     */
    Map<String,Long> exposureTimes = new HashMap<>();
    /**
     * Posts already judged exposed and waiting to be reported. Membership uses TjPostExposured
     * equality, so a post counted once is not timed again until onHidden reports and clears the
     * list.
     */
    List<TjPostExposured> exposedPosts = new ArrayList<>();

    /**
     * Packs the four values into the arguments bundle under the keys that readArguments reads
     * back. Passing them as arguments lets the values be read again when the fragment is
     * recreated.
     */
    public static DetailPostsFragment newInstance(String comicId, int topicId, ComicHeadBean comicHead, String topicType) {
        DetailPostsFragment fragment = new DetailPostsFragment();
        Bundle bundle = new Bundle();
        bundle.putString("COMIC_ID", comicId);
        bundle.putInt("TOPIC_ID", topicId);
        bundle.putString("TOPIC_TYPE", topicType);
        bundle.putSerializable("COMIC_HEAD_BEAN", comicHead);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId5() {
        return R.layout.fragment_comic_detail_post;
    }

    @Override
    protected void initPage() {
        readArguments();
        setupRecycler();
        subscribeEvents();
        resetAndLoad(page);
    }

    /**
     * comicHead stays null unless the argument really is a ComicHeadBean; in that case no header
     * factory is registered. The API object is created even when there are no arguments.
     */
    private void readArguments() {
        if (getArguments() != null) {
            comicId = getArguments().getString("COMIC_ID");
            topicId = getArguments().getInt("TOPIC_ID");
            topicType = getArguments().getString("TOPIC_TYPE");
            Serializable serializable = getArguments().getSerializable("COMIC_HEAD_BEAN");
            if (serializable instanceof ComicHeadBean) {
                comicHead = (ComicHeadBean) serializable;
            }
        }
        postsApi = new TopicApi(this);
    }

    /**
     * Pull-to-refresh stays off for good. Load-more starts off and is only turned on after the
     * first newest page succeeds or a post is published.
     */
    private void setupRecycler() {
        mXRecyclerView.setHasFixedSize(false);
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(false);
        final LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(1);
        mXRecyclerView.setLayoutManager(layoutManager);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
                loadNewestPosts(page + 1);
            }

            @Override
            public void onRefresh() {
            }
        });
        adapter = new AssemblyRecyclerAdapter(items) {
            @Override
            public void c(RecyclerView.ViewHolder holder) {//item显示的时候
                super.c(holder);
                if(holder instanceof PostItemFactory.TopicItem){
                    PostBean bean = ((PostItemFactory.TopicItem)holder).getData();
                    if(bean != null && !TextUtils.isEmpty(bean.postId)){
                        TjPostExposured exposuredPost = new TjPostExposured(bean);
                        if(!exposedPosts.contains(exposuredPost)){
                            exposureTimes.put(bean.postId,System.currentTimeMillis());
                        }
                    }
                }
            }

            @Override
            public void d(RecyclerView.ViewHolder holder) {//item不显示的时候
                super.d(holder);
                if(holder instanceof PostItemFactory.TopicItem){
                    PostBean bean = ((PostItemFactory.TopicItem)holder).getData();
                    if(bean != null && !TextUtils.isEmpty(bean.postId)){
                        TjPostExposured exposuredPost = new TjPostExposured(bean);
                        if(!exposedPosts.contains(exposuredPost)){
                            Long startTime = exposureTimes.get(bean.postId);
                            if(startTime != null){
                                long duration = System.currentTimeMillis() - startTime;
                                if(duration > 3000){
                                    exposedPosts.add(exposuredPost);
                                }
                                exposureTimes.remove(bean.postId);
                            }
                        }
                    }
                }
            }
        };
        // The header section is only added when a ComicHeadBean came in through the arguments.
        if (comicHead != null) {
            adapter.a(new ComicPostsHeaderFactory().setClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    TopicDetailActivity.startFromComic(getActivity(), topicId, 0, comicId);
                    PostPointLog.reportPostEvent054();
                }
            }), comicHead);
        }
        emptyTitleFactory = new ComicPostsEmptyAndTitleFactory()
                .setMoreClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        TopicDetailActivity.startFromComic(getActivity(), topicId, 1, comicId);
                        PostPointLog.reportPostEvent055();
                    }
                });
        // Kept in a field because a newest-page error later attaches its retry message and
        // listener to this factory.
        adapter.a(emptyTitleFactory);
        // The comic and topic ids handed to the post factory go along with its own statistics.
        postItemFactory=new PostItemFactory(this,getClass()).setTjParams(comicId,String.valueOf(topicId));
        adapter.a(postItemFactory);
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                // The fast-back icon only follows scrolling while the page is visible, but the
                // float title is updated on every scroll.
                if (isPageVisible()) {
                    showEmpty();
                }
                updateFloatTitle();
            }
        });
        ImageButton button = null;
        if (getActivity() != null && getActivity() instanceof ComicDetailActivity) {
            button = ((ComicDetailActivity) getActivity()).getSendTopicButton();
        }
        // Copied into a final local so the login callback below can capture it.
        final ImageButton sendButton = button;
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!AccountHelper.isLoggedIn()) {
                    AccountHelper.startLogin(getActivity(), getLoginSource(), new LoginListenerAdapter() {
                        @Override
                        public void onLoginSuccess() {
                            super.onLoginSuccess();
                            // After a successful login the button clicks itself again, so the user
                            // goes on to the issue screen without tapping twice.
                            sendButton.performClick();
                        }
                    });
                    return;
                }
                IssueTopicActivity.start(getActivity(), topicName, topicId, comicId, topicType);
            }
        });
    }

    private void subscribeEvents() {
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(o -> {
            if (o instanceof EventPostAction) {
                EventPostAction eventAction = (EventPostAction) o;
                // A newly published post goes directly under "newest_title", so it shows first
                // among the newest posts.
                if (eventAction.isPost() && eventAction.post != null) {//发布帖子
                    if (items == null)
                        return;
                    if (items.size() > 0 && items.contains("newest_title"))
                        items.add(items.indexOf("newest_title")+1, eventAction.post);
                    else {
                        // With no newest section yet, the status markers are cleared and a title
                        // and the post are appended. Load-more is enabled but marked as finished,
                        // since no server page of newest posts has loaded.
                        removeLoadingPlaceholders();
                        int index = items.size();
                        items.add(index, "newest_title");//最新
                        items.add(eventAction.post);
                        mXRecyclerView.setLoadingMoreEnabled(true);
                        mXRecyclerView.setNoMore(true);
                    }
                    if (adapter != null) {
                        adapter.e();
                        // The index is taken before the delay. The scroll target is that index +
                        // 2, which matches the -2 that updateFloatTitle uses between list
                        // positions and item indexes, so the title lands at the top; the sticky
                        // layout is then pinned.
                        final int newestTitleIndex = items.indexOf("newest_title");
                        mXRecyclerView.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                ((LinearLayoutManager) mXRecyclerView.getLayoutManager()).scrollToPositionWithOffset(newestTitleIndex + 2, 0);
                                if (getActivity() != null && getActivity() instanceof ComicDetailActivity) {
                                    ((ComicDetailActivity) getActivity()).mStickyNavLayout.scrollToSticky();
                                }
                            }
                        }, 100);
                    }
                } else if (eventAction.isContent() && !UrlTextUtils.isBlankValue(eventAction.content)) {
                    //删除帖子
                    if (items != null && items.size() > 0) {
                        boolean shouldUpdateAdapter = false;
                        // Removes every PostBean whose id matches the deleted one, so duplicates
                        // of that post go too.
                        Iterator<Object> iterator = items.iterator();
                        while (iterator.hasNext()) {
                            Object item = iterator.next();
                            if (item instanceof PostBean && ((PostBean) item).postId.equals(eventAction.content)) {
                                iterator.remove();
                                shouldUpdateAdapter = true;
                            }
                        }

                        // The look-more marker at index 1 means only the hot title is before it
                        // and the hot block has no posts left, so both hot markers go.
                        boolean hotEmpty = items.indexOf("hottest_look_more") == 1;
                        // The newest title being last means no newest posts follow it. If the
                        // removal empties the list, indexOf and size - 1 are both -1, so
                        // "newest_empty" is added then as well.
                        boolean newestEmpty = (items.indexOf("newest_title") == items.size() - 1);
                        if (hotEmpty) {//最热为空，删除最热标题
                            if (items.contains("hottest_title"))
                                items.remove("hottest_title");
                            if (items.contains("hottest_look_more"))
                                items.remove("hottest_look_more");
                        }
                        if (newestEmpty) {//最新为空，删除最新标题
                            if (items.contains("newest_title"))
                                items.remove("newest_title");
                            mXRecyclerView.setLoadingMoreEnabled(false);
                            items.add("newest_empty");
                        }
                        if (shouldUpdateAdapter)
                            adapter.e();
                    }

                }
            } else if (o instanceof EventConfig) {
                EventConfig eventConfig = (EventConfig) o;
                // Only acts while this page is not visible, so a like made somewhere else is
                // copied in here. The type and level values are matched as given.
                if (eventConfig.getType() == 5 && eventConfig.getLevel() == 2
                        && !UrlTextUtils.isBlankValue(eventConfig.getTag())
                        && !isPageVisible() && adapter != null && !items.isEmpty()) {

                    int size = items.size();
                    for (int i = 0; i < size; i++) {
                        Object obj = items.get(i);
                        if (obj instanceof PostBean) {
                            PostBean postBean = (PostBean) obj;
                            if (postBean.postId.equals(eventConfig.getTag())) {
                                // The count only moves when the state really changes, so a
                                // repeated event cannot count twice. For example, isZan false with
                                // 7 likes and an enabled event gives true and 8; sending the same
                                // event again leaves 8.
                                if(postBean.isZan != eventConfig.isEnabled()) {
                                    postBean.isZan = eventConfig.isEnabled();
                                    postBean.postLikeNum += postBean.isZan ? 1 : -1;
                                }
                                if(postItemFactory != null){
                                    postItemFactory.updateLikeCount(eventConfig.getTag(),postBean.postLikeNum);
                                }
                            }
                        }
                    }
                }
            } else if (o instanceof EventComment) {
                EventComment eventComment = (EventComment) o;
                String postId = eventComment.getTag();
                if(items != null && !items.isEmpty() && !UrlTextUtils.isBlankValue(postId) && adapter != null) {
                    boolean updateAdapter = false;
                    int size = items.size();
                    for(int i = 0; i < size; i++) {
                        Object obj = items.get(i);
                        if (obj instanceof PostBean) {
                            PostBean postBean = (PostBean) obj;
                            long commentNum = postBean.postCommentNum;
                            if ((postBean.postId).equals(postId)) {
                                // Only a top-level comment raises the count; a reply leaves it as
                                // it is. The search stops at the first matching post.
                                postBean.postCommentNum = eventComment.isTopLevel() ? commentNum + 1 : postBean.postCommentNum;
                                adapter.e();
                                updateAdapter = true;
                                break;
                            }
                        }
                    }
                    if (updateAdapter) {
                        adapter.e();
                    }
                }
            } else if (o instanceof EventShare){
                EventShare eventShare = (EventShare) o;
                // Only successful shares of type "post" count. Every PostBean with the matching id
                // gets +1.
                if(eventShare.shareType.equals("post") && eventShare.status == EventShare.SUCCESS) {
                    boolean shareTrigger = false;
                    if (adapter != null && adapter.k() != null && !adapter.k().isEmpty() && !UrlTextUtils.isBlankValue(eventShare.id)) {
                        int size = adapter.k().size();
                        for (int i = 0; i < size; i++) {
                            Object obj = adapter.k().get(i);
                            if (obj instanceof PostBean) {
                                PostBean post = (PostBean) obj;
                                if(eventShare.id.equals(post.postId)) {
                                    post.postShareNum = post.postShareNum + 1;
                                    shareTrigger = true;
                                }
                            }

                        }
                        if (shareTrigger) {
                            adapter.e();
                        }
                    }
                }
            } else if (o instanceof EventResultCode) {
                EventResultCode eventResultCode = (EventResultCode) o;
                // A banned result that does not require login resets every post's like state; see
                // clearZanStates.
                if(!eventResultCode.isLoginRequired() && eventResultCode.isBanned()) {
                  clearZanStates();
                }
            }
        }));
    }

    /**
     * Sets isZan to false on every PostBean but leaves the like counts alone.
     */
    private void clearZanStates() {
        if(!items.isEmpty()) {
            for(int i = 0; i < items.size(); i++) {
                Object obj = items.get(i);
                if(obj instanceof PostBean) {
                    PostBean postBean = (PostBean) obj;
                    postBean.isZan = false;
                }
            }
            if(adapter != null) {
                adapter.e();
            }
        }
    }

    private void resetAndLoad(int page) {
        // Only page 1 resets anything. Both requests then run at once: hot posts are inserted at
        // the front and newest posts appended at the end, so the order of the responses does not
        // change the layout.
        if (page == 1) {
            items.clear();
            loadHotPosts();
            loadNewestPosts(page);
        }
    }

    private void loadHotPosts() {
        if (hotLoading) return;
        hotLoading = true;
        // On error only the flag is cleared, so a failed hot load leaves no hot section and no
        // error row.
        postsApi.loadHotPosts(comicId, new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                ComicHotPostListBean bean = (ComicHotPostListBean) parser;
                hotLoading = false;
                if (bean != null && bean.postList != null && bean.postList.size() > 0) {
                    if (UrlTextUtils.isBlankValue(topicName) && bean.topicBean != null) {
                        topicName = bean.topicBean.topicName;
                    }
                    // The hot block is built at the front. For example, items ["newest_loading"]
                    // plus 3 hot posts becomes ["hottest_title", p1, p2, p3, "hottest_look_more",
                    // "newest_loading"], and index 4 is passed as the highlight position. An empty
                    // hot list adds nothing.
                    bean.ressetPostBean(true, 1);
                    items.add(0, "hottest_title");//最热
                    int hotIndex = items.indexOf("hottest_title");
                    items.addAll(hotIndex + 1, bean.postList);
                    items.add(hotIndex + 1 + bean.postList.size(), "hottest_look_more");//查看更多
                    postItemFactory.setHighlightPosition(items.indexOf("hottest_look_more"));
                    adapter.e();
                }
            }

            @Override
            protected void onError(ApiException error) {
                hotLoading = false;
            }
        });
    }

    /**
     * Checks the page field, not a parameter, so after a page above 1 has loaded no markers are
     * removed here. A failed first page leaves the field at 1, so the retry path still clears
     * them.
     */
    private void removeLoadingPlaceholders() {
        //status pages
        if (page == 1) {
            if (items.contains("newest_loading")) {
                items.remove("newest_loading");
            }
            if (items.contains("newest_empty")) {
                items.remove("newest_empty");
            }
            if (items.contains("newest_error")) {
                items.remove("newest_error");
            }
        }
    }

    /**
     * The parameter shadows the page field. requestedPage keeps the value asked for, because the
     * field is only updated from the server's page_num on success.
     */
    private void loadNewestPosts(int page) {
        if (newestLoading) return;
        newestLoading = true;
        // The loading marker is only shown for the first page and is never added twice.
        if (page == 1 && !items.contains("newest_loading")) {
            //status pages
            items.add("newest_loading");
            adapter.e();
        }
        final int requestedPage = page;
        postsApi.loadPosts(topicId, TopicDetailActivity.sortKeys[2], page, new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                PostListBean bean = (PostListBean) parser;
                newestLoading = false;
                removeLoadingPlaceholders();
                // The bean != null check comes first, so a null bean falls through to the empty
                // branch. A bean with a null postList is not guarded.
                if (bean != null && bean.postList.size() > 0) {
                    totalPages = bean.page_total;
                    if (UrlTextUtils.isBlankValue(topicName) && bean.topicBean != null) {
                        topicName = bean.topicBean.topicName;
                    }
                    bean.ressetPostBean(false, 2);
                    // Only page 1 adds the "newest_title" marker; later pages append posts under
                    // the title already there.
                    DetailPostsFragment.this.page = bean.page_num;
                    if (DetailPostsFragment.this.page == 1) {
                        items.add("newest_title");
                        mXRecyclerView.refreshComplete();
                    } else {
                        mXRecyclerView.loadMoreComplete();
                    }
                    items.addAll(bean.postList);
                    //当当前页大于服务器总页数时，设置noMore为true
                    boolean noMore = (bean.page_num >= bean.page_total) || bean.postList.isEmpty();
                    mXRecyclerView.setNoMore(noMore);
                    adapter.e();
                    mXRecyclerView.setLoadingMoreEnabled(true);
                } else {
                    // An empty first page shows the empty marker once. An empty later page just
                    // ends load-more.
                    if (requestedPage == 1 && !items.contains("newest_empty")) {
                        items.add("newest_empty");
                        adapter.e();
                    } else if (requestedPage != 1) {
                        mXRecyclerView.loadMoreComplete();
                        mXRecyclerView.setNoMore(true);
                    }
                }
            }

            @Override
            protected void onError(ApiException error) {
                newestLoading = false;
                if (requestedPage == 1) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
                removeLoadingPlaceholders();
                // With a newest section already shown, a failed page only shows a toast and
                // recomputes noMore from the stored page and total. Without one, an error row is
                // added whose retry clears the markers and reloads page 1.
                if (items.contains("newest_title")) {
                    ToastUtils.showToast(error.getMessage());
                    mXRecyclerView.setNoMore(PageUtils.isAtLeast(DetailPostsFragment.this.page, totalPages));
                } else {
                    items.add("newest_error");
                    emptyTitleFactory.setErrorRetry(error.getMessage(), new EmptyLayoutView.OnRetryListener() {
                        @Override
                        public void onRetry() {
                            removeLoadingPlaceholders();
                            loadNewestPosts(1);
                        }

                        @Override
                        public void onRetryCount(int retryCount) {
                        }
                    });
                }
                adapter.e();
            }
        });
    }


    /**
     * Maps the first visible position to an item index by subtracting 2, then checks the newest
     * title before the hot title. For example, with hottest at 0 and newest at 5, first visible 8
     * gives 6 and shows "new", first visible 4 gives 2 and shows "hot", and first visible 1 gives
     * -1 and hides the title.
     */
    public void updateFloatTitle() {
        int hottestIndex = items.indexOf("hottest_title");
        int newestIndex = items.indexOf("newest_title");
        if (mXRecyclerView != null && mXRecyclerView.getLayoutManager() != null && mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
            int position = layoutManager.findFirstVisibleItemPosition() - 2;
            if (position >= newestIndex && newestIndex >= 0) {
                mFloatTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_comic_post_new, 0, 0, 0);
                mFloatTitle.setText(R.string.comic_detail_post_title_new);
                showViews(new View[]{mFloatTitle});
            } else if (position >= hottestIndex && hottestIndex >= 0) {
                mFloatTitle.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.icon_comic_post_hot, 0, 0, 0);
                mFloatTitle.setText(R.string.comic_detail_post_title_hot);
                showViews(new View[]{mFloatTitle});
            } else {
                mFloatTitle.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                mFloatTitle.setText("");
                hideViews(new View[]{mFloatTitle});
            }
        }
    }

    @Override
    public String getStatParams() {
        try {
            JSONObject extObject = new JSONObject(super.getStatParams());
            extObject.put("comic_id", comicId);
            ComicDetailBean comic = null;
            if (getActivity() != null && getActivity() instanceof ComicDetailActivity) {
                comic = ((ComicDetailActivity) getActivity()).comicDetail;
            }
            if (comic != null && comic.mComic != null) {
                extObject.put("comic_type", comic.mComic.isKolComic() ? "2" : "1");
            }
            return extObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getPageName() {
        return AppUtils.getString(R.string.page_name_detail_comment);
    }

    @Override
    public void setRefreshing(boolean refreshing) {
        ViewUtils.scrollToTop(mXRecyclerView,adapter,refreshing);
        if (refreshing) {
            if (getActivity() != null && getActivity() instanceof ComicDetailActivity){
                ((ComicDetailActivity) getActivity()).mStickyNavLayout.scrollTo(0, 0);
            }
            PostPointLog.reportPostEvent053();
        }
    }

    @Override
    public boolean hasMore() {
        return ViewUtils.isPastSecondItem(mXRecyclerView);
    }

    @Override
    public void showEmpty() {
        ((ComicDetailActivity)getActivity()).updateFastBackIcon(hasMore(),getClass());
    }

    @Override
    public void onVisible() {
        super.onVisible();
        if (adapter!=null&&adapter.k()!=null&&!adapter.k().isEmpty()&&mXRecyclerView!=null&&mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager&&exposureTimes!=null&&exposedPosts!=null){
            LinearLayoutManager layoutManager=(LinearLayoutManager) mXRecyclerView.getLayoutManager();
            int firstItemPosition=layoutManager.findFirstVisibleItemPosition();
            int lastItemPosition=layoutManager.findLastVisibleItemPosition();
            if(firstItemPosition>=0&&lastItemPosition>=firstItemPosition){
                for (int position=firstItemPosition-1;position<=lastItemPosition-1;position++){
                    Object obj=adapter.f(position);
                    if (obj instanceof PostBean){
                        PostBean post = (PostBean) obj;
                        if(!TextUtils.isEmpty(post.postId)){
                            TjPostExposured exposuredPost = new TjPostExposured(post);
                            if(!exposedPosts.contains(exposuredPost)){
                                exposureTimes.put(post.postId,System.currentTimeMillis());
                            }
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        if (adapter!=null&&adapter.k()!=null&&!adapter.k().isEmpty()&&mXRecyclerView!=null&&mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager&&exposureTimes!=null&&exposedPosts!=null){
            LinearLayoutManager layoutManager=(LinearLayoutManager) mXRecyclerView.getLayoutManager();
            int firstItemPosition=layoutManager.findFirstVisibleItemPosition();
            int lastItemPosition=layoutManager.findLastVisibleItemPosition();
            if(firstItemPosition>=0&&lastItemPosition>=firstItemPosition){
                for (int position=firstItemPosition-1;position<=lastItemPosition-1;position++){
                    Object obj=adapter.f(position);
                    if (obj instanceof PostBean){
                        PostBean post = (PostBean) obj;
                        if(!TextUtils.isEmpty(post.postId)){
                            TjPostExposured exposuredPost = new TjPostExposured(post);
                            if(!exposedPosts.contains(exposuredPost)){
                                Long startTime = exposureTimes.get(post.postId);
                                if(startTime != null){
                                    long duration = System.currentTimeMillis() - startTime;
                                    if(duration > 3000){
                                        exposedPosts.add(exposuredPost);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            exposureTimes.clear();
        }
        // Sends the counted posts in batches of 50 and then empties the list. For example, 120
        // posts go out as 50, 50 and 20; exactly 50 leaves reportSize at 0, so no empty batch
        // follows.
        if(exposedPosts!=null&&!exposedPosts.isEmpty()){
            int reportSize=0;
            final int maxReportSize=50;
            JSONArray postIds=new JSONArray();
            JSONArray postSortArray=new JSONArray();
            JSONArray postTypeArray=new JSONArray();

            Iterator<TjPostExposured> iterator=exposedPosts.iterator();
            while (iterator.hasNext()){
                TjPostExposured exposedPost=iterator.next();
                reportSize ++;
                postIds.put(exposedPost.postId);
                postSortArray.put(exposedPost.postSort);
                postTypeArray.put(exposedPost.postType);
                if(reportSize >= maxReportSize){
                    reportExposures(postIds,postSortArray,postTypeArray);
                    postIds=new JSONArray();
                    postSortArray=new JSONArray();
                    postTypeArray=new JSONArray();
                    reportSize=0;
                }
            }
            if(reportSize>0){
                reportExposures(postIds,postSortArray,postTypeArray);
            }
            exposedPosts.clear();
        }
    }

    /**
     * Passes the type array before the sort array to PostPointLog, with the topic id and a fixed
     * page tag.
     */
    private void reportExposures(JSONArray postIds,JSONArray postSortArray,JSONArray postTypeArray){
        PostPointLog.reportPostsExposure(postIds,postTypeArray,postSortArray,String.valueOf(topicId),"comic_detailp");
    }
}
