/*
 * Shows one ranking list, chosen by a rank type string passed in through newInstance's arguments,
 * with pull-to-refresh but no paging. initViews reads the type, builds the adapter over comicList
 * with a single factory, shows the loading state and calls loadRankData. A successful non-empty
 * reply replaces comicList as a whole. Empty replies and errors give a full-page state while
 * comicList is still empty and a toast once it holds rows. refreshIfEmpty lets a host start a
 * reload only when nothing has loaded yet.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.comic.RankListBean;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.ui.factory.ComicNormalListHcoverFactory;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class ComicRankFragment extends BaseAndroidFragment {
    @BindView(R.id.recyclerView)
    protected XRecyclerView mXRecyclerView;
    private AssemblyRecyclerAdapter adapter;
    /**
     * Created with the fragment, so the isEmpty checks in the callbacks and in refreshIfEmpty work
     * before the first reply.
     */
    private List<RecommendComicBean> comicList = new ArrayList<>();
    private String rankType;

    /**
     * The "RANK_TYPE" key must match the read in initViews, which needs the fragment to be built
     * here.
     */
    public static ComicRankFragment newInstance(String rankType) {
        ComicRankFragment fragment = new ComicRankFragment();
        Bundle bundle = new Bundle();
        bundle.putString("RANK_TYPE", rankType);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    protected void initViews() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(linearLayoutManager);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        // Read before the factory is built, because ComicNormalListHcoverFactory takes the type in
        // its constructor.
        rankType = getArguments().getString("RANK_TYPE");
        mXRecyclerView.setLoadingMoreEnabled(false);
        adapter = new AssemblyRecyclerAdapter(comicList);
        adapter.addItemFactory(new ComicNormalListHcoverFactory(rankType));
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.setPullRefreshEnabled(true);
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadRankData();
            }

            @Override
            public void onLoadMore() {

            }
        });
        showLoading();
        loadRankData();
    }

    private void loadRankData() {
        // Each call builds a new ComicApi; pulls, reloads and refreshIfEmpty all come here.
        new ComicApi(this).getRankList(rankType, new ParserSubscriber(getActivity()) {
            @Override
            protected void onError(ApiException e) {
                mXRecyclerView.refreshComplete();
                if (comicList.isEmpty()) {
                    ComicRankFragment.this.showError(e);
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                RankListBean response = (RankListBean) parser;
                handleSuccess(response, codeMsg);
            }

            protected void handleSuccess(RankListBean response, CodeMsgBean codeMsg) {
                // Rows are replaced only when the reply has at least one comic, so an empty reply
                // keeps the current list.
                if (response != null && response.comicList.size() > 0) {
                    ComicRankFragment.this.showContent();
                    mXRecyclerView.refreshComplete();
                    comicList.clear();
                    comicList.addAll(response.comicList);
                    adapter.e();
                } else {
                    mXRecyclerView.refreshComplete();
                    if (comicList.isEmpty()) {
                        ComicRankFragment.this.showEmpty();
                    } else {
                        ToastUtils.showToastRes(R.string.empty_normal);
                    }
                }
            }
        });
    }

    @Override
    public void onReload() {
        super.onReload();
        loadRankData();
    }

    /**
     * Only starts a request, with the loading state, while no rows have been loaded.
     */
    public void refreshIfEmpty() {
        if (comicList.isEmpty()) {
            showLoading();
            loadRankData();
        }
    }

    @Override
    public String getPageName() {
        String pageId = getDefaultPageName();
        // The three known types map to fixed labels; any other type keeps the default page name.
        switch (rankType) {
            case "rank_read":
                pageId = "阅读榜";
                break;
            case "rank_share":
                pageId = "新作榜";
                break;
            case "rank":
                pageId = "综合榜";
                break;
        }
        return pageId;
    }
}
