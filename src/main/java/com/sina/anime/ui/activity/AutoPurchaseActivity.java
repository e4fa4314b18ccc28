/*
 * Lists the comics the signed-in user has set to buy automatically, page by page, and lets each
 * one be cancelled. initViews sets up the recycler, subscribes to the request bus and loads page
 * 1. Refresh, retry and any EventResultCode reload page 1, while load-more asks for the page after
 * currentPage. Each response goes through handlePurchases, which rewrites comicList (the list the
 * adapter was built on) and sets the loading and no-more states. A cancel tap reaches
 * cancelAutoPurchase, which on success drops the comic from comicList by id, and when nobody is
 * logged in the list is cleared and state 1 is shown.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.mobi.AutoBuyBean;
import com.sina.anime.bean.user.AutoPurchaseBean;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.factory.AutoPurchaseFactory;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class AutoPurchaseActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;

    private AssemblyRecyclerAdapter adapter;
    /**
     * Backing list handed to the adapter; it is only changed in place and followed by
     * notifyDataSetChanged, so the adapter always reads this same object.
     */
    private List<ComicItemBean> comicList = new ArrayList<>();

    /*当前第几页*/
    private int currentPage = 1;

    private UserApi purchaseApi = new UserApi(this);

    @Override
    public String getPageName() {
        return "自动购买管理";
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_auto_purchase;
    }

    @Override
    protected void initViews() {
        showTitleLine();
        initToolbar(mToolbar, "自动购买管理");
        // The placeholder stays until the first response, when hideEmptyView or showError replaces
        // it.
        showEmptyView();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(manager);

        adapter = new AssemblyRecyclerAdapter(comicList);
        // The reported position is lowered by one before it is passed on; removal itself matches
        // by comic id, not by index.
        adapter.addItemFactory(new AutoPurchaseFactory().setPurchaseListener((comicId, position) -> cancelAutoPurchase(comicId, position - 1)));
        xRecyclerView.setAdapter(adapter);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Without network no request is made, so the refresh indicator is closed here
                // directly.
                if (NetworkUtils.isNetworkAvailable()) {
                    loadPurchases(1);
                } else {
                    xRecyclerView.refreshComplete();
                    ToastUtils.showToast(getString(R.string.error_net_unavailable));
                }
            }

            @Override
            public void onLoadMore() {
                // Asks for the page after the last stored one; currentPage only advances when a
                // response brings items, so a failed load-more asks for the same page again.
                loadPurchases(currentPage + 1);
            }
        });

        subscribeRxBus();

        loadPurchases(1);
    }

    private void subscribeRxBus() {
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) event -> {
            if (event instanceof EventResultCode) {
                loadPurchases(1);
            }
        }));
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadPurchases(1);
    }

    @Override
    public void onStateClick(int state) {
        super.onStateClick(state);
        // State 1 is the one loadPurchases shows when nobody is logged in, so clicking it leads to
        // login.
        if (1 == state) {
            AccountHelper.launchLoginIfNeeded(this);
        }
    }

    /**
     * Loads one page of auto-purchase entries; page 1 replaces the list and later pages append,
     * with page captured by the callbacks below.
     */
    private void loadPurchases(int page) {
        if (AccountHelper.isLoggedIn()) {
            purchaseApi.loadAutoBuyList(page, new ParserSubscriber(this) {
                @Override
                protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                    handlePurchases((AutoPurchaseBean) parser, codeMsg);
                }

                @Override
                protected void onError(ApiException e) {
                    // With nothing shown yet the full error view appears; otherwise the current
                    // items stay, both indicators stop and only a toast reports the error.
                    if (comicList.isEmpty()) {
                        showError(e);
                    } else {
                        hideEmptyView();
                        xRecyclerView.refreshComplete();
                        xRecyclerView.loadMoreComplete();
                        ToastUtils.showToast(e.getMessage());
                    }
                }

                protected void handlePurchases(AutoPurchaseBean data, CodeMsgBean codeMsg) {
                    hideEmptyView();
                    xRecyclerView.refreshComplete();
                    xRecyclerView.loadMoreComplete();

                    if (page == 1) {
                        comicList.clear();
                    }
                    // Example: a response with page_num 2 and three items sets currentPage to 2
                    // and appends them; a null or empty response leaves currentPage as it was and
                    // marks no-more.
                    if (data != null && data.mList.size() > 0) {
                        currentPage = data.page_num;
                        comicList.addAll(data.mList);
                    } else {
                        xRecyclerView.setNoMore(true);
                    }

                    if (comicList.isEmpty()) {
                        showEmptyMessage(getString(R.string.empty_auto_purchase));
                        xRecyclerView.setLoadingMoreEnabled(false);
                    } else {
                        // A non-empty list turns load-more back on, and the no-more flag set above
                        // for an empty page is replaced by the one computed next.
                        xRecyclerView.setLoadingMoreEnabled(true);
                        // The no-more state is computed from page_num against page_total, and a
                        // null page means no more.
                        xRecyclerView.setNoMore(data == null || PageUtils.isAtLeast(data.page_num, data.page_total));
                    }

                    adapter.notifyDataSetChanged();
                }
            });
        } else {
            if (null != xRecyclerView) {
                xRecyclerView.refreshComplete();
            }
            // Clearing here means a later error with the logged-out list takes the full error
            // path.
            comicList.clear();
            showState(1);
        }
    }


    /**
     * Sends setAutoBuy for the comic and, on a success code, updates the list locally instead of
     * reloading it.
     */
    private void cancelAutoPurchase(String comicId, int position) {
        purchaseApi.setAutoBuy(comicId, new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                handleCancel((AutoBuyBean) parser, codeMsg);
            }

            @Override
            protected void onError(ApiException e) {
                ToastUtils.showToast(e.getMessage());
            }

            protected void handleCancel(AutoBuyBean data, CodeMsgBean codeMsg) {
                if (codeMsg.isSuccess()) {
                    ToastUtils.showToast("取消成功");

                    Object itemBean;
                    if (!comicList.isEmpty()) {
                        // Iterator removal drops entries during the scan without a
                        // ConcurrentModificationException; every entry with this comic_id is
                        // removed and the adapter redrawn after each.
                        Iterator iterator = comicList.iterator();
                        while (iterator.hasNext()) {
                            itemBean = iterator.next();
                            if (itemBean instanceof ComicItemBean) {
                                if (((ComicItemBean) itemBean).comic_id.equals(comicId)) {
                                    iterator.remove();
                                    adapter.notifyDataSetChanged();
                                }
                            }
                        }
                    }


                    // Cancelling the last entry shows the empty message and disables load-more, as
                    // handlePurchases does for an empty result.
                    if (comicList.isEmpty()) {
                        showEmptyMessage(getString(R.string.empty_auto_purchase));
                        xRecyclerView.setLoadingMoreEnabled(false);
                    }

                } else {
                    ToastUtils.showToast(codeMsg.message);
                }
            }
        });
    }

}
