/*
 * Shows a paged, pull-to-refresh list of picture items, keeps their like, share, comment and
 * follow fields in step with app-wide events, and measures how long each item stays on screen.
 * loadPics fetches a page through PicApi and either replaces (page 1) or extends picList, which
 * the adapter reads directly. The adapter's c and d overrides, together with onVisible and
 * onHidden, share viewTimes and reportedIds. An id gets a start time, and if it stays more than
 * 3000 ms it moves to reportedIds, which onHidden uploads in batches and then empties. initToolbar
 * must run before initRecyclerView, because the first loadPics call uses the PicApi that
 * initToolbar creates.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AppConstants;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.pic.PicListBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.rxbus.EventConfig;
import com.sina.anime.rxbus.EventRefresh;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.rxbus.EventShare;
import com.sina.anime.ui.factory.FindFactory;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.ViewUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import io.reactivex.functions.Consumer;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONArray;

import sources.retrofit2.api.PicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

/**
 * 发现页
 */
public class FindFragment extends BaseAndroidFragment implements RefreshListener {
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.btnFastBack)
    View mBtnFastBack;

    /**
     * Backing list handed to the adapter at construction; loadPics clears it on page 1 and appends
     * otherwise, so every event handler below edits the same objects the rows show.
     */
    private List<PicItemBean> picList = new ArrayList<>();
    private PicApi picRequest;
    /**
     * Last page number reported by the server, not the last one asked for; onLoadMore requests
     * pageNum + 1, and both result paths feed it into the no-more check.
     */
    private int pageNum = 1;
    private int pageSize = AppConstants.pageSize;
    /**
     * Total reported by the server alongside pageNum; it is only used with PageUtils.isAtLeast to
     * decide whether loading more is switched off.
     */
    private int totalNum;
    private AssemblyRecyclerAdapter adapter;
    private Y_DividerItemDecoration dividerDecoration;
    /**
     * Kept in a field so the event handlers can pass it an item id with a new count or follow
     * state (updateLikeCount, updateShareCount, refreshFavAuthor).
     */
    private FindFactory factory;

    // 曝光：记录每个item开始曝光的时间，key为图片id
    Map<String, Long> viewTimes = new HashMap<>();
    // 曝光超过3秒、等待上报的图片id
    Set<String> reportedIds = new HashSet<>();

    @Override
    protected String getPageTag() {
        return super.getPageTag();
    }

    public static FindFragment newInstance() {
        // The arguments bundle stays empty; the fragment takes no parameters.
        Bundle args = new Bundle();
        FindFragment fragment = new FindFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_find;
    }

    @Override
    protected void initViews() {
        // Order matters: initToolbar creates picRequest, which the loadPics(1) call at the end of
        // initRecyclerView needs.
        initToolbar();
        initRecyclerView();
        initFastBackButton();
        subscribeEvents();
    }

    private void initFastBackButton() {
        // 先监听滚动事件
        initScrollListener();

        // Clicks for which ClickThrottleUtils.tryAcquire returns true are ignored; any other click
        // scrolls the list back to the top and uploads a click point.
        mBtnFastBack.setOnClickListener(view -> {
            if (ClickThrottleUtils.tryAcquire()) {
                return;
            }
            ViewUtils.scrollToTop(mRecyclerView, adapter, true);
            PointLog.upload("03", "004", "001");
        });
    }

    // 初始滚动监听，控制快速回到顶部按钮是否隐藏
    public void initScrollListener() {
        // Every scroll step re-checks the button, so it shows or hides as soon as
        // ViewUtils.isPastSecondItem changes its answer.
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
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

    // 更新回到顶部按钮显示与隐藏
    public void updateFastBackVisibility() {
        // mRecyclerView is set to null when the view binding is cleared, so this check avoids
        // touching a released view.
        if (mRecyclerView != null) {
            if (ViewUtils.isPastSecondItem(mRecyclerView)) {
                ViewUtils.animateShow(mBtnFastBack);
            } else {
                ViewUtils.animateHide(mBtnFastBack);
            }
        }
    }

    // 初始化顶部标题栏
    private void initToolbar() {
        hideViews(new View[]{titleViewLine});
        mToolbarTitle.setText(R.string.find);

        // Must exist before initRecyclerView runs, since that method ends with loadPics(1).
        picRequest = new PicApi(this);
    }

    // 初始化列表对象
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);
        //---------------设置RecyclerView.Adapter相关信息---------------------------------
        adapter = new AssemblyRecyclerAdapter(picList) {
            // Override of c: for a FindFactory.MyItem row whose item has a non-empty id not yet in
            // reportedIds, the current time is stored in viewTimes, overwriting any earlier start
            // for the same id.
            @Override
            public void c(RecyclerView.ViewHolder holder) {
                super.c(holder);
                if (holder instanceof FindFactory.MyItem) {
                    // item曝光开始，开始时间戳
                    PicItemBean item = ((FindFactory.MyItem) holder).getData();
                    // 判断是否为正常元素，且不在待上报曝光列表中
                    if (item != null && !TextUtils.isEmpty(item.id)
                        && !reportedIds.contains(item.id)) {
                        viewTimes.put(item.id, System.currentTimeMillis());
                    }
                }
            }

            // Override of d: closes the timing opened in c. A start of 10,000 ms and an end of
            // 13,500 ms give 3,500 ms, which exceeds 3000, so the id joins reportedIds; exactly
            // 3000 ms does not count. The start entry is removed either way.
            @Override
            public void d(RecyclerView.ViewHolder holder) {
                super.d(holder);
                if (holder instanceof FindFactory.MyItem) {
                    // item曝光结束，结束时间戳
                    PicItemBean item = ((FindFactory.MyItem) holder).getData();
                    // 判断是否为正常元素，且不在待上报曝光列表中
                    if (item != null && !TextUtils.isEmpty(item.id)
                        && !reportedIds.contains(item.id)) {
                        Long value = viewTimes.get(item.id);
                        if (value != null) {
                            // 超过3秒视为有效曝光，加入上报列表中
                            if (System.currentTimeMillis() - value > 3000) {
                                reportedIds.add(item.id);
                            }
                            viewTimes.remove(item.id);
                        }
                    }
                }
            }
        };
        factory = new FindFactory(this, this.getClass());
        adapter.a(factory);
        mRecyclerView.setAdapter(adapter);

        //---------------RecyclerView.Adapter设置完毕-------------------------------------
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Being offline only shows a toast; the page-1 request is still sent, and its
                // onError path ends the refresh state.
                if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToast(getString(R.string.error_net_unavailable));
                }
                loadPics(1);
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last one the server returned, not a locally counted
                // page.
                loadPics(pageNum + 1);
            }
        });

        initDividerDecoration();

        // The loading view stays until the first response calls showContent, showEmptyView or
        // showApiError.
        showLoadingView();

        loadPics(1);

    }

    // 初始化分割样式
    private void initDividerDecoration() {
        dividerDecoration = new Y_DividerItemDecoration(mRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int childCount) {
                Y_DividerBuilder builder = new Y_DividerBuilder();
                // Arguments from 1 up to picList.size() get an 8-unit bottom line in the common
                // background color; 0 and anything past the list get none. With 10 pictures,
                // arguments 1 through 10 get the line and 11 does not.
                if (childCount <= FindFragment.this.picList.size() && childCount != 0) {
                    builder.setBottomSideLine(true, getResources().getColor(R.color.common_bg), 8, 0, 0);
                }
                return builder.create();
            }
        };
        mRecyclerView.addItemDecoration(dividerDecoration);
    }

    // 请求看图数据与处理
    private void loadPics(final int pageIndex) {
        // Every request uses the fixed pageSize and the list type from SexSkinUtils.picListType();
        // pageIndex is captured so the callbacks know whether this call was a refresh.
        picRequest.loadPicList(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean rawResult) {
                handleResult((PicListBean) parser, rawResult);
            }

            @Override
            protected void onError(ApiException apiException) {
                if (pageIndex == 1) {
                    // 刷新时结束刷新状态
                    mRecyclerView.refreshComplete();
                }
                // With nothing loaded, the whole page shows the error. With items already shown
                // they stay, the no-more flag is recomputed from the previous pageNum and
                // totalNum, and only a toast appears.
                if (picList.isEmpty()) {
                    showApiError(apiException);
                } else {
                    mRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, totalNum));
                    ToastUtils.showToast(apiException.getMessage());
                }
            }

            protected void handleResult(PicListBean picListBean, CodeMsgBean rawResult) {
                // A null body leaves the list, the paging values and the views unchanged.
                if (picListBean == null) {
                    return;
                }
                // Paging values come from the response, so later onLoadMore calls follow the
                // server's numbering.
                pageNum = picListBean.page_num;
                totalNum = picListBean.total_num;

                // Page 1 replaces the list: clearing before addAll drops the old items, while any
                // later page appends to them.
                if (pageIndex == 1) {
                    mRecyclerView.refreshComplete();
                    picList.clear();
                }
                picList.addAll(picListBean.picList);
                adapter.a(picList);
                // The empty view (type 4, empty-picture text) appears only when the combined list
                // is empty, so an empty later page keeps existing items visible.
                if (picList.isEmpty()) {
                    showEmptyView(4,
                        getActivity().getString(R.string.empty_kantu));
                } else {
                    showContent();
                }
                mRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, totalNum));
                adapter.e();
            }
        }, pageIndex, pageSize, SexSkinUtils.picListType());
    }

    /**
     * Handles app-wide events from the application's request observable; the subscription is
     * handed to addDisposable.
     */
    private void subscribeEvents() {
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(new Consumer<Object>() {

            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof EventRefresh) {
                    // 刷新看图列表
                    if (NetworkUtils.isNetworkAvailable()) {
                        loadPics(1);
                    }
                } else if (o instanceof EventConfig) {
                    // 局部刷新操作
                    EventConfig event = (EventConfig) o;
                    // A type-1 event is applied only while this page is not visible, and only when
                    // the adapter has entries and the tag is not blank.
                    if (1 == event.getType()
                        && !isVisibleNow() // 仅在不可见时处理
                        && adapter != null && adapter.k() != null
                        && !adapter.k().isEmpty()
                        && !UrlTextUtils.isBlankValue(event.getTag())) {
                        // 更新对应图片的点赞状态与点赞数
                        int size = adapter.k().size();
                        for (int i = 0; i < size; i++) {
                            Object object = adapter.k().get(i);
                            if (object instanceof PicItemBean) {
                                PicItemBean feedItem = (PicItemBean) object;
                                // On level 1 with a matching id, the like flag copies isEnabled
                                // and the count moves by one, e.g. 12 becomes 13 on a like or 11
                                // on an unlike; the loop stops at the first match.
                                if (event.getLevel() == 1
                                    && event.getTag().equals(feedItem.id)) {
                                    // 命中
                                    feedItem.is_zan_pic = event.isEnabled();
                                    if (event.isEnabled()) {
                                        feedItem.news_zan_num += 1;
                                    } else {
                                        feedItem.news_zan_num -= 1;
                                    }
                                    // 仅针对item数据做刷新处理，根据id匹配
                                    if (factory != null) {
                                        factory.updateLikeCount(event.getTag(),
                                            feedItem.news_zan_num);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else if (o instanceof EventSelection) {
                    EventSelection selection = (EventSelection) o;
                    // Only state 2 changes follow flags, and the event's subtitle is used as the
                    // author id.
                    if (selection.getState() == 2) {
                        updateFavAuthor(selection.getSubtitle(), selection.isChecked());
                    }
                } else if (o instanceof EventShare) {
                    EventShare share = (EventShare) o;
                    // Only a successful news_picture share with a non-blank id counts; the first
                    // matching item gains one share and the loop stops.
                    if (share.shareType.equals("news_picture") && share.status == EventShare.SUCCESS
                        && adapter != null && adapter.k() != null
                        && !adapter.k().isEmpty()
                        && !UrlTextUtils.isBlankValue(share.id)) {
                        // 更新对应图片的分享数
                        int size = adapter.k().size();
                        for (int i = 0; i < size; i++) {
                            Object object = adapter.k().get(i);
                            if (object instanceof PicItemBean) {
                                PicItemBean feedItem = (PicItemBean) object;
                                if (share.id.equals(feedItem.id)) {
                                    // 命中
                                    feedItem.news_share_num += 1;
                                    // 仅针对item数据做刷新处理，根据id匹配
                                    if (factory != null) {
                                        factory.updateShareCount(share.id,
                                            feedItem.news_share_num);
                                    }
                                    break;
                                }
                            }
                        }
                    }
                } else if (o instanceof EventComment) {
                    // Searches picList itself rather than the adapter's list, and calls
                    // adapter.e() once, after updating the first matching item.
                    if (!picList.isEmpty()) {
                        EventComment eventComment = (EventComment) o;
                        String commentId = eventComment.getTag();
                        for (int i = 0; i < picList.size(); i++) {
                            Object object = picList.get(i);
                            // 匹配item
                            String newsId = "";
                            long newsCommentCount = 0;
                            if (object instanceof PicItemBean) {
                                newsId = ((PicItemBean) object).id;
                                newsCommentCount = ((PicItemBean) object).news_comment_num;
                            }
                            if (newsId.equals(commentId)) {
                                // 命中
                                if (eventComment.isTopLevel()) {
                                    // 第一层
                                    newsCommentCount = newsCommentCount + 1;
                                } else {
                                    // 其他回复
                                    newsCommentCount = eventComment.timestamp;
                                }
                                if (object instanceof PicItemBean) {
                                    ((PicItemBean) object).news_comment_num = newsCommentCount;
                                }
                                adapter.e();
                                break;
                            }
                        }
                    }
                } else if (o instanceof EventResultCode) {
                    // 清除已点赞与已关注数据
                    EventResultCode event = (EventResultCode) o;
                    // Flags are reset only when the result needs no login and reports a ban.
                    if (!event.isLoginRequired() && event.isBanned()) {
                        clearFavAndZanStates();
                    }
                }
            }
        }));
    }

    // 清除用户的点赞或关注状态
    private void clearFavAndZanStates() {
        // Every picture loses both its follow and like flags; the adapter is told once after the
        // loop, and nothing happens on an empty list.
        if (!picList.isEmpty()) {
            for (int i = 0; i < picList.size(); i++) {
                Object object = picList.get(i);
                if (object instanceof PicItemBean) {
                    PicItemBean bean = (PicItemBean) object;
                    bean.is_fav_author = false;
                    bean.is_zan_pic = false;
                }
            }
            if (adapter != null) {
                adapter.e();
            }
        }
    }


    // 遍历更新关注结点
    private void updateFavAuthor(String authorId, boolean isFocused) {
        // Unlike the like and share handlers this loop does not stop at the first hit: every item
        // by the author is updated, and refreshFavAuthor runs once, only if at least one item
        // changed.
        boolean isUpdated = false;
        for (Object object : picList) {
            if (object instanceof PicItemBean) {
                PicItemBean bean = (PicItemBean) object;
                // Items without a user_id are skipped.
                if (bean != null && bean.user_id != null) {
                    if (bean.user_id.equals(authorId)) {
                        bean.is_fav_author = isFocused;
                        isUpdated = true;
                    }
                }
            }
        }
        if (isUpdated && factory != null) {
            factory.refreshFavAuthor(authorId);
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        // Reload always restarts from page 1.
        loadPics(1);
    }

    @Override
    public void onRefresh() {
        // Ignored while the fragment is not visible or its list view is gone.
        if (!isVisible() || mRecyclerView == null) {
            return;
        }

        // If the empty or error layout is showing, it is dismissed and page 1 is requested
        // directly; otherwise the list's own refresh is started.
        if (mEmptyLayoutView != null && mEmptyLayoutView.isShowing()) {
            mEmptyLayoutView.dismiss();
            loadPics(1);
        } else if (mRecyclerView != null) {
            mRecyclerView.refresh();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();

        PointLog.upload("03", "001", "003");
    }

    @Override
    public void onVisible() {
        super.onVisible();
        // 曝光开始处理，开启时间戳
        if (adapter == null || adapter.k() == null || adapter.k().isEmpty()
            || mRecyclerView == null
            || !(mRecyclerView.getLayoutManager() instanceof LinearLayoutManager) || viewTimes == null
            || reportedIds == null) {
            return;
        }
        LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView
            .getLayoutManager();
        int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
        int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
        // findFirstVisibleItemPosition returns a negative value when no row is laid out, so there
        // is nothing to time.
        if (firstPosition < 0 || lastPosition < firstPosition) {
            return;
        }
        // 正常曝光的item，记录每个item的id以及开始曝光时间
        for (int i = firstPosition - 1; i <= lastPosition - 1; i++) {
            // Each layout position is shifted down by one before the lookup through adapter.f, so
            // layout positions 2 to 5 read indexes 1 to 4; ids already in reportedIds get no new
            // start time.
            Object object = adapter.f(i);
            PicItemBean item = null;
            if (object instanceof PicItemBean) {
                item = (PicItemBean) object;
            }
            if (item != null && !TextUtils.isEmpty(item.id)
                && !reportedIds.contains(item.id)) {
                viewTimes.put(item.id, System.currentTimeMillis());
            }
        }
    }

    @Override
    public void onHidden() {
        super.onHidden();
        // 曝光结束处理
        if (adapter != null && adapter.k() != null && !adapter.k().isEmpty()
            && mRecyclerView != null
            && mRecyclerView.getLayoutManager() instanceof LinearLayoutManager
            && viewTimes != null && reportedIds != null) {
            // 尝试遍历当前曝光Item，先对未统计部分进行处理
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) mRecyclerView
                .getLayoutManager();
            // Rows still visible are checked here with the same 3000 ms rule as d, because their
            // start times are about to be wiped.
            int firstPosition = linearLayoutManager.findFirstVisibleItemPosition();
            int lastPosition = linearLayoutManager.findLastVisibleItemPosition();
            if (firstPosition >= 0 && lastPosition >= firstPosition) {
                for (int i = firstPosition - 1; i <= lastPosition - 1; i++) {
                    Object object = adapter.f(i);
                    PicItemBean item = null;
                    if (object instanceof PicItemBean) {
                        item = (PicItemBean) object;
                    }
                    if (item != null && !TextUtils.isEmpty(item.id)
                        && !reportedIds.contains(item.id)) {
                        Long value = viewTimes.get(item.id);
                        if (value != null) {
                            // 超过3秒视为有效曝光，加入上报列表中
                            if (System.currentTimeMillis() - value > 3000) {
                                reportedIds.add(item.id);
                            }
                        }
                    }
                }
            }
            // All pending start times are dropped; onVisible records fresh ones next time.
            viewTimes.clear();
        }
        // 对待上报列表中的id分批上报，每批最多50个
        if (reportedIds != null && !reportedIds.isEmpty()) {
            // Batches hold at most 50 ids: 120 pending ids go out as 50, 50 and 20, while exactly
            // 100 go out as two batches and the index check below then sends nothing extra.
            int eachPostsCount = 50;
            int index = 0;
            // 发送列表
            JSONArray sendPics = new JSONArray();
            for (String id : reportedIds) {
                index++;
                sendPics.put(id);
                if (index >= eachPostsCount) {
                    uploadReportedIds(sendPics);
                    sendPics = new JSONArray();
                    index = 0;
                }
            }
            // 上报
            if (index > 0) {
                // Sends the final partial batch, if any.
                uploadReportedIds(sendPics);
            }
            // 清空所有已上报列表
            reportedIds.clear();
        }
    }


    // 曝光：上报一批图片id
    private void uploadReportedIds(JSONArray jsonArray) {
        // Uploads the id array as a JSON string under picture_ids with the source value kantu,
        // then writes the same string to the info log.
        PointLog.upload(new String[]{"picture_ids", "soure_type"}, new
            String[]{jsonArray.toString(), "kantu"}, "99", "050", "001");
        AppLog.logInfo("看图曝光上传", jsonArray.toString());
    }

    @Override
    public String getPageName() {
        return "发现页";
    }
}
