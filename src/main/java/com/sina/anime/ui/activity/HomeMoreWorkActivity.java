/*
 * Shows a paged, pull-to-refresh list of the comics of the author whose id arrives in the
 * launching intent. initViews picks the toolbar title, builds the list and its adapter over the
 * shared works list, registers refresh and load-more callbacks, and requests page 1. Every load
 * goes through loadWorks. Its callback replaces the list on page 1, appends otherwise, and records
 * pageNum and pageTotal, which the next load-more and the no-more flag are computed from. Failures
 * show a full empty state only while the list is still empty; otherwise they show a toast.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.DefaultItemAnimator;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.home.ComicHomeWorkBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.factory.FocusWorksFactory;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import org.json.JSONException;
import org.json.JSONObject;

import sources.retrofit2.api.AuthorHomeApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class HomeMoreWorkActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;
    private AssemblyRecyclerAdapter adapter;
    /**
     * Backs the adapter directly, so items are changed in place here rather than handed to the
     * adapter again.
     */
    private List<Object> works = new ArrayList<>();
    /**
     * Last page number reported by the server; it stays 0 until the first success, so a load-more
     * before that asks for page 1.
     */
    private int pageNum;
    private int pageTotal;
    private AuthorHomeApi request = new AuthorHomeApi(this);
    private String userId;


    /**
     * Puts the author id under the userId key that initViews reads back.
     */
    public static void start(Context context, String userId) {
        Intent intent = new Intent(context, HomeMoreWorkActivity.class);
        intent.putExtra("userId", userId);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        if (getIntent() != null) {
            userId = getIntent().getStringExtra("userId");
        }

        boolean isOwn = AccountHelper.isLoggedIn();
        String ownUserId = AccountHelper.getUserId();
        // The mine title is used only for a logged-in user whose own id is non-blank and equal to
        // the author id; a missing userId extra leaves userId null and falls to the other title.
        if(isOwn&&!UrlTextUtils.isBlankValue(ownUserId)&&ownUserId.equals(userId)){
            setToolbarTitle(mToolbar, getResources().getString(R.string.user_home_work_mine_hint));
        }
        else{
            setToolbarTitle(mToolbar, getResources().getString(R.string.user_home_work_hint));
        }

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this);
        // vertical orientation
        linearLayoutManager.setOrientation(1);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mXRecyclerView.setLayoutManager(linearLayoutManager);

        adapter = new AssemblyRecyclerAdapter(works);
        adapter.a(new FocusWorksFactory(getClass().getSimpleName()));
        mXRecyclerView.setAdapter(adapter);

        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // Without a network the spinner is stopped at once and no request is sent, so the
                // list keeps its current items.
                if (NetworkUtils.isNetworkAvailable()) {
                    loadWorks(1);
                } else {
                    mXRecyclerView.refreshComplete();
                    ToastUtils.showToast(getString(R.string.error_net_unavailable));
                }
            }

            @Override
            public void onLoadMore() {
                // For example, after a response with pageNum 2 this requests page 3.
                loadWorks(pageNum + 1);
            }
        });

        showEmptyView();
        loadWorks(1);
    }

    private void loadWorks(final int page) {
        request.loadAuthorComics(new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                ComicHomeWorkBean workBean = (ComicHomeWorkBean) parser;
                handleWorks(workBean, codeMsgBean);
            }

            protected void handleWorks(ComicHomeWorkBean workBean, CodeMsgBean codeMsgBean) {
                hideEmptyView();
                mXRecyclerView.refreshComplete();

                // An empty result leaves the current items in place, even for page 1; only an
                // already empty list switches to the error state.
                if (workBean == null || workBean.works == null || workBean.works.isEmpty()) {
                    if (works == null || works.isEmpty()) {
                        showDefaultError();
                    } else {
                        ToastUtils.showToastRes(R.string.empty_normal);
                    }
                    return;
                }

                // Clearing happens only after a non-empty page 1 arrives, so a refresh that fails
                // or returns nothing never wipes what is shown.
                if (page == 1) {
                    works.clear();
                }

                works.addAll(workBean.works);

                if (works.isEmpty()) {
                    showDefaultError();
                }

                pageNum = workBean.pageNum;
                pageTotal = workBean.pageTotal;

                // The no-more flag comes from comparing the new pageNum with pageTotal through
                // PageUtils.isAtLeast.
                mXRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
                adapter.e();
            }

            @Override
            protected void onError(ApiException e) {
                if (works != null && works.isEmpty()) {
                    showEmptyState(e);
                } else {
                    hideEmptyView();
                    // A failed page-1 refresh just stops the spinner; a failed load-more instead
                    // resets the footer from the unchanged page counters.
                    if (1 == page) {
                        mXRecyclerView.refreshComplete();
                    } else {
                        mXRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
                    }
                    ToastUtils.showToast(e.getMessage());
                }
            }
        }, page, userId);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadWorks(1);
    }

    @Override
    public String getExtraParams() {
        try {
            // Adds author_id to the base class's JSON parameters; if the base string does not
            // parse as JSON, null is returned instead.
            JSONObject jsonObject = new JSONObject(super.getExtraParams());
            jsonObject.put("author_id", userId);

            return jsonObject.toString();
        } catch (JSONException e) {
            return null;
        }
    }

    @Override
    public String getPageName() {
        return "作者漫画作品页";
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_home_work;
    }
}
