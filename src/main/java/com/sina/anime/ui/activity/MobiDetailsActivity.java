/*
 * Shows a paged list of vcoin log entries below a header row that displays the user's total, with
 * a toolbar that fades in as the list scrolls. The items list backs the adapter: its first element
 * is the total as an Integer, followed by the log entries from VcoinApi. loadData fetches a page,
 * and also requests user info when the cached total is zero; its callback replaces or appends
 * entries. Load-more, retry and a recharge event of type 101 all call loadData. A scroll listener
 * turns the header's offset into the toolbar's alpha.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.mobi.VcoinListBean;
import com.sina.anime.db.UserBean;
import com.sina.anime.rxbus.EventRecharge;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.factory.CatCookieDetailsFactory;
import com.sina.anime.ui.factory.RechargeHeaderFactory;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.UserApi;
import sources.retrofit2.api.VcoinApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class MobiDetailsActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.toolbarMenu)
    ImageView mToolbarMenu;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;

    private VcoinApi api;
    private UserApi userApi;
    private AssemblyRecyclerAdapter adapter;
    /**
     * Shared with the adapter. It holds the boxed total first, then the log entries, and is
     * mutated in place by the request callbacks.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * The last page number the server reported; load-more asks for the page after it.
     */
    private int pageNum = 1;
    /**
     * Read from AccountHelper at the start of each loadData. A value of zero triggers a user info
     * request.
     */
    private int totalVcoin = 0;
    private RechargeHeaderFactory headerFactory;

    public static void start(Context context) {
        Intent intent = new Intent();
        intent.setClass(context, MobiDetailsActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_mobi_detail;
    }

    @Override
    protected void initViews() {
        initToolbar();
        // The empty view stays up until the first non-empty page calls hideEmptyView.
        showEmptyView();
        loadData(1);
        subscribeRecharge();
    }

    @Override
    public String getPageName() {
        return "\u58a8\u5e01\u660e\u7ec6";
    }


    private void initToolbar() {
        api = new VcoinApi(this);
        setupToolbar(mToolbar, getString(R.string.vcoin_details));
        // The toolbar starts fully transparent over the header; scrolling raises the alpha.
        updateToolbarAlpha(0f);
        // initToolbar also creates api, so it must run before loadData in initViews.
        this.initRecyclerView();
        initScrollListener();
    }

    private void initScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Skips updates until the toolbar has been laid out, which also avoids dividing by
                // a zero height.
                if (mToolbar.getHeight() <= 0) return;
                // The view at layout position 1 is null once it is scrolled off screen, and then
                // the alpha is left as it was.
                View headerView = recyclerView.getLayoutManager().findViewByPosition(1);

                if (headerView != null) {
                    // Scrolling the header up by the toolbar's height gives alpha 1. For example,
                    // a height of 150 with the header top at -75 gives 0.5.
                    float alpha = -headerView.getTop() / (float) mToolbar.getHeight();
                    updateToolbarAlpha(alpha);
                }
            }
        });
    }

    /**
     * 初始化列表
     */
    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        adapter = new AssemblyRecyclerAdapter(items);
        headerFactory = new RechargeHeaderFactory(this.getClass());
        adapter.a(headerFactory);
        adapter.a(new CatCookieDetailsFactory());

        mRecyclerView.setAdapter(adapter);
        // Pull-to-refresh is off, so page-1 reloads come from initViews, onRetry and the recharge
        // event.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                // The next page is derived from the last page received: after page 2 arrives,
                // pageNum is 2 and load-more asks for page 3.
                loadData(pageNum + 1);
            }
        });
    }

    private void loadData(int page) {
        totalVcoin = AccountHelper.getUserTotalVcoin();
        AppLog.logError("dong", "loadData " + totalVcoin);
        // The user info request runs alongside the log request below rather than before it, so the
        // header may first show the old total.
        if (totalVcoin == 0) {
            loadUserInfo();
        }
        // Adds the header row once while the list is empty, so the header is visible before the
        // first page arrives.
        if (items.isEmpty()) {
            items.add(totalVcoin);
        }
        api.loadVcoinLog(page, new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean result) {
                VcoinListBean data = (VcoinListBean) parser;
                handleVcoinList(data, result);
            }

            @Override
            protected void onError(ApiException e) {
                ToastUtils.showToast(e.getMessage());
                // A size of at most 1 means only the header row exists, so the error page replaces
                // the list. Otherwise the list stays and only the indicator for this page is
                // stopped.
                if (items.size() <= 1) {
                    showErrorPage(e);
                } else {
                    if (page == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            }

            protected void handleVcoinList(VcoinListBean data, CodeMsgBean result) {
                if (data != null && data.dataList != null && data.dataList.size() > 0) {
                    hideEmptyView();
                    pageNum = data.page_num;
                    if (page == 1) {
                        // Page 1 replaces everything and re-adds the header with the latest total
                        // from AccountHelper, so a refresh never duplicates rows.
                        items.clear();
                        AppLog.logError("dong", "requestVcoinList " + AccountHelper.getUserTotalVcoin());
                        items.add(AccountHelper.getUserTotalVcoin());
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    items.addAll(data.dataList);
                    adapter.a(items);
                    // Loading more stops once the page reaches the total: page_num 3 with
                    // page_total 3 sets no-more.
                    mRecyclerView.setNoMore(data.page_num >= data.page_total);
                } else {
                    if (items.size() <= 1) {
                        // A reply with no entries while only the header is present shows empty
                        // page type 5; with existing entries the list is kept.
                        showEmptyPage(5, getString(R.string.empty_vcoin_details));
                    } else {
                        if (page == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                }
            }
        });
    }


    @Override
    public void onRetry() {
        super.onRetry();
        loadData(1);
    }

    private void loadUserInfo() {
        // A logged-out user triggers no request, so totalVcoin stays zero.
        if (!AccountHelper.isLoggedIn()) return;
        // Created lazily on first use and then reused for later requests.
        if (null == userApi) {
            userApi = new UserApi(this);
        }
        userApi.getUserInfo(new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean result) {
                UserBean data = (UserBean) parser;
                handleUserInfo(data, result);
            }

            @Override
            protected void onError(ApiException e) {
                AppLog.logErrorWithTag(e.getMessage(true));
            }

            protected void handleUserInfo(UserBean data, CodeMsgBean result) {
                if (data == null) return;
                // Only a real user id (not blank and not "0") clears the stored account data and
                // saves this response in its place.
                if (!UrlTextUtils.isBlankValue(data.userId) && !"0".equals(data.userId)) {
                    AccountHelper.clearUserData();
                    data.save();
                    totalVcoin = data.userTotalVcoin;
                }
            }
        });
    }


    /**
     * 根据透明度值设置Toolbar各部件颜色
     */
    private void updateToolbarAlpha(float alpha) {
        // Values above 1 are clamped, so 1.4 maps to 255 and 0.5 maps to 127.
        if (alpha > 1) {
            alpha = 1;
        }
        // mutate gives this toolbar its own copy of the drawable state, so changing the alpha does
        // not affect other users of the same background.
        mToolbar.getBackground().mutate().setAlpha((int) (alpha * 255));
        // The menu icon is hidden on every update, whatever the alpha.
        mToolbarMenu.setVisibility(View.GONE);

        // Above 0.8 the title uses the primary font color and the back icon turns black; at 0.8 or
        // below both are white.
        if (alpha > 0.8) {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.normal_font_primary));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
        } else {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.white));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
        }
    }

    /**
     * 订阅充值事件
     */
    private void subscribeRecharge() {
        // The subscription is handed to add from the base activity. Only event type 101 reloads
        // page 1; other events are ignored.
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) o -> {
            if (o != null && o instanceof EventRecharge) {
                int type = ((EventRecharge) o).eventType;
                switch (type) {
                    case 101:
                        loadData(1);
                        break;
                }
            }
        }));
    }


}
