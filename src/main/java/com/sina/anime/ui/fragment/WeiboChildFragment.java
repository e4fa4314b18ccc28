/*
 * Base fragment for a Weibo feed list that holds posts (KolWeiBoMsgBean, drawn by
 * KolMorePicFactory) together with an optional author row (KolAuthorListBean, drawn by
 * KolAuthorHorizontalListFactory) at index 0 of dataList. Page requests go through
 * onLoadMore(page), and results are handled by onDataLoaded and onListError: page 1 replaces
 * dataList, and a first page, or a list headed by the author row, triggers loadAuthorList, whose
 * callbacks insert or replace the header and then end refresh or load-more. A post is counted as
 * exposed when it stays on screen more than 3000 ms, timed between the adapter overrides c and d
 * or between onVisible and onHidden. onHidden uploads the counted ids in batches of 50, and an
 * app-wide event stream keeps like counts and author follow flags in step.
 */
package com.sina.anime.ui.fragment;

import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.kol.KolAuthorBean;
import com.sina.anime.bean.kol.KolAuthorListBean;
import com.sina.anime.bean.kol.KolBaseListBean;
import com.sina.anime.bean.kol.KolWeiBoMsgBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.rxbus.EventConfig;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.factory.KolAuthorHorizontalListFactory;
import com.sina.anime.ui.factory.KolMorePicFactory;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ViewUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONArray;

import sources.retrofit2.api.KolNewsApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class WeiboChildFragment extends BaseAndroidFragment implements RefreshListener {
    /**
     * Read when the factories are built in initRecyclerView, so it must be set before initData;
     * later changes do not reach the factories but still change the empty message and statistic
     * codes.
     */
    public boolean followMode = false;
    /**
     * Holds posts plus at most one KolAuthorListBean kept at index 0; the divider code also checks
     * for String entries.
     */
    public List<Object> dataList = new ArrayList<>();
    public int pageNum = 1;
    public KolNewsApi requester;
    public com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration itemDecoration;
    public AssemblyRecyclerAdapter adapter;
    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;
    protected KolMorePicFactory picFactory;
    @BindView(R.id.btnFastBack)
    View mBtnFastBack;
    private int pageTotal = 1;
    private KolAuthorHorizontalListFactory authorFactory;
    /**
     * Incremented on every pull-refresh that goes online and passed to both factories.
     */
    private int refreshCount = 0;
    /**
     * Counts load-more calls since the last refresh or fast-back tap, and is sent with the
     * fast-back statistic.
     */
    private int loadMoreCount = 0;
    /**
     * Maps news_id to the time in ms at which its on-screen timing started; cleared in onHidden.
     */
    Map<String, Long> exposeTimeMap = new HashMap<>();
    /**
     * Ids that passed the 3000 ms threshold and are waiting for upload; ids in here are not timed
     * again until onHidden clears the set.
     */
    Set<String> exposedIds = new HashSet<>();
    /**
     * Only replaced by a non-empty author list, so an empty author response keeps the previous
     * header.
     */
    private KolAuthorListBean authorListBean = null;

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_weibo_child;
    }

    @Override
    protected void initData() {
        requester = new KolNewsApi(this);
        initRecyclerView();
        initDecoration();
        initListeners();
        subscribeZanEvent();
        // The first page is requested only after the adapter, decoration, listeners and event
        // subscription exist.
        onLoadMore(1);
    }

    private void initRecyclerView() {
        // recycler view
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        // A change duration of 0 makes in-place updates such as like counts redraw at once instead
        // of cross-fading.
        mXRecyclerView.getItemAnimator().setChangeDuration(0);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(true);
        adapter = new AssemblyRecyclerAdapter(dataList) {
            @Override
            public void c(RecyclerView.ViewHolder holder) {
                super.c(holder);
                // Only post holders are timed; the author header row is never counted.
                if (holder instanceof KolMorePicFactory.MyItem) {
                    KolWeiBoMsgBean msgBean = ((KolMorePicFactory.MyItem) holder).C();
                    // Already-counted ids are skipped; put overwrites any earlier start time for
                    // the same id.
                    if (msgBean != null && !TextUtils.isEmpty(msgBean.news_id) && !exposedIds.contains(msgBean.news_id)) {
                        exposeTimeMap.put(msgBean.news_id, System.currentTimeMillis());
                    }
                }
            }

            @Override
            public void d(RecyclerView.ViewHolder holder) {
                super.d(holder);
                if (holder instanceof KolMorePicFactory.MyItem) {
                    KolWeiBoMsgBean msgBean = ((KolMorePicFactory.MyItem) holder).C();
                    if (msgBean != null && !TextUtils.isEmpty(msgBean.news_id) && !exposedIds.contains(msgBean.news_id)) {
                        Long exposeTime = exposeTimeMap.get(msgBean.news_id);
                        if (exposeTime != null) {
                            // For example, a start at 10000 ms and an end at 13500 ms gives 3500 >
                            // 3000, so the id is counted; an end at 12000 ms is not counted. In
                            // both cases the start time is removed, so the next appearance is
                            // timed afresh.
                            if (System.currentTimeMillis() - exposeTime > 3000) {
                                exposedIds.add(msgBean.news_id);
                            }
                            exposeTimeMap.remove(msgBean.news_id);
                        }
                    }
                }
            }
        };
        picFactory = new KolMorePicFactory(followMode, this);
        // Both factories get followMode and the refresh count as they are now; the refresh
        // listener pushes later counts.
        authorFactory = new KolAuthorHorizontalListFactory().setFollowMode(followMode).setRefreshCount(refreshCount);
        adapter.a(picFactory);
        adapter.a(authorFactory);
        mXRecyclerView.setAdapter(adapter);
    }

    private void initDecoration() {
        itemDecoration = new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int position) {
                com.yanyusong.y_divideritemdecoration.Y_DividerBuilder builder = new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder();
                // The adapter position maps to dataList by subtracting 1, so position 1 is
                // dataList[0], while position 0 and positions past the list get an empty divider.
                int index = position - 1;
                if (dataList != null && dataList.size() > 0 && index < dataList.size() && index >= 0) {
                    if (dataList.get(index) instanceof KolAuthorListBean) {
                        // The author row gets a thin line of width 0.5, String entries get none,
                        // and posts get a line of width 8.
                        builder.setBottomSideLine(true, getResources().getColor(R.color.common_bg), 0.5f, 0, 0);
                    } else if (dataList.get(index) instanceof String) {

                    } else {
                        builder.setBottomSideLine(true, getResources().getColor(R.color.common_bg), 8, 0, 0);
                    }
                }
                return builder.create();
            }
        };
        mXRecyclerView.addItemDecoration(itemDecoration);
    }

    private void initListeners() {
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // When offline the indicator is stopped and no request is made, so neither counter
                // changes.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToastRes(R.string.error_net_unavailable);
                    mXRecyclerView.refreshComplete();
                    return;
                }
                // Page 1 is requested first, and the new refreshCount is then pushed to both
                // factories so they see the refresh.
                WeiboChildFragment.this.onLoadMore(1);
                refreshCount = refreshCount + 1;
                loadMoreCount = 0;
                if (authorFactory != null) {
                    authorFactory.setRefreshCount(refreshCount);
                }
                if (picFactory != null) {
                    picFactory.setRefreshCount(refreshCount);
                }
            }

            @Override
            public void onLoadMore() {
                WeiboChildFragment.this.onLoadMore(pageNum + 1);
                loadMoreCount = loadMoreCount + 1;
            }
        });

        setupScrollListener();
        mBtnFastBack.setOnClickListener(view -> {
            if (ClickThrottleUtils.tryAcquire()) return;
            ViewUtils.scrollToTop(mXRecyclerView, adapter, true);
            // Reports how many load-mores happened before the jump to the top, then starts that
            // count again.
            PointLog.upload(new String[]{"pullup"}, new String[]{String.valueOf(loadMoreCount)}, "05", followMode ? "001" : "002", "005");
            loadMoreCount = 0;
        });
    }

    public void subscribeZanEvent() {
        // Registered through addDisposable, so the subscription's lifetime is left to the base
        // fragment.
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((io.reactivex.functions.Consumer<Object>) eventSubscriber -> {
            if (eventSubscriber instanceof EventConfig) {
                EventConfig config = (EventConfig) eventSubscriber;
                //点赞
                if (4 == config.getType() && !isVisibleNow()) {
                    if (this.adapter != null && this.adapter.k() != null && !this.adapter.k().isEmpty()) {
                        if (!UrlTextUtils.isBlankValue(config.getTag())) {
                            int size = adapter.k().size();
                            for (int i = 0; i < size; i++) {
                                Object object = adapter.k().get(i);
                                if (object instanceof KolWeiBoMsgBean) {
                                    KolWeiBoMsgBean bean = (KolWeiBoMsgBean) object;
                                    // Only level-3 events whose tag equals a post's news_id apply;
                                    // the first match is updated and the loop stops, for example a
                                    // count of 5 drops to 4 when isEnabled() is false.
                                    if (config.getLevel() == 3 && config.getTag().equals(bean.news_id)) {
                                        bean.isZaned = config.isEnabled();
                                        if (config.isEnabled()) {
                                            bean.news_zan_num++;
                                        } else {
                                            bean.news_zan_num--;
                                        }
                                        adapter.e();
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
            } else if (eventSubscriber instanceof EventSelection && ((EventSelection) eventSubscriber).getState() == 2 && authorListBean != null) {
                //关注推荐大V
                EventSelection selection = (EventSelection) eventSubscriber;
                // Sets isFaved on every author whose user_id equals the event's subtitle; it needs
                // a stored author list, so events that arrive before one has loaded are dropped.
                for (KolAuthorBean author : authorListBean.authorList) {
                    if (author.user_id != null && author.user_id.equals(selection.getSubtitle())) author.isFaved = selection.isChecked();
                }
            }

        }));
    }

    /**
     * Called when the author list has loaded; pageNum tells whether this ended a refresh (page 1)
     * or a load-more.
     */
    public void showAuthorList(KolAuthorListBean beans) {
        if (beans != null && beans.authorList != null && beans.authorList.size() > 0) {
            authorListBean = beans;
        }
        attachAuthorHeader();
        showContent();
        adapter.e();
        if (pageNum == 1) {
            mXRecyclerView.refreshComplete();
        } else {
            mXRecyclerView.loadMoreComplete();
        }
    }

    /**
     * On an author-list failure the posts are still shown, with the previously stored header if
     * there is one.
     */
    public void onLoadError(ApiException exception) {
        attachAuthorHeader();
        showContent();
        if (pageNum == 1) {
            mXRecyclerView.refreshComplete();
        } else {
            mXRecyclerView.loadMoreComplete();
        }
        adapter.e();
    }

    //加入关注列表头部
    private void attachAuthorHeader() {
        // The header is only added when there are posts; e.g. [post, post] becomes [authors, post,
        // post], while an existing header at index 0 is replaced instead, so it never appears
        // twice.
        if (dataList != null && dataList.size() > 0) {
            if (authorListBean != null && authorListBean.authorList != null && authorListBean.authorList.size() > 0) {
                if (dataList.get(0) instanceof KolAuthorListBean) {
                    dataList.set(0, authorListBean);
                } else {
                    dataList.add(0, authorListBean);
                }
            }
        }
    }

    public void onLoadMore(int page) {

    }

    /**
     * pageNum and pageTotal come from the response, so every later page-1 check follows the
     * server's page number, not the one requested.
     */
    public void onDataLoaded(KolBaseListBean listBean, CodeMsgBean codeMsgBean) {
        pageTotal = listBean.page_total;
        pageNum = listBean.page_num;
        mXRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
        if (pageNum == 1) {
            dataList.clear();
        }
        dataList.addAll(listBean.popularList);
        if (dataList.isEmpty()) {
            // An empty result shows the empty state and stops the refresh indicator without
            // fetching authors.
            showEmpty();
            mXRecyclerView.refreshComplete();
        } else if (pageNum == 1) {//如果是第1页
            //获取关注作者列表
            loadAuthorList();
        } else if (dataList.get(0) != null && dataList.get(0) instanceof KolAuthorListBean) {//第一项是作者列表
            loadAuthorList();
        } else {
            showContent();
            mXRecyclerView.loadMoreComplete();
            adapter.e();
        }
    }

    public void onListError(ApiException exception) {
        // pageNum here is the last page that loaded; the full error state only replaces a page-1
        // list holding nothing but at most the header, and otherwise the items stay and a toast is
        // shown.
        if (pageNum == 1 && isEmptyOrHeaderOnly()) {
            showError(exception);
            mXRecyclerView.refreshComplete();
        } else {
            mXRecyclerView.loadMoreComplete();
            ToastUtils.showToast(exception.getMessage());
        }
    }

    @Override
    public void showEmpty() {
        // Clearing dataList also drops the author header; follow mode shows state 6 with a prompt,
        // and other modes show state 4.
        dataList.clear();
        if (followMode) {
            showStateMessage(6, "您还没有任何关注的人～\n请去热门关注他们吧～");
        } else {
            showState(4);
        }

    }

    /**
     * 获取关注作者列表
     */
    public void loadAuthorList() {
        // Created on demand in case this runs before initData has set up the requester.
        if (requester == null) requester = new KolNewsApi(this);
        requester.getAuthorList(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onAuthorsLoaded((KolAuthorListBean) parser, codeMsgBean);
            }

            protected void onAuthorsLoaded(KolAuthorListBean authorListBean, CodeMsgBean codeMsgBean) {
                showAuthorList(authorListBean);
            }

            @Override
            protected void onError(ApiException exception) {
                onLoadError(exception);
            }
        });
    }

    public void setupScrollListener() {
        this.mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                updateFastBackVisibility();
            }
        });
    }

    public void updateFastBackVisibility() {
        // mXRecyclerView is null once the view binding has been cleared, so late calls do nothing.
        if (mXRecyclerView != null) {
            if (ViewUtils.isPastSecondItem(mXRecyclerView)) {
                ViewUtils.animateShow(mBtnFastBack);
            } else {
                ViewUtils.animateHide(mBtnFastBack);
            }
        }
    }

    @Override
    public void onStateClick(int state) {
        super.onStateClick(state);
        // State 1 starts login if needed; state 6, the follow-mode empty state, moves the parent
        // WeiboFragment's mViewPager to item 1.
        if (1 == state) {
            AccountHelper.launchLoginIfNeeded(getActivity());
        } else if (6 == state && getParentFragment() != null && getParentFragment() instanceof WeiboFragment) {
            ((WeiboFragment) getParentFragment()).mViewPager.setCurrentItem(1);
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        onLoadMore(1);
    }

    public boolean isEmptyOrHeaderOnly() {
        // True for null, empty, or a list holding only the author header; onListError uses it to
        // choose the full error state.
        if (dataList == null) return true;
        if (dataList.isEmpty() || dataList.size() <= 0) return true;
        return dataList.size() == 1 && dataList.get(0) instanceof KolAuthorListBean;
    }

    @Override
    public void onRefresh() {
        if (!isVisible() || mXRecyclerView == null) return;
        mXRecyclerView.refresh();
    }

    @Override
    public String getPageName() {
        return (this instanceof KolPopularFragment) ? "微博热门" : "微博关注";
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // Timing restarts for every post on screen when the fragment becomes visible; the loop
        // uses the same minus-one offset as the divider, so visible positions 1 to 4 map to items
        // 0 to 3.
        if (adapter != null && adapter.k() != null && !adapter.k().isEmpty() && mXRecyclerView != null && mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager && exposeTimeMap != null && exposedIds != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            if (start >= 0 && end >= start) {
                for (int i = start - 1; i <= end - 1; i++) {
                    Object object = adapter.f(i);
                    if (object != null && object instanceof KolWeiBoMsgBean) {
                        KolWeiBoMsgBean bean = (KolWeiBoMsgBean) object;
                        if (!TextUtils.isEmpty(bean.news_id) && !exposedIds.contains(bean.news_id)) {
                            exposeTimeMap.put(bean.news_id, System.currentTimeMillis());
                        }
                    }
                }
            }
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        if (adapter != null && adapter.k() != null && !adapter.k().isEmpty() && mXRecyclerView != null && mXRecyclerView.getLayoutManager() instanceof LinearLayoutManager && exposeTimeMap != null && exposedIds != null) {
            LinearLayoutManager layoutManager = (LinearLayoutManager) mXRecyclerView.getLayoutManager();
            int start = layoutManager.findFirstVisibleItemPosition();
            int end = layoutManager.findLastVisibleItemPosition();
            if (start >= 0 && end >= start) {
                for (int i = start - 1; i <= end - 1; i++) {
                    Object object = adapter.f(i);
                    if (object != null && object instanceof KolWeiBoMsgBean) {
                        KolWeiBoMsgBean bean = (KolWeiBoMsgBean) object;
                        if (!TextUtils.isEmpty(bean.news_id) && !exposedIds.contains(bean.news_id)) {
                            Long exposedTime = exposeTimeMap.get(bean.news_id);
                            // Posts still on screen when the fragment is hidden count if they were
                            // shown more than 3000 ms; all start times are then dropped.
                            if (exposedTime != null && System.currentTimeMillis() - exposedTime > 3000) {
                                exposedIds.add(bean.news_id);
                            }
                        }
                    }
                }
            }
            exposeTimeMap.clear();
        }

        if (exposedIds != null && !exposedIds.isEmpty()) {
            //上传曝光
            int maxLength = 50;
            JSONArray array = new JSONArray();
            int index = 0;
            Iterator<String> subIterator = exposedIds.iterator();
            while (subIterator.hasNext()) {
                String id = subIterator.next();
                index += 1;
                array.put(id);
                if (index >= maxLength) {
                    uploadExposure(array);
                    array = new JSONArray();
                    index = 0;
                }
            }

            if (index > 0) {
                uploadExposure(array);
            }
            exposedIds.clear();
        }
    }


    private void uploadExposure(JSONArray array) {
        // The source type is chosen by subclass: KolPopularFragment reports the hot feed, and any
        // other subclass reports the follow feed.
        PointLog.upload(new String[]{"weibo_ids", "soure_type"}, new String[]{array.toString(), this instanceof KolPopularFragment ? "weibo_hot" : "weibo_follow"}, "99", "040", "001");
        AppLog.logInfo("微博曝光上传", array.toString());
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The entry statistic is sent only when both this fragment and its parent are visible to
        // the user, with codes chosen by subclass.
        if (isVisibleToUser && getParentFragment() != null && getParentFragment().getUserVisibleHint()) {
            if ((WeiboChildFragment.this instanceof KolAttentionFragment)) {
                PointLog.upload("05", "001", "000");
            } else if ((WeiboChildFragment.this instanceof KolPopularFragment)) {
                PointLog.upload("05", "002", "000");
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }
}
