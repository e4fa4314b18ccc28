/*
 * Shows one day's release schedule as a vertical, paged list of comics. The tab bean passed to
 * newInstance supplies two things: the tab index, used for the item factory, the activity cache
 * key and the page name, and the pub_day sent with each request. On first display, page 1 is taken
 * from the ReleaseTableActivity cache when it is present and fetched otherwise. Refresh refetches
 * page 1 and load-more fetches pageNum + 1. Every successful response goes through showData, which
 * replaces the rows on page 1 and appends them otherwise, while pageNum and pageTotal track the
 * paging state.
 */
package com.sina.anime.ui.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.comic.ComicItemBean;
import com.sina.anime.bean.comic.DayPubListBean;
import com.sina.anime.bean.comic.DayPubTabBean;
import com.sina.anime.ui.activity.ReleaseTableActivity;
import com.sina.anime.ui.factory.ReleaseTableFactory;
import com.sina.anime.utils.PageUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;
import com.yanyusong.y_divideritemdecoration.Y_Divider;
import com.yanyusong.y_divideritemdecoration.Y_DividerBuilder;
import com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration;

import java.util.ArrayList;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.ComicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 放送表列表fragment
 */
public class ReleaseTableFragment extends BaseAndroidFragment {

    /**
     * Bundle key under which newInstance stores the serialized tab bean and onCreate reads it
     * back.
     */
    private static final String ARG_PARAM1 = "arg_date";
    /**
     * Set in onCreate from the arguments. initViews and loadPage dereference it without a null
     * check, so the fragment must be created through newInstance.
     */
    private DayPubTabBean tabBean;

    /**
     * Held only between onAttach and onDetach. The interface has no methods, so nothing is ever
     * called on it.
     */
    private OnFragmentInteractionListener mListener;

    @BindView(R.id.recyclerView)
    XRecyclerView mXRecyclerView;

    private AssemblyRecyclerAdapter adapter;
    /**
     * Backing list handed to the adapter. showData clears it on page 1 and appends on later pages,
     * and the divider and error paths read its size.
     */
    private ArrayList<ComicItemBean> comics = new ArrayList<>();

    /**
     * Page number of the last successful response, so load-more asks for pageNum + 1. pageTotal is
     * the total reported by the latest response.
     */
    private int pageNum = 1;
    private int pageTotal = 1;

    public ReleaseTableFragment() {
    }

    /**
     * @return A new instance of fragment ReleaseTableFragment.
     */
    public static ReleaseTableFragment newInstance(DayPubTabBean data) {
        ReleaseTableFragment fragment = new ReleaseTableFragment();
        Bundle args = new Bundle();
        args.putSerializable(ARG_PARAM1, data);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            tabBean = (DayPubTabBean) getArguments().getSerializable(ARG_PARAM1);
        }
    }

    @Override
    protected void initViews() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);

        mXRecyclerView.setLoadingMoreEnabled(true);
        mXRecyclerView.setPullRefreshEnabled(true);

        adapter = new AssemblyRecyclerAdapter(comics);
        adapter.a(new ReleaseTableFactory(tabBean.index));
        mXRecyclerView.setAdapter(adapter);
        mXRecyclerView.addItemDecoration(new Y_DividerItemDecoration(mXRecyclerView.getContext()) {
            @Override
            public Y_Divider getDivider(int position) {
                Y_DividerBuilder decoration = new Y_DividerBuilder();
                // Every row gets an 8-unit bottom line in common_bg except positions 0,
                // comics.size() and comics.size() + 1. With 5 comics, positions 1 to 4 get the
                // line and positions 0, 5 and 6 do not.
                if (position != 0 && position != comics.size() &&
                        position != comics.size() + 1) {
                    decoration.setBottomSideLine(true,
                            getResources().getColor(R.color.common_bg),
                            8f, 0f, 0f);
                }
                return decoration.create();
            }
        });
        // Pull-to-refresh restarts at page 1, and load-more requests the page after the last one
        // received.
        mXRecyclerView.setLoadingListener( new XRecyclerView.LoadingListener() {

            @Override
            public void onRefresh() {
                loadPage(1);
            }

            @Override
            public void onLoadMore() {
                loadPage(pageNum + 1);
            }
        });

        showLoading();

        loadData();
    }

    /**
     * Reuses the first page cached by ReleaseTableActivity under the tab index, so a re-created
     * tab shows without a request. A fetch of page 1 happens only when the host is another
     * activity or nothing is cached.
     */
    private void loadData() {
        if (getActivity() instanceof ReleaseTableActivity) {
            ReleaseTableActivity activity = (ReleaseTableActivity) getActivity();
            DayPubListBean dayPubList = activity.getDayPubList(String.valueOf(tabBean.index));
            if (dayPubList != null) {
                showData(dayPubList);
                return;
            }
        }
        loadPage(1);
    }

    /**
     * Requests one page for this tab's pub_day. Results go to showData; on failure, onError stops
     * the spinner that matches the requested page.
     */
    public void loadPage(final int page) {
        ComicApi comicApi = new ComicApi(this);
        comicApi.getDayPubList(page, tabBean.pub_day, new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                onDataLoaded((DayPubListBean) parser, codeMsgBean);
            }

            protected void onDataLoaded(DayPubListBean dayPubList, CodeMsgBean codeMsgBean) {
                pageNum = dayPubList.page_num;
                showData(dayPubList);
                // Only page-1 responses are handed to the activity cache, so loadData can only
                // ever restore the first page.
                if (getActivity() instanceof ReleaseTableActivity) {
                    if (dayPubList.page_num == 1) {
                        ((ReleaseTableActivity) getActivity()).putDayPubList(String.valueOf(tabBean.index), dayPubList);
                    }
                }

            }


            @Override
            protected void onError(ApiException throwable) {
                // pageNum still holds the last successful page here. The spinner to stop is chosen
                // from the page that failed, not from that.
                if (page == 1) {
                    mXRecyclerView.refreshComplete();
                } else {
                    mXRecyclerView.loadMoreComplete();
                }
                // With no rows yet the error view is shown. Otherwise the rows stay, the failure
                // is only toasted, and the no-more state is recomputed from the last successful
                // page.
                if (comics.isEmpty()) {
                    showError(throwable);
                } else {
                    mXRecyclerView.setNoMore(PageUtils.isAtLeast(pageNum, pageTotal));
                    ToastUtils.showToast(throwable.getMessage());
                }
            }
        });
    }

    /**
     * Applies one page. It records the paging state, stops the spinner matching the page (page 1
     * also scrolls to the top), merges the rows, then shows either the empty-release status or the
     * content.
     */
    private void showData(DayPubListBean dayPubList) {
        pageTotal = dayPubList.page_total;
        pageNum = dayPubList.page_num;
        if (pageNum == 1) {
            mXRecyclerView.scrollToPosition(0);
            mXRecyclerView.refreshComplete();
        } else {
            mXRecyclerView.loadMoreComplete();
        }
        // Page 1 replaces everything, so a refresh never duplicates rows; later pages are
        // appended.
        if(pageNum==1){
            comics.clear();
        }

        comics.addAll(dayPubList.mHotList);
        if(comics.isEmpty()){
            showStatus(4,getString(R.string.empty_release));
        }else{
            showContent();
        }
        // The no-more footer, with its no-more-release text, follows PageUtils.isAtLeast(pageNum,
        // pageTotal) for the page just applied.
        mXRecyclerView.setNoMoreWithText(PageUtils.isAtLeast(pageNum, pageTotal),
                getActivity().getResources().getString(R.string.no_more_release));
        adapter.a(comics);
    }

    /**
     * Retry always fetches page 1 over the network, bypassing the activity cache.
     */
    @Override
    public void onRetry() {
        super.onRetry();
        loadPage(1);
    }

    /**
     * Throws a RuntimeException when the host context does not implement
     * OnFragmentInteractionListener, so any activity hosting this fragment must implement it.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (context instanceof OnFragmentInteractionListener) {
            mListener = (OnFragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        mListener = null;
    }

    /**
     * Builds the statistics page name as a fixed prefix plus a suffix for tab indexes 0 to 6. A
     * null tab bean or any other index leaves only the prefix.
     */
    @Override
    public String getPageName() {
        String dayText = "";
        if (tabBean != null) {
            switch (tabBean.index) {
                case 0:
                    dayText = "左一";
                    break;
                case 1:
                    dayText = "左二";
                    break;
                case 2:
                    dayText = "左三";
                    break;
                case 3:
                    dayText = "左四";
                    break;
                case 4:
                    dayText = "左五";
                    break;
                case 5:
                    dayText = "左六";
                    break;
                case 6:
                    dayText = "左七";
                    break;
            }
        }
        return "放送表" + dayText;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.fragment_release_table;
    }


    /**
     * Empty marker interface, required of the host by onAttach.
     */
    public interface OnFragmentInteractionListener {
    }

}
