/*
 * Shows the user's cat-cookie credit records as a paged list under a header entry holding the
 * user's total credit. initViews builds the toolbar, list and scroll listener, then loads page 1,
 * and load-more asks for the page after the last one the server reported. Index 0 of the shared
 * items list always holds the total and records follow it, so a size of one or less means no
 * records are showing yet. A cached total of zero also starts a user-info fetch, and scrolling
 * fades the toolbar in.
 */
package com.sina.anime.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.credit.CreditDetailListBean;
import com.sina.anime.db.UserBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.factory.CatCookieDetailsFactory;
import com.sina.anime.ui.factory.CatCookieHeaderFactory;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.CreditApi;
import sources.retrofit2.api.UserApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class CatCookieDetailsActivity extends BaseAndroidActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.recyclerView)
    XRecyclerView mRecyclerView;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.toolbarMenu)
    ImageView mToolbarMenu;

    private CreditApi detailRequest;
    private UserApi userInfoRequest;

    private AssemblyRecyclerAdapter adapter;
    private CatCookieHeaderFactory headerFactory;
    /**
     * Shared with the adapter: index 0 holds the Integer credit total, later entries are record
     * beans from the server.
     */
    private List<Object> items = new ArrayList<>();
    /**
     * Last page number the server reported; load-more requests pageNum + 1.
     */
    private int pageNum = 1;
    private int userCredit = 0;

    public static void start(Context context) {
        Intent it = new Intent();
        it.setClass(context, CatCookieDetailsActivity.class);
        context.startActivity(it);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_mobi_detail;
    }

    @Override
    protected void initViews() {
        initContentViews();
        // The empty view stays up until a load that returns records calls hideEmptyView.
        showEmptyView();
        loadData(1);
    }

    private void initContentViews() {
        detailRequest = new CreditApi(this);
        initToolbar(mToolbar, getString(R.string.catcooke_record));
        // Starts fully transparent with a white title and back icon until scrolling fades the bar
        // in.
        updateToolbarAlpha(0);
        initRecyclerView();
        initScrollListener();
    }

    private void initScrollListener() {
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }


            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                int itemHeight = mToolbar.getHeight();
                // Before the first layout the toolbar height is zero and would make the division
                // below meaningless.
                if (itemHeight <= 0) {
                    return;
                }
                // Fade the toolbar in as the header item scrolls away
                View childView = recyclerView.getLayoutManager().findViewByPosition(1);
                if (null != childView) {
                    // Alpha is how far the view at position 1 has moved above the top, in toolbar
                    // heights: a 168 px toolbar and a top of -84 give 0.5, drawn as 127 of 255.
                    float alpha = -childView.getTop() * 1.0f / itemHeight;
                    updateToolbarAlpha(alpha);
                }
            }
        });
    }

    private void initRecyclerView() {
        LinearLayoutManager manager = new LinearLayoutManager(this);
        manager.setOrientation(RecyclerView.VERTICAL);
        mRecyclerView.setLayoutManager(manager);
        mRecyclerView.setItemAnimator(new DefaultItemAnimator());
        adapter = new AssemblyRecyclerAdapter(items);
        headerFactory = new CatCookieHeaderFactory(getClass());
        adapter.addItemFactory(headerFactory);
        adapter.addItemFactory(new CatCookieDetailsFactory());
        mRecyclerView.setAdapter(adapter);
        // Only load-more is enabled; it requests the page after pageNum.
        mRecyclerView.setPullRefreshEnabled(false);
        mRecyclerView.setLoadingMoreEnabled(true);
        mRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                loadData(1);
            }

            @Override
            public void onLoadMore() {
                loadData(pageNum + 1);
            }
        });
    }

    private void loadData(final int page) {
        // The cached total is re-read on every load; zero starts a user-info fetch that this
        // request does not wait for.
        userCredit = AccountHelper.getUserTotalCredit();
        if (userCredit == 0) {
            loadUserInfo();
        }
        // Seeds the header entry only once, so load-more calls never add a second total.
        if (items.isEmpty()) {
            items.add(userCredit);
        }
        detailRequest.loadCreditLog(new ParserSubscriber<CreditDetailListBean>(this) {
            @Override
            protected void onSuccess(CreditDetailListBean parser, CodeMsgBean codeMsg) {
                handleDetailResult(parser, codeMsg);
            }

            protected void handleDetailResult(CreditDetailListBean parser, CodeMsgBean codeMsg) {
                // Only a non-empty record list changes the list; pageNum comes from the server's
                // page_num, not from the requested page.
                if (parser != null && parser.detailList != null && parser.detailList.size() > 0) {
                    hideEmptyView();
                    pageNum = parser.page_num;
                    // Page 1 rebuilds the list from scratch with a fresh total, so a retry does
                    // not append duplicates; other pages append after the existing records.
                    if (page == 1) {
                        items.clear();
                        items.add(AccountHelper.getUserTotalCredit());
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                    items.addAll(parser.detailList);
                    adapter.a(items);
                    // Load-more stops once page_num reaches page_total: page 2 of 3 keeps it on,
                    // page 3 of 3 turns it off.
                    mRecyclerView.setNoMore(parser.page_num < parser.page_total ? false : true);
                } else {
                    // With only the header entry present, nothing was ever shown, so the empty
                    // layout takes over; otherwise only the pending refresh or load-more spinner
                    // is stopped.
                    if (items.size() <= 1) {
                        showEmptyLayout(5, getString(R.string.empty_catcooke_details));
                    } else {
                        if (page == 1) {
                            mRecyclerView.refreshComplete();
                        } else {
                            mRecyclerView.loadMoreComplete();
                        }
                    }
                }
            }

            @Override
            protected void onError(ApiException e) {
                ToastUtils.showToast(e.getMessage());
                // Same split as an empty result: with no records yet the error layout is shown,
                // otherwise the spinner stops and loaded records stay.
                if (items.size() <= 1) {
                    showErrorLayout(e);
                } else {
                    if (page == 1) {
                        mRecyclerView.refreshComplete();
                    } else {
                        mRecyclerView.loadMoreComplete();
                    }
                }
            }
        }, page);
    }

    private void loadUserInfo() {
        if (!AccountHelper.isLoggedIn()) {
            return;
        }
        if (userInfoRequest == null) {
            userInfoRequest = new UserApi(this);
        }
        userInfoRequest.getUserInfo(new ParserSubscriber<UserBean>(CatCookieDetailsActivity.this) {
            @Override
            protected void onSuccess(UserBean parser, CodeMsgBean codeMsg) {
                handleUserInfo(parser, codeMsg);
            }

            protected void handleUserInfo(UserBean parser, CodeMsgBean codeMsg) {
                // Responses with a null bean, a blank id or an id of "0" are ignored, so stored
                // account data is kept.
                if (parser == null
                    || UrlTextUtils.isBlankValue(parser.userId)
                    || "0".equals(parser.userId)) {
                    return;
                }

                AccountHelper.clearUserData();
                parser.save();
                // Only the field changes here; the header entry gets a new total on the next
                // page-1 success, which re-reads AccountHelper.
                userCredit = parser.userTotalCredit;
            }

            @Override
            protected void onError(ApiException e) {
                // Failures are only logged; the record list loads independently of this request.
                AppLog.logErrorWithTag(e.getMessage(true));
            }
        });
    }

    @Override
    public void onRetry() {
        super.onRetry();
        loadData(1);
    }

    private void updateToolbarAlpha(float alpha) {
        // Values above 1 are clamped to fully opaque.
        alpha = alpha > 1f ? 1f : alpha;
        mToolbar.getBackground().mutate().setAlpha((int) (255 * alpha));
        mToolbarMenu.setVisibility(View.GONE);
        // Above 0.8 the dark title colour and black back icon are used, otherwise white ones.
        if (alpha > 0.8) {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.normal_font_primary));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
        } else {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.white));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
        }
    }


    @Override
    public String getPageName() {
        return "我的喵饼";
    }
}
