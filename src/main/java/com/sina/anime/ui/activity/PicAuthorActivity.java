/*
 * Shows one author's pictures in a two-column staggered grid with a header row, using
 * pull-to-refresh and load-more paging. initViews reads the author id, name and subscription flag
 * from the intent and builds the adapter, then requests page 1. Each response to loadPics either
 * replaces the list (page 1) or appends to it, and stores the server's page number in pageIndex.
 * Three sources set the header's subscription state: the intent, the page-1 response, and events
 * on the application's request observable. The toolbar title appears only after the grid scrolls
 * down past its leading items.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.pic.PicListBean;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.factory.PicAuthorTopFactory;
import com.sina.anime.ui.factory.PicFactory;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.PicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 作者作品页
 */
public class PicAuthorActivity extends BaseAndroidActivity {

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    private AssemblyRecyclerAdapter adapter;
    private PicAuthorTopFactory topFactory;

    /**
     * Backing list shared with the adapter: after a page-1 load it holds an Integer 0 placeholder
     * for the header, followed by the picture beans.
     */
    private List<Object> items = new ArrayList<>();
    private String userId, authorName;
    private boolean isSubscribed;
    private PicApi request;
    /**
     * Last page number reported by the server, starting at 1; onLoadMore requests pageIndex + 1.
     */
    private int pageIndex = 1;

    /**
     * The USER_ID, AUTHOR_NAME and IS_SUB extras are read back in initViews.
     */
    public static void start(Context context, String userId, String authorName, boolean isSubscribed) {
        Intent intent = new Intent(context, PicAuthorActivity.class);
        intent.putExtra("USER_ID", userId);
        intent.putExtra("AUTHOR_NAME", authorName);
        intent.putExtra("IS_SUB", isSubscribed);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_pic_author;
    }

    @Override
    protected void initViews() {
        setupToolbar(mToolbar, "");
        userId = getIntent().getStringExtra("USER_ID");
        authorName = getIntent().getStringExtra("AUTHOR_NAME");
        isSubscribed = getIntent().getBooleanExtra("IS_SUB", false);
        // A logged-out user never starts as subscribed, whatever the caller passed.
        if (!AccountHelper.isLoggedIn()) {
            isSubscribed = false;
        }
        request = new PicApi(this);

        // The extras must be read before this call because setupRecyclerView hands them to the
        // header. This call must also come before loadPics and registerEvents, which both use
        // adapter and topFactory.
        setupRecyclerView();
        setupScrollListener();
        // The empty view stays until the first response hides it or replaces it with an error
        // view.
        showEmptyView();
        loadPics(1);
        showTitleLine();
        registerEvents();
    }

    private void registerEvents() {
        // An EventSelection with state 2 for this userId updates the subscription flag and
        // refreshes the adapter. Result code 10001 reloads from page 1, and code 10004 forces the
        // header to unsubscribed.
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(aDouble -> {
            if (aDouble instanceof EventSelection) {
                EventSelection eventSelection = (EventSelection) aDouble;
                if (eventSelection.getState() == 2 && eventSelection.getSubtitle().equals(userId)) {
                    isSubscribed = eventSelection.isChecked();
                    topFactory.setAuthorInfo(userId, authorName, isSubscribed);
                    adapter.e();
                    return;
                }
            }

            if (aDouble instanceof EventResultCode) {
                if (((EventResultCode) aDouble).getCode() == 10001) {
                    loadPics(1);
                } else if (((EventResultCode) aDouble).getCode() == 10004 && topFactory != null) {
                    topFactory.setAuthorInfo(userId, authorName, false);
                    if (adapter != null) {
                        adapter.e();
                    }
                }
            }
        }));
    }

    private void setupScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                StaggeredGridLayoutManager gridLayoutManager = (StaggeredGridLayoutManager) recyclerView.getLayoutManager();
                // The array size of 2 matches the span count; items[0] is the first visible
                // position in the first span, and this local name shadows the items field.
                int[] items = gridLayoutManager.findFirstVisibleItemPositions(new int[2]);
                // For example, scrolling down while position 3 is first visible sets the title to
                // authorName + "的作品"; when position 1 is first visible again on any move without a
                // downward dy, the title clears.
                if (dy > 0) {
                    if (items[0] > 1) {
                        setupToolbar(mToolbar, authorName + "的作品");
                        // setElevation exists only from Lollipop on, so older devices keep the
                        // toolbar flat.
                        if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            mToolbar.setElevation(ScreenUtils.dp2px(1));
                        }
                    }
                } else if (items[0] == 1) {
                    setupToolbar(mToolbar, "");
                    if (android.os.Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        mToolbar.setElevation(0);
                    }
                }
            }
        });
    }

    private void setupRecyclerView() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        adapter = new AssemblyRecyclerAdapter(items);
        topFactory = new PicAuthorTopFactory();
        topFactory.createItem(mRecyclerView);
        topFactory.setAuthorInfo(userId, authorName, isSubscribed);
        adapter.a(topFactory);
        adapter.a(new PicFactory(PicAuthorActivity.class));
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setPullRefreshEnabled(true);
        // Load-more starts off and is switched on only after a non-empty response, so onLoadMore
        // cannot fire before the first page has arrived.
        mRecyclerView.setLoadingMoreEnabled(false);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPics(1);
            }

            @Override
            public void onLoadMore() {
                loadPics(pageIndex + 1);
            }
        });
    }

    /**
     * A retry from the error view always restarts from page 1.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        loadPics(1);
    }

    /**
     * 加载作品
     */
    private void loadPics(int pageIndex) {
        request.loadAuthorPics(new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser response, CodeMsgBean status) {
                handleResult((PicListBean) response, status);
            }

            @Override
            protected void onError(ApiException error) {
                // With nothing loaded yet, the full error view is shown. Otherwise the list stays,
                // both loading indicators stop, load-more is disabled, and the error message is
                // toasted.
                if (items.isEmpty()) {
                    PicAuthorActivity.this.showErrorView(error);
                } else {
                    hideEmptyView();
                    mRecyclerView.refreshComplete();
                    mRecyclerView.loadMoreComplete();
                    mRecyclerView.setLoadingMoreEnabled(false);
                    ToastUtils.showToast(error.getMessage());
                }
            }

            /**
             * 处理结果
             */
            protected void handleResult(PicListBean response, CodeMsgBean status) {
                // A page-1 result clears the list, stops the refresh, takes the subscription state
                // from the server's isSubAuthor, and re-adds the header placeholder before the
                // pictures.
                if (response != null && response.picList.size() > 0) {
                    mRecyclerView.setLoadingMoreEnabled(true);
                    hideEmptyView();
                    if (pageIndex == 1) {
                        items.clear();
                        mRecyclerView.refreshComplete();
                        if (topFactory != null) {
                            topFactory.setAuthorInfo(userId, authorName, response.isSubAuthor);
                        }
                        items.add(0);
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    items.addAll(response.picList);
                    adapter.a(items);
                    PicAuthorActivity.this.pageIndex = response.page_num;
                    // The no-more footer is set from PageUtils.isAtLeast applied to the returned
                    // page_num and total_num.
                    mRecyclerView.setNoMore(PageUtils.isAtLeast(response.page_num, response.total_num));
                } else {
                    // A null or empty result on any page keeps the items already shown; a default
                    // error appears only when nothing has been loaded.
                    if (items.isEmpty()) {
                        showDefaultError();
                    } else {
                        hideEmptyView();
                        mRecyclerView.refreshComplete();
                        mRecyclerView.loadMoreComplete();
                        mRecyclerView.setLoadingMoreEnabled(false);
                        ToastUtils.showToastRes(R.string.empty_normal);
                    }
                }
            }
        }, pageIndex, userId);
    }

    @Override
    public String getPageName() {
        return "作者作品页";
    }
}
