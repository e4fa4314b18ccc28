package com.sina.anime.base;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.statusbar.StatusBarHelper;

import io.reactivex.disposables.Disposable;

import sources.retrofit2.exception.ApiException;

/**
 * Lazy fragment with a layout of its own: onCreateView inflates the layout id the subclass gives,
 * binds its views (ButterKnife) and runs the subclass's init hook. A layout may hold an
 * EmptyLayoutView (R.id.emptyLayout) for the loading, empty and error states, whose buttons come
 * back to {@link #onRetry()} and {@link #onStateClick(int)}, and a line under the title bar
 * (R.id.titleViewLine).
 */
public abstract class BaseAndroidFragment extends BaseLazyFragment implements EmptyLayoutView.OnRetryListener {
    protected final String TAG = getClass().getSimpleName();

    public EmptyLayoutView mEmptyLayoutView;
    public View titleViewLine;

    private Unbinder unbinder;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(resolveLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, view);
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.setOnReTryListener(this);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Each subclass fills one of these hooks.
        initView();
        initViews();
        init();
        initPage();
        initData();
        onPageInit();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        onPageResume();
    }

    @Override
    public void onPause() {
        super.onPause();
        onPagePause();
    }

    @Override
    public void onFirstVisible() {
        super.onFirstVisible();
        onPageShow();
        onPageShown();
    }

    private int resolveLayoutId() {
        int layoutId = getLayoutId();
        if (layoutId == 0) layoutId = getLayoutResId();
        if (layoutId == 0) layoutId = getLayoutId5();
        return layoutId;
    }

    /* ********** hooks ********** */

    protected int getLayoutId() {
        return 0;
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected int getLayoutId5() {
        return 0;
    }

    protected void initView() {
    }

    protected void initViews() {
    }

    protected void init() {
    }

    protected void initPage() {
    }

    protected void initData() {
    }

    public void onPageInit() {
    }

    /**
     * The first time the page is shown to the user.
     */
    public void onPageShow() {
    }

    public void onPageShown() {
    }

    public void onPageResume() {
    }

    public void onPagePause() {
    }

    public boolean isPageVisible() {
        return isVisibleNow();
    }

    protected String getPageTitle() {
        return getPageName();
    }

    /**
     * Names the page in login and pay requests, so that the result comes back to it.
     */
    protected String getPageTag() {
        return getClass().getSimpleName();
    }

    protected String getFragmentTag() {
        return getPageTag();
    }

    public String getPageSource() {
        return getPageTag();
    }

    public String getLoginSource() {
        return getPageTag();
    }

    public String getDefaultPageName() {
        // Not getPageName(): a page's getPageName may start from this default (ComicRankFragment).
        return getPageTag();
    }

    /**
     * Overridden by pages that turn it off; nothing in the base reads it.
     */
    public boolean needShowTip() {
        return true;
    }

    public void addDisposable(Disposable disposable) {
        add(disposable);
    }

    /* ********** views ********** */

    public void showViews(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public void hideViews(View... views) {
        setVisibility(View.GONE, views);
    }

    public void showView(View view) {
        showViews(view);
    }

    /**
     * Hidden but keeping their space.
     */
    public void invisibleViews(View... views) {
        setVisibility(View.INVISIBLE, views);
    }

    public void keepViewsVisible(View... views) {
        showViews(views);
    }

    public void showTitleShadow() {
        showViews(titleViewLine);
    }

    public void addElevationShadow() {
        showViews(titleViewLine);
    }

    public void initTitleViews(View... views) {
        showViews(views);
    }

    public void initTitleLine(View view) {
        showViews(view);
    }

    /**
     * With a translucent status bar the views (a toolbar) are moved below it.
     */
    public void fitStatusBarViews(View... views) {
        if (getActivity() == null || views == null
                || (getActivity().getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0) {
            return;
        }
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(getActivity());
        for (View view : views) {
            if (view != null) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                        view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }

    private static void setVisibility(int visibility, View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view != null) view.setVisibility(visibility);
        }
    }

    /* ********** loading, empty and error states ********** */

    public void showLoading() {
        if (mEmptyLayoutView != null) mEmptyLayoutView.showProgress();
    }

    public void showLoadingView() {
        showLoading();
    }

    public void showLoadingLayout() {
        showLoading();
    }

    /**
     * Hides the state overlay, showing the page's content.
     */
    public void hideLoading() {
        if (mEmptyLayoutView != null) mEmptyLayoutView.dismiss();
    }

    public void hideLoadingView() {
        hideLoading();
    }

    public void showContent() {
        hideLoading();
    }

    /**
     * Hides the state overlay and shows the given content views.
     */
    public void showContentView(View... views) {
        hideLoading();
        showViews(views);
    }

    public void showContentLayout() {
        hideLoading();
    }

    public void dismissStateView() {
        hideLoading();
    }

    public void hideStatusView() {
        hideLoading();
    }

    public void hideEmptyView() {
        hideLoading();
    }

    /**
     * One of EmptyLayoutView's states (0 empty with refresh, 1 login, 3 pay, 4 empty, 5 topic
     * empty, 6 follow, 7 nothing today) with its message.
     */
    public void showState(int state, String message) {
        if (mEmptyLayoutView != null) mEmptyLayoutView.showState(state, message);
    }

    public void showState(int state) {
        showState(state, null);
    }

    public void showStateView(int state) {
        showState(state, null);
    }

    public void showStateView(int state, String message) {
        showState(state, message);
    }

    public void showStatusView(int state) {
        showState(state, null);
    }

    public void showStatus(int state, String message) {
        showState(state, message);
    }

    public void showStateMessage(int state, String message) {
        showState(state, message);
    }

    public void showErrorLayout(int state) {
        showState(state, null);
    }

    public void showErrorType(int state) {
        showState(state, null);
    }

    public void showEmpty(String message) {
        showState(4, message);
    }

    public void showEmpty() {
        showState(4, null);
    }

    public void showEmptyView(int state, String message) {
        showState(state, message);
    }

    public void showEmptyView(String message) {
        showState(4, message);
    }

    public void showEmptyView() {
        showState(4, null);
    }

    public void showEmptyLayout(int state, String message) {
        showState(state, message);
    }

    public void showEmptyText(String message) {
        showState(4, message);
    }

    public void showEmptyMessage(String message) {
        showState(4, message);
    }

    public void showEmptyState() {
        showState(4, null);
    }

    public void showError(ApiException e) {
        if (mEmptyLayoutView != null) mEmptyLayoutView.showApiError(e);
    }

    public void showErrorView(ApiException e) {
        showError(e);
    }

    public void showErrorLayout(ApiException e) {
        showError(e);
    }

    public void showApiError(ApiException e) {
        showError(e);
    }

    public void onLoadError(ApiException e) {
        showError(e);
    }

    /* ********** EmptyLayoutView.OnRetryListener ********** */

    /**
     * The retry button of an error or empty-with-refresh state: loads again through
     * {@link #onReload()}.
     */
    @Override
    public void onRetry() {
        onReload();
    }

    /**
     * The button of the other states (login, pay, follow).
     */
    @Override
    public void onStateClick(int state) {
        onRequestResult(state);
        onEmptyLayoutClick(state);
    }

    public void onEmptyLayoutClick(int state) {
    }

    public void onReload() {
    }

    public void onRequestResult(int state) {
    }
}
