/*
 * Lists the authors the logged-in user follows, page by page, with pull-to-refresh and load-more
 * on the recycler view. loadAuthors checks login first: when logged out, the list is hidden and
 * error type 1 is shown, and tapping that layout opens login through onEmptyLayoutClick. Responses
 * either replace (page 1) or extend authorList, which the adapter reads directly. Any
 * EventResultCode or EventSelection event reloads page 1.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.view.View;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.AppConstants;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.user.FocusAutherListBean;
import com.sina.anime.bean.user.FocusAuthorBean;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.factory.FocusFactory;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import io.reactivex.functions.Consumer;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 我的关注
 */

public class FocusAuthorFragment extends BaseAndroidFragment {
    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;

    private AssemblyRecyclerAdapter adapter;

    /**
     * Built at field initialization with this fragment, so it exists before initViews starts the
     * first load.
     */
    private UserApi requestHelper = new UserApi(this);

    private List<FocusAuthorBean> authorList = new ArrayList<>();

    /**
     * Both start at 0 and are set from each successful response; onLoadMore asks for pageNum + 1.
     */
    private int pageNum, pageTotal;
    private int pageSize = AppConstants.pageSize;

    public static FocusAuthorFragment newInstance() {
        Bundle args = new Bundle();
        FocusAuthorFragment fragment = new FocusAuthorFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    protected void initViews() {
        // Subscribing before the first load means an event arriving while page 1 is loading
        // triggers another page-1 load.
        subscribeEvents();
        initRecyclerView();
        showLoadingView();
        loadAuthors(1);
    }

    private void initRecyclerView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setLayoutManager(linearLayoutManager);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(true);
        adapter = new AssemblyRecyclerAdapter(authorList);
        adapter.a(new FocusFactory());
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadAuthors(1);
            }

            @Override
            public void onLoadMore() {
                loadAuthors(pageNum + 1);
            }
        });
    }

    private void subscribeEvents() {
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(new Consumer<Object>() {

            @Override
            public void accept(Object o) throws Exception {
                if (o instanceof EventResultCode || o instanceof EventSelection) {
                    // 收到这两类事件时重新加载第一页
                    loadAuthors(1);
                }
            }
        }));
    }

    /**
     * 获取关注列表
     */
    private void loadAuthors(final int pageIndex) {
        if (AccountHelper.isLoggedIn()) {
            requestHelper.loadFollowedAuthors(new ParserSubscriber(getActivity()) {
                @Override
                protected void onSuccess(Parser parser, CodeMsgBean rawResult) {
                    FocusAutherListBean listBean = (FocusAutherListBean) parser;
                    handleResult(listBean, rawResult);
                }

                @Override
                protected void onError(ApiException apiException) {
                    // Cookie expiry with nothing loaded shows the same login prompt (error type 1)
                    // as being logged out; other errors on an empty list use the standard API
                    // error view.
                    if (authorList.isEmpty()) {
                        if (apiException.isCookieExpire()) {
                            authorList.clear();
                            xRecyclerView.refreshComplete();
                            hideViews(new View[]{xRecyclerView});
                            showErrorType(1);
                        } else {
                            showApiError(apiException);
                        }
                    } else {
                        // With authors already shown they stay; a failed load-more recomputes
                        // no-more from the previous paging values, and a toast carries the
                        // message.
                        showContent();
                        if (1 == pageIndex) {
                            // 刷新
                            xRecyclerView.refreshComplete();
                        } else {
                            // 加载更多
                            xRecyclerView.setNoMore(
                                PageUtils.isAtLeast(pageNum, pageTotal));
                        }
                        ToastUtils.showToast(apiException.getMessage());
                    }
                }

                protected void handleResult(FocusAutherListBean data,
                    CodeMsgBean rawResult) {
                    // Content is shown and the refresh state ended before the body is checked, so
                    // both happen even when data is null.
                    showContent();
                    xRecyclerView.refreshComplete();
                    if (data != null && authorList != null) {
                        showViews(new View[]{xRecyclerView});
                        if (1 == pageIndex) {
                            // 刷新第一页时先清空列表
                            authorList.clear();
                        }
                        if (data.autherList != null
                            && !data.autherList.isEmpty()) {
                            authorList.addAll(data.autherList);
                        }
                        // Only an empty combined list hides the recycler view, so an empty later
                        // page keeps earlier authors on screen.
                        if (authorList.isEmpty()) {
                            // 空
                            hideViews(new View[]{xRecyclerView});
                            showEmptyText(getString(R.string.empty_focus_blogger));
                        }
                        pageNum = data.page_num;
                        pageTotal = data.page_total;
                        xRecyclerView
                            .setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
                        adapter.e();
                    } else if (authorList == null || authorList.isEmpty()) {
                        // 空
                        hideViews(new View[]{xRecyclerView});
                        showEmptyText(getString(R.string.empty_focus_author));
                    } else {
                        // A null body with authors already listed leaves the list as it is and
                        // only shows a toast.
                        ToastUtils.showToastRes(R.string.empty_normal);
                    }
                }
            }, pageIndex, pageSize);
        } else {
            // Logged out: no request is sent, the list is hidden and error type 1 is shown.
            showContent();
            xRecyclerView.refreshComplete();
            hideViews(new View[]{xRecyclerView});
            showErrorType(1);
        }
    }

    @Override
    public void onEmptyLayoutClick(int errorType) {
        super.onEmptyLayoutClick(errorType);
        // Type 1 is the login prompt set by loadAuthors, so a tap on it starts login when needed.
        if (1 == errorType) {
            AccountHelper.launchLoginIfNeeded(getActivity());
        }
    }

    @Override
    public void onReload() {
        super.onReload();
        loadAuthors(1);
    }

    @Override
    public String getPageName() {
        return "我的关注博主页";
    }
}
