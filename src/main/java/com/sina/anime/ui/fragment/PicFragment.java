/*
 * Shows a two-column staggered grid of pictures from PicApi.loadPicList, in pages of ten filtered
 * by SexSkinUtils.picListType(). picItems is the adapter's data list. The first load,
 * pull-to-refresh, retry and an EventRefresh on the application request stream all ask for page 1,
 * while load-more asks for currentPage + 1. Each non-empty response sets currentPage and
 * totalCount, which decide the no-more state. The toolbar menu opens search, and the first time
 * the page becomes visible a point log is uploaded.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.StaggeredGridLayoutManager;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.base.callback.RefreshListener;
import com.sina.anime.bean.pic.PicItemBean;
import com.sina.anime.bean.pic.PicListBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.rxbus.EventRefresh;
import com.sina.anime.ui.activity.SearchActivity;
import com.sina.anime.ui.factory.PicFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.SexSkinUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import io.reactivex.functions.Consumer;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.PicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class PicFragment extends BaseAndroidFragment implements RefreshListener {

    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;

    private PicApi picRequest;
    private AssemblyRecyclerAdapter adapter;
    private List<PicItemBean> picItems = new ArrayList<>();
    /**
     * Overwritten by the response's page_num on every non-empty result, so it tracks what the
     * server returned rather than what was requested.
     */
    private int currentPage = 1;
    /**
     * Sent with every request and never changed.
     */
    private int pageSize = 10;
    private int totalCount;

    @Override
    public String getPageName() {
        return "看图页";
    }

    @Override
    protected String getPageName3() {
        return super.getPageName3();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_pic;
    }

    public static PicFragment newInstance() {
        Bundle args = new Bundle();
        PicFragment fragment = new PicFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    protected void initView() {
        initTitle();
        initRecyclerView();
        subscribeEvents();
    }

    private void initTitle() {
        mToolbarTitle.setText(R.string.pic);
        // PicApi is created here rather than at field initialisation, so initTitle has to run
        // before any loadPics call, which initView's order ensures.
        picRequest = new PicApi(this);
    }

    private void initRecyclerView() {
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        mRecyclerView.setLayoutManager(layoutManager);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        adapter = new AssemblyRecyclerAdapter(picItems);
        adapter.addItemFactory(new PicFactory(PicFragment.class));
        mRecyclerView.setAdapter(adapter);
        mRecyclerView.setPullRefreshEnabled(true);
        mRecyclerView.setLoadingMoreEnabled(true);

        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadPics(1);
            }

            @Override
            public void onLoadMore() {
                loadPics(currentPage + 1);
            }
        });

        showLoading();
        loadPics(1);
    }

    /**
     * Page 1 comes from refresh, retry and events, and currentPage + 1 from load-more; the last
     * three arguments are page, pageSize and the list type.
     */
    private void loadPics(final int page) {
        picRequest.loadPicList(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handlePics((PicListBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
                if (picItems.isEmpty()) {
                    onLoadError(e);
                } else {
                    // Which indicator is stopped follows the requested page, because that is the
                    // one running.
                    if (page == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    ToastUtils.showToast(e.getMessage());
                }
            }

            protected void handlePics(PicListBean responseBean, CodeMsgBean codeMsgBean) {
                // If nothing is shown yet, the empty state appears. If rows are already shown,
                // they stay, the running indicator stops and an empty-result toast appears.
                if (responseBean == null || responseBean.picList.isEmpty()) {
                    if (picItems.isEmpty()) {
                        showEmpty();
                    } else {
                        if (page == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                        ToastUtils.showToastRes(R.string.empty_normal);
                    }
                } else {
                    hideLoading();
                    currentPage = responseBean.page_num;
                    totalCount = responseBean.total_num;
                    // Clearing depends on the page number in the response. If page 1 comes back
                    // the list starts over; any other value appends.
                    if (currentPage == 1) {
                        picItems.clear();
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    picItems.addAll(responseBean.picList);
                    // The same list is passed back through setDataList so the adapter refreshes
                    // after the in-place changes.
                    adapter.setDataList(picItems);
                    // PageUtils.isAtLeast compares currentPage with totalCount from total_num to
                    // set whether load-more is still offered.
                    mRecyclerView.setNoMore(PageUtils.isAtLeast(currentPage, totalCount));
                }
            }
        }, page, pageSize, SexSkinUtils.picListType());
    }

    private void subscribeEvents() {
        // EventRefresh reloads from page 1; the subscription is registered through add.
        add(WeiBoAnimeApplication.instance.getRequestObservable().subscribe((Consumer<Object>) event -> {
            if (event instanceof EventRefresh) {
                loadPics(1);
            }
        }));
    }

    @OnClick(R.id.toolbarMenu)
    public void searchClick() {
        // When tryAcquire returns true, the click ends without logging or opening search.
        if(ClickThrottleUtils.tryAcquire()){
            return;
        }

        DevLog2.log(R.string.picClickSearch);
        SearchActivity.launch(getActivity(), "");
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadPics(1);
    }

    @Override
    public void onRefresh() {
        // Only acts while the fragment is visible and its list view is bound, so a call before
        // binding or while hidden is ignored.
        if (isVisible() && null != mRecyclerView) {
            mRecyclerView.refresh();
        }
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        PointLog.upload(
                "03",
                "001",
                "000");
    }
}
