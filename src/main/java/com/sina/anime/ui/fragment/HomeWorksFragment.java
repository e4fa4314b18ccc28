/*
 * Builds the author's works tab as one mixed list. Page 1 holds the work block if present, then a
 * title string, then an Integer 1 placeholder when there are no posts, then the posts; later pages
 * only append posts. Rows come either from loadPage or from setHomeData, and both end in showPage.
 * showPage stores the paging numbers and offsets, ends the list indicators and tells the
 * load-complete listener. pendingBean holds a page that arrives before initData has built the
 * adapter.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.home.HomeBean;
import com.sina.anime.ui.callback.OnTriggerListener;
import com.sina.anime.ui.factory.FindFactory;
import com.sina.anime.ui.factory.HomeTitleFactory;
import com.sina.anime.ui.factory.HomeWorkEmptyFactory;
import com.sina.anime.ui.factory.HomeWorkFactory;
import com.sina.anime.ui.factory.PostItemFactory;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.AuthorHomeApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 作者个人页的作品 tab：作品（最多 3 部）、“动态”标题，然后是作者的帖子和图片，按页加载。
 * The first page is loaded here (HomeActivity's own first answer arrives before this fragment
 * exists); HomeActivity hands later reloads in through {@link #setHomeData(HomeBean)}. Each page
 * carries the picture/post offsets the server returned, which the next page sends back.
 */
public class HomeWorksFragment extends BaseAndroidFragment {

    private XRecyclerView mRecyclerView;
    private AssemblyRecyclerAdapter adapter;
    private final List<Object> dataList = new ArrayList<>();

    private AuthorHomeApi requester;
    private OnTriggerListener loadCompleteListener;
    private String userId;
    /**
     * pageNum and pageTotal come from the last page shown; load-more asks for pageNum + 1.
     */
    private int pageNum = 1;
    private int pageTotal = 1;
    /**
     * These offsets are copied from each shown page and sent with the next request, and page 1
     * resets them to 0 first.
     */
    private int pictureOffset;
    private int postOffset;
    /** A page handed in before the views exist; shown once they do. */
    private HomeBean pendingBean;

    public static HomeWorksFragment newInstance(String userId) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        HomeWorksFragment fragment = new HomeWorksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /** Told each time a page has been shown (or failed), so the host can end its own progress. */
    public void setOnLoadCompleteListener(OnTriggerListener listener) {
        this.loadCompleteListener = listener;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_home_works;
    }

    @Override
    public String getPageName() {
        return "作者作品页";
    }

    @Override
    public boolean shouldPageStatistic() {
        return false;
    }

    @Override
    protected void initData() {
        // Missing arguments leave userId null, and it is passed as is to the factories and the
        // request.
        userId = getArguments() == null ? null : getArguments().getString("user_id");
        requester = new AuthorHomeApi(this);
        // The id lets HomeStickyNavLayout find the list it scrolls with.
        mRecyclerView = getView().findViewById(R.id.id_stickynavlayout_innerscrollview);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);

        adapter = new AssemblyRecyclerAdapter(dataList);
        adapter.addItemFactory(new HomeWorkFactory(userId));
        adapter.addItemFactory(new HomeTitleFactory(userId));
        adapter.addItemFactory(new PostItemFactory(this, getClass()));
        adapter.addItemFactory(new FindFactory(this, getClass()));
        adapter.addItemFactory(new HomeWorkEmptyFactory());
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                loadPage(pageNum + 1);
            }
        });

        // A page handed in early is shown instead of sending a request, then cleared so it is not
        // shown again.
        if (pendingBean != null) {
            showPage(pendingBean);
            pendingBean = null;
        } else {
            showLoading();
            loadPage(1);
        }
    }

    /**
     * One page of the author's home: page 1 replaces the list, later pages append.
     */
    public void setHomeData(HomeBean bean) {
        if (bean == null) return;
        // A null adapter means initData has not run yet. Only the latest early page is kept, and a
        // newer one overwrites an older one.
        if (adapter == null) {
            pendingBean = bean;
            return;
        }
        showPage(bean);
    }

    private void loadPage(final int page) {
        if (page == 1) {
            // Page 1 starts the offsets from 0, so a reload does not continue from where the old
            // list ended.
            pictureOffset = postOffset = 0;
        }
        requester.loadAuthorHome(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                showPage((HomeBean) parser);
            }

            @Override
            protected void onError(ApiException e) {
                mRecyclerView.refreshComplete();
                mRecyclerView.loadMoreComplete();
                if (dataList.isEmpty()) {
                    showError(e);
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
                // The host is told on failure too, so its own progress indicator still ends.
                notifyLoadComplete();
            }
        }, page, userId, pictureOffset, postOffset);
    }

    private void showPage(HomeBean bean) {
        // A reported page below 1, such as 0, is treated as 1, so that page replaces the list. For
        // example, pageNum 0 with pageTotal 2 stores pageNum 1, and load-more then asks for page
        // 2.
        pageNum = Math.max(bean.pageNum, 1);
        pageTotal = bean.pageTotal;
        pictureOffset = bean.pictureOffset;
        postOffset = bean.postOffset;
        // The branch follows the reported page number, not the requested one, so a page 1 from
        // setHomeData also clears the list.
        if (pageNum == 1) {
            dataList.clear();
            if (bean.workBean != null) {
                dataList.add(bean.workBean);
            }
            // The title row is the resource string itself, added on every page 1.
            dataList.add(getString(R.string.home_title_hint));
            if (bean.objList.isEmpty()) {
                // The Integer 1 stands in for the posts when page 1 has none, so the list still
                // shows a row under the title.
                dataList.add(1);
            }
            mRecyclerView.refreshComplete();
        } else {
            mRecyclerView.loadMoreComplete();
        }
        for (Object item : bean.objList) {
            // Null entries in objList are skipped so no row is built for them.
            if (item != null) dataList.add(item);
        }
        // showContent is called even with no posts, since page 1 holds at least the title row.
        showContent();
        mRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
        adapter.notifyDataSetChanged();
        notifyLoadComplete();
    }

    private void notifyLoadComplete() {
        if (loadCompleteListener != null) {
            loadCompleteListener.onTrigger();
        }
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadPage(1);
    }
}
