/*
 * Shows a vertical, pull-to-refresh list of chapter items fetched by ComicApi's end-chapter
 * request. initViews builds the list around the shared chapterItems list and starts the first
 * load. Pull-to-refresh and onRetry start the same load. A non-empty response replaces the list
 * contents. An empty or failed response keeps any items already on screen and shows a toast; when
 * nothing has loaded yet, it shows the empty message or the error state instead.
 */
package com.sina.anime.ui.activity;

import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.Toolbar;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.comic.EndComicChapterBean;
import com.sina.anime.bean.comic.EndComicChapterItemBean;
import com.sina.anime.ui.factory.EndComicChapterFactory;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class EndComicChapterActivity extends BaseAndroidActivity {

    private ComicApi requestHelper = new ComicApi(this);
    /**
     * The adapter is built over this exact list object, so each load clears and refills it in
     * place rather than assigning a new list.
     */
    private List<EndComicChapterItemBean> chapterItems = new ArrayList<>();
    private me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter adapter;

    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;
    @BindView(R.id.toolbar)
    Toolbar mToolbar;

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_comic_normal_list;
    }

    @Override
    public String getPageName() {
        return "完结";
    }

    @Override
    protected void initViews() {
        initToolbar(mToolbar, getString(R.string.end_comic_chapter));
        hideTitleLine();
        // The empty view stays up until the first response arrives; both the success and error
        // paths then hide it or replace it.
        showEmptyView();

        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setItemAnimator(new DefaultItemAnimator());
        mXRecyclerView.setLayoutManager(manager);
        adapter = new me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter(chapterItems);
        adapter.a(new EndComicChapterFactory());
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int position) {
                com.yanyusong.y_divideritemdecoration.Y_DividerBuilder builder = new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder();
                // no divider for the header, the footer and the item after the last one
                if (position != 0 && position != chapterItems.size() && position != chapterItems.size() + 1) {
                    builder.setBottomSideLine(true, getResources().getColor(R.color.common_bg),
                            8, 0, 0);
                }
                return builder.create();
            }
        });

        // Only pull-to-refresh is enabled, because the whole list comes from a single request;
        // onLoadMore is left empty for that reason.
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                // A refresh runs the full load again, and its result replaces the whole list
                // rather than adding to it.
                loadChapters();
            }

            @Override
            public void onLoadMore() {

            }
        });
        loadChapters();
    }

    /**
     * Issues the request; the response comes back through the subscriber below, which updates
     * chapterItems and the view state.
     */
    private void loadChapters() {
        requestHelper.getEndChapterRecommend(new ParserSubscriber(this) {

            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                onChaptersLoaded((EndComicChapterBean) parser, codeMsg);
            }

            // refreshComplete runs on every outcome so the pull indicator always stops. An empty
            // or null response does not clear items already shown; it only decides between the
            // empty message (nothing loaded yet) and a toast (items already on screen).
            protected void onChaptersLoaded(EndComicChapterBean bean, CodeMsgBean codeMsg) {
                hideEmptyView();
                mXRecyclerView.refreshComplete();
                if (bean != null && bean.endComicChapterItemList != null && !bean.endComicChapterItemList.isEmpty()
                        && chapterItems != null) {
                    chapterItems.clear();
                    chapterItems.addAll(bean.endComicChapterItemList);
                    adapter.e();
                } else if (chapterItems.isEmpty()) {
                    showEmptyMessage(getString(R.string.empty_browsing));
                } else {
                    ToastUtils.showToastRes(R.string.empty_normal);
                }
            }

            @Override
            protected void onError(ApiException ex) {
                // With items already on screen, those items stay and the error appears only as a
                // toast; the full error state is used only when there is nothing to keep.
                if (chapterItems != null && !chapterItems.isEmpty()) {
                    hideEmptyView();
                    mXRecyclerView.refreshComplete();
                    ToastUtils.showToast(ex.getMessage());
                } else {
                    mXRecyclerView.refreshComplete();
                    showError(ex);
                }
            }
        });
    }

    @Override
    public void onRetry() {
        // The base retry handling runs first, then the list request is sent again.
        super.onRetry();
        loadChapters();
    }
}
