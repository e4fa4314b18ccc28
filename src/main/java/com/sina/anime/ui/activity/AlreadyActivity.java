/*
 * Lists the user's purchased works in a paged list with pull-to-refresh and load-more. Every fetch
 * goes through loadPage: the first load, refresh, load-more, retry and two kinds of bus event. Its
 * callback merges the returned page into items, the list the adapter displays. pageNum and
 * pageTotal hold the last page position the server reported; they decide which page load-more asks
 * for and feed the no-more check. When the user is not logged in, no request is sent and state
 * view 1 is shown, whose button 1 starts login.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.user.AlreadyBean;
import com.sina.anime.bean.user.AlreadyItemBean;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.factory.AlreadyFactory;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 已购
 */
public class AlreadyActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;

    /**
     * Backing list handed to the adapter; loadPage clears it and appends each returned page to it.
     */
    private List<AlreadyItemBean> items = new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;
    private UserApi request = new UserApi(this);
    /**
     * Page number from the last non-empty response; it starts at 0 and is not changed by empty
     * responses.
     */
    private int pageNum;
    private int pageTotal;

    @Override
    public String getPageName2() {
        return getClass().getSimpleName();
    }

    @Override
    protected void initViews() {
        initToolbar(mToolbar, getString(R.string.my_already));

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(llm);
        adapter = new AssemblyRecyclerAdapter(items);
        adapter.addItemFactory(new AlreadyFactory());
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Without a network, a refresh only stops the spinner and shows a toast, with no
                // request.
                if (NetworkUtils.isNetworkAvailable()) {
                    loadPage(1);
                } else {
                    xRecyclerView.refreshComplete();
                    ToastUtils.showToast(getString(R.string.error_net_unavailable));
                }
            }

            @Override
            public void onLoadMore() {
                // For example, after page 2 has loaded, pageNum is 2 and this asks for page 3.
                loadPage(pageNum + 1);
            }
        });

        subscribeRxBus();
        //data
        showEmptyView();
        loadPage(1);
    }


    private void subscribeRxBus() {
        // Any EventResultCode or EventSelection on the app-wide observable reloads the list from
        // page 1. The subscription is passed to the base class's add.
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(o -> {
            if (o instanceof EventResultCode || o instanceof EventSelection) {
                loadPage(1);
            }
        }));
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadPage(1);
    }

    @Override
    public void onStateClick(int btnIndex) {
        super.onStateClick(btnIndex);
        // Index 1 is the button of state view 1, which loadPage shows when the user is logged out,
        // so it leads to login.
        if (1 == btnIndex) {
            //登录
            AccountHelper.launchLoginIfNeeded(this);
        }
    }

    private void loadPage(int requestPage) {
        // Login is checked on every call, so a refresh or bus event after logout shows the state
        // view instead of sending a request.
        if (AccountHelper.isLoggedIn()) {
            request.loadPurchased(new ParserSubscriber(this) {
                @Override
                protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                    handleResult((AlreadyBean) parser, codeMsgBean);
                }

                @Override
                protected void onError(ApiException e) {
                    // If nothing is listed yet, the error view replaces the screen. If items are
                    // already shown, they stay, both spinners stop and the error message is only
                    // toasted.
                    if (items.isEmpty()) {
                        showErrorView(e);
                    } else {
                        hideEmptyView();
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                        ToastUtils.showToast(e.getMessage());
                    }
                }

                protected void handleResult(AlreadyBean alreadyBean, CodeMsgBean codeMsgBean) {
                    hideEmptyView();
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();

                    // Page 1 replaces the list; later pages are appended.
                    if (requestPage == 1) {
                        items.clear();
                    }
                    // A null or empty page only marks the end; pageNum and pageTotal keep their
                    // previous values.
                    if (alreadyBean == null || alreadyBean.alreadyList.isEmpty()) {
                        xRecyclerView.setNoMore(true);
                    } else {
                        pageNum = alreadyBean.pageNum;
                        pageTotal = alreadyBean.pageTotal;
                        items.addAll(alreadyBean.alreadyList);
                    }

                    // When the list is still empty after merging, the empty message is shown and
                    // load-more is turned off. Otherwise the no-more flag comes from
                    // PageUtils.isAtLeast(pageNum, pageTotal), called with (3, 3) after page 3 of
                    // 3.
                    if (items.isEmpty()) {
                        showEmptyMessage(getString(R.string.empty_already));
                        xRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        xRecyclerView.setLoadingMoreEnabled(true);
                        xRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
                    }
                    adapter.e();
                }
            }, requestPage);
        } else {
            /**
             * 未登陆显示
             */
            xRecyclerView.refreshComplete();
            // When logged out, the list is cleared before state view 1 is shown.
            items.clear();
            showStateView(1);
        }

    }

    @Override
    public String getPageName() {
        return "已购作品";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_comic_normal_list;
    }
}
