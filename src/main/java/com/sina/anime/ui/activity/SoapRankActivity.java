/*
 * Shows the ranking list for the comic id passed to start, loaded through ComicApi into
 * soapRankList, the list the adapter was built on. Loads run on start, on pull-to-refresh, on
 * retry and on any EventIndex from the app bus. A non-empty result replaces the rows; empty or
 * failed loads keep the old rows and show an error page only when there is nothing to show. The
 * toolbar menu opens the vote dialog, asking the user to log in first when needed.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.vote.SoapRankListBean;
import com.sina.anime.rxbus.EventIndex;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.factory.SoapRankFactory;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ColorUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.view.dialog.SoapVoteDialog;
import com.sina.anime.widget.xrv.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class SoapRankActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;

    @BindView(R.id.toolbarMenu)
    TextView mToolBaarMenu;

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    private ComicApi soapRankPresenter = new ComicApi(this);
    /**
     * The same instance is given to the adapter, so loads clear and refill it rather than
     * replacing it.
     */
    List<SoapRankListBean.SoapRankBean> soapRankList = new ArrayList<>();

    private String comicId;

    @BindView(R.id.soap_rank_des)
    TextView mSoapRankDes;
    private AssemblyRecyclerAdapter adapter;

    public static void start(Context context, String comicId) {
        Intent intent = new Intent(context, SoapRankActivity.class);
        intent.putExtra("comic_id", comicId);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_soap_rank;
    }

    @Override
    public String getPageName() {
        return "节操榜";
    }

    @Override
    protected void initViews() {
        // No default: a missing extra leaves comicId null, and it is passed on as is to the API
        // and the vote dialog.
        comicId = getIntent().getStringExtra("comic_id");
        initToolbar(mToolbar, getString(R.string.soap_rank));
        mToolBaarMenu.setText("投节操");
        mToolBaarMenu.setTextColor(ColorUtils.getColorById(this, com.raltalix.swiper.R.attr.colorBase));
        hideViews(mSoapRankDes);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(linearLayoutManager);
        mRecyclerView.setLoadingMoreEnabled(false);
        adapter = new AssemblyRecyclerAdapter(soapRankList);
        adapter.a(new SoapRankFactory());
        mRecyclerView.setAdapter(adapter);

        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(false);
        // Only refresh is used; load-more is disabled, so onLoadMore does nothing.
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onLoadMore() {
            }

            @Override
            public void onRefresh() {
                loadRank();
            }

        });

        // Loading view until the first response hides it.
        showEmptyView();
        loadRank();
        // Any EventIndex on the app bus triggers a full reload; other events are ignored.
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) o -> {
            if (o instanceof EventIndex) {
                loadRank();
            }
        }));
    }

    private void loadRank() {
        soapRankPresenter.getSoapRankList(comicId, new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean bean) {
                onRankLoaded((SoapRankListBean) parser, bean);
            }

            @Override
            protected void onError(ApiException e) {
                // Both callbacks hide the loading view and end the refresh indicator, whatever the
                // outcome.
                hideEmptyView();

                mRecyclerView.refreshComplete();
                AppLog.logErrorWithTag(e.getMessage());
                // Error page only when no rows are shown yet. With rows on screen the old list
                // stays: a toast appears only when the network is down, and other errors are just
                // logged.
                if (soapRankList == null || soapRankList.isEmpty()) {
                    showApiError(e);
                } else if (!NetworkUtils.isNetworkAvailable()) {
                    ToastUtils.showToastRes(R.string.error_net_unavailable);
                }
            }

            protected void onRankLoaded(SoapRankListBean data, CodeMsgBean codeMsgBean) {
                hideEmptyView();

                // A non-empty result replaces all rows; for example, 5 rows on screen and 8
                // returned leaves 8.
                if (data != null && data.array.size() > 0) {
                    mRecyclerView.refreshComplete();
                    soapRankList.clear();
                    soapRankList.addAll(data.array);
                    adapter.e();
                } else {
                    // Empty result: error page if nothing was shown before, otherwise the old rows
                    // stay and a toast appears.
                    if (soapRankList.isEmpty()) {
                        mRecyclerView.refreshComplete();
                        showDefaultError();
                    } else {
                        //没有更多
                        mRecyclerView.refreshComplete();
                        ToastUtils.showToastRes(R.string.empty_normal);
                    }
                }
            }
        });
    }

    @OnClick(R.id.toolbarMenu)
    void onClick() {
        // A true return from tryAcquire drops the tap.
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }

        if (!AccountHelper.isLoggedIn()) {
            // No page name is passed here; after login the dialog opens from the callback.
            AccountHelper.startLogin(this, null, new LoginListenerAdapter() {
                @Override
                public void onLogin() {
                    super.onLogin();
                    SoapVoteDialog.newInstance(comicId, false).show(getFragmentManager(), "SoapVoteDialog");
                }
            });
        } else {
            SoapVoteDialog.newInstance(comicId, false).show(getFragmentManager(), "SoapVoteDialog");
        }
    }

    @Override
    public void onRetry() {
        // Retry reloads without showing the loading view again.
        super.onRetry();
        loadRank();
    }
}
