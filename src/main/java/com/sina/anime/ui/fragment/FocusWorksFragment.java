/*
 * Shows the signed-in user's followed works in a pull-to-refresh list with load-more turned off.
 * initView sets up the list and adapter over the shared favList, subscribes to bus events, then
 * calls loadData. Pull-to-refresh, onRetry and matching bus events all call loadData again.
 * loadData either shows the login state, or requests the list through UserApi and, on success,
 * replaces favList wholesale before the adapter is told of the change.
 */
package com.sina.anime.ui.fragment;

import android.os.Bundle;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.base.BaseAndroidFragment;
import com.sina.anime.bean.user.FocusWorksBean;
import com.sina.anime.db.FavListBean;
import com.sina.anime.rxbus.EventSelection;
import com.sina.anime.rxbus.EventResultCode;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.factory.FocusWorksFactory;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class FocusWorksFragment extends BaseAndroidFragment {

    @BindView(R.id.recyclerView)
    XRecyclerView xRecyclerView;

    /**
     * The adapter is built over this instance, so loadData and bindData clear and refill it rather
     * than assigning a new list.
     */
    private List<FavListBean> favList = new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;

    public static FocusWorksFragment newInstance() {
        Bundle args = new Bundle();
        FocusWorksFragment fragment = new FocusWorksFragment();
        fragment.setArguments(args);
        return fragment;
    }

    private UserApi requester = new UserApi(this);

    @Override
    protected String getPageTag() {
        return getClass().getSimpleName();
    }

    @Override
    protected int getLayoutId() {
        return R.layout.auto_xrecycler_view;
    }

    @Override
    protected void initView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        xRecyclerView.setItemAnimator(new DefaultItemAnimator());
        xRecyclerView.setLayoutManager(linearLayoutManager);
        // Created before the loadData call at the end of initView, because bindData calls into the
        // adapter.
        adapter = new AssemblyRecyclerAdapter(favList);
        adapter.a(new FocusWorksFactory(getClass().getSimpleName()));
        xRecyclerView.setAdapter(adapter);

        xRecyclerView.setPullRefreshEnabled(true);
        xRecyclerView.setLoadingMoreEnabled(false);
        xRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData();
            }

            @Override
            public void onLoadMore() {
            }
        });
        subscribeEvents();
        loadData();
    }

    private void subscribeEvents() {
        addDisposable(WeiBoAnimeApplication.instance.getRequestObservable().subscribe(
                o -> {
                    // Any EventResultCode or EventSelection on the application bus reloads the
                    // whole list; other event types are ignored.
                    if (o instanceof EventResultCode || o instanceof EventSelection) {
                        loadData();
                    }
                }
        ));
    }

    @Override
    public String getPageName() {
        return "我的关注作品页";
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData();
    }

    @Override
    public void onStateClick(int state) {
        super.onStateClick(state);
        // state 1 is shown while not logged in
        if (1 == state) {
            AccountHelper.launchLoginIfNeeded(getActivity());
        }
    }

    private void loadData() {
        if (!AccountHelper.isLoggedIn()) {
            // When signed out, the refresh spinner is stopped and the cached items dropped, so a
            // later sign-in starts again from an empty list.
            xRecyclerView.refreshComplete();
            favList.clear();
            showState(1);
            return;
        }
        // The full-screen loading view appears only when nothing is listed; a pull-to-refresh over
        // existing items keeps them visible.
        if (favList.isEmpty()) {
            showLoadingView();
        }
        requester.loadFavWorks(new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                bindData((FocusWorksBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException ex) {
                // On failure with nothing shown, the error view takes over; with items already
                // listed, they stay and only the spinner and state view are cleared.
                if (null == favList || favList.isEmpty()) {
                    xRecyclerView.refreshComplete();
                    showErrorView(ex);
                } else {
                    dismissStateView();
                    xRecyclerView.refreshComplete();
                }
            }

            protected void bindData(FocusWorksBean bean, CodeMsgBean codeMsgBean) {
                dismissStateView();
                xRecyclerView.refreshComplete();
                // The list is replaced, not appended to, so it mirrors the server's full list. A
                // null bean or an empty favList leaves it empty and shows the empty view.
                favList.clear();
                if (null != bean && !bean.favList.isEmpty()) {
                    favList.addAll(bean.favList);
                }

                if (favList.isEmpty()) {
                    showEmptyView(getString(R.string.empty_focus_works));
                }
                adapter.e();
            }
        });
    }
}
