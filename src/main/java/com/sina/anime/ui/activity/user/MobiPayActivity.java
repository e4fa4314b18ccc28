/*
 * Shows the user's vcoin balance and the recharge options in one list, and runs a purchase when an
 * option is picked. The shared items list holds the balance as an Integer at index 0, the recharge
 * list at index 1 and the description at index 2. setHiddenState fills index 0 and requests the
 * list, and bindRechargeList fills or overwrites the three entries. Picking an option opens
 * RechargeActionDialog, whose onStart calls purchaseItem. showPayResultDialog then posts an
 * EventRecharge when it hides, and closes the page if it was opened with PayMoBiDialog's tag.
 * Scrolling fades the toolbar background in and switches its colours.
 */
package com.sina.anime.ui.activity.user;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.mobi.RechargeItem;
import com.sina.anime.bean.mobi.RechargeListBean;
import com.sina.anime.db.UserBean;
import com.sina.anime.rxbus.EventRecharge;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.activity.WebViewActivity;
import com.sina.anime.ui.callback.PageStateAdapter;
import com.sina.anime.ui.callback.OnInputListener;
import com.sina.anime.ui.callback.OnRechargeSelectListener;
import com.sina.anime.ui.dialog.pay.PayMoBiDialog;
import com.sina.anime.ui.dialog.pay.RechargeActionDialog;
import com.sina.anime.ui.factory.RechargeBodyFactory;
import com.sina.anime.ui.factory.RechargeFooterFactory;
import com.sina.anime.ui.factory.RechargeHeaderFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.widget.xrv.XRecyclerView;

import java.util.ArrayList;
import java.util.List;

import me.xiaopan.assemblyadapter.AssemblyRecyclerAdapter;

import sources.retrofit2.api.VcoinApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class MobiPayActivity extends BaseAndroidActivity {
    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolbarTitle)
    TextView mToolbarTitle;
    @BindView(R.id.toolbarMenu)
    ImageView mToolbarMenu;
    @BindView(R.id.recyclerView)
    protected XRecyclerView mXRecyclerView;
    /**
     * Holds at most three entries, because bindRechargeList only rebuilds it to three or
     * overwrites indices 0 to 2. purchaseItem casts index 0 to Integer, so that slot must stay a
     * number.
     */
    private List<Object> items = new ArrayList<>();
    private AssemblyRecyclerAdapter adapter;
    private VcoinApi apiRequest = new VcoinApi(this);
    /**
     * Balance read once in initViews. It is the first entry while the list is loading, or when the
     * list comes back empty.
     */
    private int vcoin = 0;
    private RechargeHeaderFactory headerFactory;
    /**
     * Tag from the CLASS_TAG extra. showPayResultDialog compares it with PayMoBiDialog's simple
     * name to decide whether to finish.
     */
    private String classTag;

    public static void start(Context context, String classTag) {
        Intent intent = new Intent(context, MobiPayActivity.class);
        intent.putExtra("CLASS_TAG", classTag);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_recharge;
    }

    @Override
    protected void initViews() {
        // Relies on the CLASS_TAG extra that start puts in the intent.
        classTag = getIntent().getExtras().getString("CLASS_TAG");
        vcoin = AccountHelper.getUserTotalVcoin();
        showTitleLine();
        initToolbar(mToolbar, "我的账户");
        // At 0 the background is fully transparent and the title and icons use the white set,
        // since 0 is not above 0.8.
        updateToolbarAlpha(0);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        mXRecyclerView.setLayoutManager(layoutManager);
        adapter = new AssemblyRecyclerAdapter(items);
        headerFactory = new RechargeHeaderFactory(getClass());
        adapter.a(headerFactory);
        adapter.a(new RechargeBodyFactory().setListener(new OnRechargeSelectListener() {
            @Override
            public void onRechargeSelected(RechargeItem item) {
                // The listener is attached after show. Only onStart does anything: it stops the
                // header animation and then starts the purchase.
                RechargeActionDialog dialog = RechargeActionDialog.newInstance(item);
                dialog.show(getFragmentManager(), RechargeActionDialog.class.getSimpleName());
                dialog.setListener(new OnInputListener() {
                    @Override
                    public void onStart() {
                        if (headerFactory != null) {
                            headerFactory.disableAnimation();
                        }
                        purchaseItem(item);
                    }

                    @Override
                    public void onInput(String s) {

                    }

                    @Override
                    public void onClear() {

                    }

                });


            }
        }));
        adapter.a(new RechargeFooterFactory());
        mXRecyclerView.setAdapter(adapter);
        // Both gestures are off, so the list loads from initViews and again from onRetry.
        mXRecyclerView.setPullRefreshEnabled(false);
        mXRecyclerView.setLoadingMoreEnabled(false);
        mXRecyclerView.setLoadingListener(new XRecyclerView.LoadingListener() {
            @Override
            public void onRefresh() {
                setHiddenState(false);
            }

            @Override
            public void onLoadMore() {

            }
        });
        mXRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Waits until the toolbar is measured, because its height is the divisor below.
                if (mToolbar.getHeight() <= 0)
                    return;
                // fade the toolbar in as the header item scrolls up
                View view = recyclerView.getLayoutManager().findViewByPosition(1);
                if (view != null) {
                    // Alpha is how far the item has scrolled past the top, in toolbar heights.
                    // Example: top -90 with height 120 gives 0.75, so alpha is 191 and the white
                    // set stays. Top -240 gives 2, which updateToolbarAlpha clamps to 1.
                    float alpha = ((float) -view.getTop()) / ((float) mToolbar.getHeight());
                    updateToolbarAlpha(alpha);
                }

            }
        });
        mToolbarMenu.setOnClickListener(view -> {
            // When tryAcquire returns true the click is dropped.
            if (ClickThrottleUtils.tryAcquire())
                return;
            WebViewActivity.startInternal(this, 1, "http://comics.example/space/user/vcoin_contract?header=hidden", "帮助");
        });
        // First load; the placeholder balance appears before the request returns.
        setHiddenState(false);
    }

    @Override
    public void onRetry() {
        super.onRetry();
        setHiddenState(false);
    }

    @Override
    public void onStateClick(int action) {
        super.onStateClick(action);
        // Only action 1 leads to the login check.
        if (1 == action) {
            AccountHelper.launchLoginIfNeeded(this);
        }
    }

    /**
     * Clamps process above 1 and sets the background alpha to 255 × process. mutate keeps the
     * alpha change from reaching other users of the same drawable. Above 0.8 the title, back icon
     * and menu switch to the dark set. Example: 0.9 gives alpha 229 with dark colours.
     */
    private void updateToolbarAlpha(float process) {
        if (process > 1)
            process = 1f;
        mToolbar.getBackground().mutate().setAlpha((int) (255 * process));
        if (process > 0.8) {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.normal_font_primary));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_black);
            mToolbarMenu.setBackground(getResources().getDrawable(R.drawable.selector_recharge_introduce_dark));

        } else {
            mToolbarTitle.setTextColor(getResources().getColor(R.color.white));
            mToolbar.setNavigationIcon(R.mipmap.icon_back_white);
            mToolbarMenu.setBackground(getResources().getDrawable(R.drawable.selector_recharge_introduce));
        }
    }

    /**
     * If the list is empty, adds the balance placeholder first. Unless hiddenAnimation is true it
     * shows the empty view, then requests the recharge list. On success the reply goes to
     * bindRechargeList. On error the view is hidden, the refresh ends, a toast shows and the error
     * goes to handleApiError. Every call in this class passes false.
     */
    private void setHiddenState(boolean hiddenAnimation) {
        if (items.isEmpty()) {
            items.add(vcoin);
            adapter.e();
        }
        if (!hiddenAnimation) {
            showEmptyView();
        }
        ParserSubscriber cb = new ParserSubscriber<RechargeListBean>(this) {
            @Override
            protected void onSuccess(RechargeListBean parser, CodeMsgBean codeMsgBean) {
                bindRechargeList(parser);
            }

            @Override
            protected void onError(ApiException e) {
                hideEmptyView();
                mXRecyclerView.refreshComplete();
                ToastUtils.showToast(e.getMessage());
                handleApiError(e);
            }
        };
        apiRequest.loadRechargeList(cb);
    }

    /**
     * Does not charge the item itself; it reloads the user info and reports the result. On success
     * with code 1, index 0 is refreshed from AccountHelper and a success dialog shows; other codes
     * show nothing. On error the item's amount is added to the displayed balance and the dialog
     * shows the failure flag. Example: 100 with a 60-vcoin item becomes 160.
     */
    private void purchaseItem(RechargeItem item) {
        apiRequest.loadUserInfo(new ParserSubscriber<UserBean>(this) {

            @Override
            protected void onSuccess(UserBean parser, CodeMsgBean codeMsgBean) {
                if (parser != null && codeMsgBean.code == 1){
                    // Guards index 0 before the set.
                    if (items != null && !items.isEmpty() && items.size() >= 1) {
                        items.set(0, AccountHelper.getUserTotalVcoin());
                        adapter.a(items);
                    }
                    showPayResultDialog(item.productVcoinNum, true);

                }
            }

            @Override
            protected void onError(ApiException e) {
                if (items != null && !items.isEmpty() && items.size() >= 1) {
                    items.set(0, (Integer) items.get(0) + item.productVcoinNum);
                    adapter.a(items);
                }
                showPayResultDialog(item.productVcoinNum, false);

            }
        });
    }

    /**
     * On hide, success posts EventRecharge 101 and failure posts 102 with the amount. The page
     * then finishes if classTag equals PayMoBiDialog's simple name.
     */
    private void showPayResultDialog(int vcoinNum, boolean isPaySuccess) {
        PayMoBiDialog dialog = PayMoBiDialog.newRechargeResultInstance(6, vcoinNum);
        dialog.show(getFragmentManager(), PayMoBiDialog.class.getSimpleName());
        dialog.setDialogCallback(new PageStateAdapter() {
            @Override
            public void onHide() {
                super.onHide();
                if (isPaySuccess) {
                    new EventRecharge(101).sendRxBus();
                } else {
                    new EventRecharge(102, vcoinNum).sendRxBus();
                }
                // classTag is whatever start received; it must be non-null at this point.
                if (classTag.equals(PayMoBiDialog.class.getSimpleName())) {
                    finish();
                }
            }
        });
    }

    /**
     * Ends the loading state first. For a non-empty list, a size of 0 or 1 means no list is shown
     * yet, so the three entries are rebuilt; otherwise indices 0 to 2 are overwritten. A null or
     * empty reply leaves the items unchanged. If items are still empty, the balance placeholder
     * and the empty message are shown.
     */
    private void bindRechargeList(RechargeListBean listBean) {
        hideEmptyView();
        mXRecyclerView.refreshComplete();
        if (listBean != null && !listBean.list.isEmpty()) {
            if (items.size() <= 1) {
                items.clear();
                items.add(AccountHelper.getUserTotalVcoin());
                items.add(listBean.list);
                items.add(listBean.vcoinDesc);
            } else {
                items.set(0, AccountHelper.getUserTotalVcoin());
                items.set(1, listBean.list);
                items.set(2, listBean.vcoinDesc);
            }

        }
        if (items.isEmpty()) {
            items.add(vcoin);
            showEmptyMessage(getString(R.string.empty_recharge));
        }
        adapter.a(items);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Drops the factory reference so later purchase callbacks skip the animation call.
        if (headerFactory != null) {
            headerFactory = null;
        }
    }

    @Override
    public String getPageName() {
        return "我的账户";
    }
}
