/*
 * Shows a vertical, pull-to-refresh list of recommended comics for the recommendation id passed in
 * the launching intent. launch packs the type name, id and location id into extras, onCreate keeps
 * the id, and initViews builds the toolbar, recycler view and adapter before starting the first
 * loadData. Every loadData sends one getRecommendMoreList request with a new subscriber. Results
 * replace the contents of comicList, the list the adapter was built over. Errors show an error
 * view only when nothing has been loaded yet, and a toast otherwise.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.RecommendComicBean;
import com.sina.anime.bean.comic.RecommendMoreListBean;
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

/**
 * 推荐更多 的列表
 */

public class RecommendMoreActivity extends BaseAndroidActivity {

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    /**
     * Filled in by RecommendMoreActivity_ViewBinding through an optional lookup, so it is null if
     * the layout lacks this view.
     */
    @BindView(R.id.recyclerView)
    protected XRecyclerView mXRecyclerView;

    /**
     * Built over comicList itself, so the success path changes what it shows by editing that list.
     */
    private AssemblyRecyclerAdapter adapter;
    private ComicApi apiClient = new ComicApi(this);

    /**
     * Cleared and refilled on each non-empty response, so a refresh replaces the items rather than
     * appending to them.
     */
    private List<RecommendComicBean> comicList = new ArrayList<>();
    /**
     * Taken from the "ID" extra and sent with every request.
     */
    private String recommendId;


    /**
     * The extra keys written here must match the ones read in onCreate and initViews.
     */
    public static void launch(Context context, String typeName, String id, String location_id) {
        Intent intent = new Intent();
        intent.putExtra("TYPE_NAME", typeName);
        intent.putExtra("ID", id);
        intent.putExtra("LOCATION_ID",location_id);
        intent.setClass(context, RecommendMoreActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate, so the id is already set if the base class's creation path
        // runs initViews and, through it, loadData.
        recommendId=getIntent().getStringExtra("ID");
        super.onCreate(savedInstanceState);
    }

    /**
     * Set in initViews and used for the toolbar title, the item factory and the page name.
     */
    private String typeName;

    @Override
    protected void initViews() {
        showTitleLine();
        typeName = getIntent().getStringExtra("TYPE_NAME");
        initToolbar(mToolbar, typeName);

        LinearLayoutManager llm = new LinearLayoutManager(this);
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(llm);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mXRecyclerView.setPullRefreshEnabled(true);
        // Only pull-to-refresh is on, and each load fetches the whole list again.
        mXRecyclerView.setLoadingMoreEnabled(false);
        adapter = new AssemblyRecyclerAdapter(comicList);

        adapter.a(new ComicNormalListHcoverFactory(3,typeName).setLocation(getIntent().getStringExtra("LOCATION_ID"),typeName));
        mXRecyclerView.setAdapter(adapter);

        // Both callbacks repeat the same single request.
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
                loadData();
            }
        });
        // The empty view covers the list until the first response arrives.
        showEmptyView();
        loadData();
    }

    private void loadData(){
        ParserSubscriber subscriber = new ParserSubscriber(this) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                RecommendMoreListBean msg = (RecommendMoreListBean) parser;
                showComicList(msg, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
                // Both indicators are stopped, because the request may have come from either a
                // refresh or a load-more.
                mXRecyclerView.refreshComplete();
                mXRecyclerView.loadMoreComplete();
                // Example: if the first load fails, comicList is empty and the error view appears;
                // if a later refresh fails, the old items stay and only a toast shows.
                if (comicList.isEmpty()) {
                    showErrorView(e);
                } else {
                    hideEmptyView();
                    ToastUtils.showToast(e.getMessage());
                }
            }

            protected void showComicList(RecommendMoreListBean comicListBean, CodeMsgBean codeMsgBean) {
                hideEmptyView();
                RecommendMoreActivity.this.mXRecyclerView.refreshComplete();
                RecommendMoreActivity.this.mXRecyclerView.loadMoreComplete();

                // On a null or empty response, comicList is not touched, so any earlier items stay
                // on screen.
                if (comicListBean != null && comicListBean.comicList.size() > 0){
                    if(!comicList.isEmpty()){
                        comicList.clear();
                    }
                    comicList.addAll(comicListBean.comicList);
                    adapter.a(comicList);
                } else {
                    RecommendMoreActivity.this.mXRecyclerView.setNoMore(false);
                }

                // Reached with an empty list only when no response has ever had items, and the
                // default error page then replaces the list.
                if(comicList.isEmpty()){
                    showDefaultError();
                    mXRecyclerView.setLoadingMoreEnabled(false);
                }
            }
        };
        apiClient.getRecommendMoreList(recommendId,subscriber);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_comic_normal_list;
    }

    @Override
    public void onRetry() {
        super.onRetry();
        // Retry after an error sends the same request again.
        loadData();
    }

    @Override
    public String getPageName() {
        getPageName2();
        // For example, a typeName of "热门" gives "热门列表页".
        return typeName + "列表页";
    }
}
