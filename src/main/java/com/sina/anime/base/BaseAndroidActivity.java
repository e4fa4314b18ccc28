package com.sina.anime.base;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.kanmanhuan.migu.R;
import com.sina.anime.view.EmptyLayoutView;
import com.sina.anime.widget.statusbar.StatusBarHelper;

import java.util.List;

import pub.devrel.easypermissions.EasyPermissions;

import sources.retrofit2.exception.ApiException;

/**
 * Activity with a layout of its own: onCreate sets {@link #getLayoutId2()}, binds the views
 * (ButterKnife) and calls {@link #initViews()}. A layout may hold an EmptyLayoutView
 * (R.id.emptyLayout) for the loading, empty and error states, whose retry button comes back to
 * {@link #onRetry()}, and a line under the title bar (R.id.titleViewLine). Permission results go
 * through EasyPermissions to the PermissionCallbacks and the @AfterPermissionGranted methods.
 */
public abstract class BaseAndroidActivity extends BaseActivity implements EasyPermissions.PermissionCallbacks,
        EmptyLayoutView.OnRetryListener {
    protected final String TAG = getClass().getSimpleName();

    protected Context mContext;
    /**
     * The page name when the activity was created, used as a log tag.
     */
    protected String pageName;
    /**
     * The root of the inflated layout.
     */
    protected View contentView;

    public EmptyLayoutView mEmptyLayoutView;
    public View titleViewLine;

    private Unbinder unbinder;
    private boolean pageDestroyed = false;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mContext = this;
        pageName = getPageName();
        setContentView(getLayoutId2());
        contentView = ((ViewGroup) findViewById(android.R.id.content)).getChildAt(0);
        unbinder = ButterKnife.bind(this);
        if (mEmptyLayoutView != null) {
            mEmptyLayoutView.setOnReTryListener(this);
        }
        initViews();
    }

    @Override
    protected void onDestroy() {
        pageDestroyed = true;
        super.onDestroy();
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
    }

    /**
     * The page's layout; pages may give it as {@link #getLayoutResId()} instead.
     */
    protected int getLayoutId2() {
        return getLayoutResId();
    }

    protected int getLayoutResId() {
        return 0;
    }

    protected abstract void initViews();

    public abstract String getPageName();

    @Override
    protected void onResume() {
        super.onResume();
        onPageShow();
    }

    /**
     * Each time the page comes to the front.
     */
    protected void onPageShow() {
    }

    /**
     * Overridden by pages that turn it off; nothing in the base reads it.
     */
    public boolean isFeatureEnabled() {
        return true;
    }

    /**
     * Overridden by pages that turn it off; nothing in the base reads it.
     */
    public boolean isDefaultBehaviorEnabled() {
        return true;
    }

    public boolean isPageDestroyed() {
        return pageDestroyed;
    }

    /**
     * True when results must not touch the views any more: finishing or destroyed.
     */
    public boolean isPageInvalid() {
        return isFinishing() || pageDestroyed;
    }

    public String getPageTag() {
        return getPageName2();
    }

    public String getPageInfo() {
        return getPageName2();
    }

    /* ********** toolbar ********** */

    protected void initToolbar(Toolbar toolbar, String title) {
        initToolbar(toolbar, title, true);
    }

    /**
     * Shows the title in the toolbar's R.id.toolbarTitle (or as the toolbar title when it has
     * none); with showBack the navigation icon closes the page.
     */
    protected void initToolbar(Toolbar toolbar, String title, boolean showBack) {
        if (toolbar == null) return;
        toolbar.setTitle("");
        setToolbarTitle(toolbar, title);
        if (showBack) {
            toolbar.setNavigationIcon(R.mipmap.icon_back_black);
            toolbar.setNavigationOnClickListener(v -> onBackPressed());
        }
    }

    protected void setupToolbar(Toolbar toolbar, String title) {
        initToolbar(toolbar, title, true);
    }

    protected void setToolbar(Toolbar toolbar, String title) {
        initToolbar(toolbar, title, true);
    }

    protected void setToolbarTitle(Toolbar toolbar, String title) {
        if (toolbar == null) return;
        View titleView = toolbar.findViewById(R.id.toolbarTitle);
        if (titleView instanceof TextView) {
            ((TextView) titleView).setText(title == null ? "" : title);
        } else {
            toolbar.setTitle(title);
        }
    }

    public void showTitleLine() {
        showViews(titleViewLine);
    }

    public void hideTitleLine() {
        hideViews(titleViewLine);
    }

    /* ********** views ********** */

    public void showViews(View... views) {
        setVisibility(View.VISIBLE, views);
    }

    public void hideViews(View... views) {
        setVisibility(View.GONE, views);
    }

    /**
     * Entries for features this build does not offer (e.g. Huawei sign-in) are hidden.
     */
    public void initExtraViews(View... views) {
        hideViews(views);
    }

    /**
     * With a translucent status bar the views (a toolbar) are moved below it.
     */
    public void setStatusBarViews(View... views) {
        if ((getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS) == 0 || views == null) {
            return;
        }
        int statusBarHeight = StatusBarHelper.getStatusBarHeight(this);
        for (View view : views) {
            if (view != null) {
                view.setPadding(view.getPaddingLeft(), view.getPaddingTop() + statusBarHeight,
                        view.getPaddingRight(), view.getPaddingBottom());
            }
        }
    }

    /**
     * The splash ad: its image, the skip button and the bottom bar come into view.
     */
    public void showSplashAd(ImageView adImage, TextView skipButton, ImageView bottomBar) {
        showViews(adImage, skipButton, bottomBar);
    }

    private static void setVisibility(int visibility, View... views) {
        if (views == null) return;
        for (View view : views) {
            if (view != null) view.setVisibility(visibility);
        }
    }

    /* ********** loading, empty and error states ********** */

    /**
     * Loading state: the empty layout shows its progress.
     */
    public void showEmptyView() {
        if (mEmptyLayoutView != null) mEmptyLayoutView.showProgress();
    }

    public void hideEmptyView() {
        if (mEmptyLayoutView != null) mEmptyLayoutView.dismiss();
    }

    @Override
    public void setShowLoading(boolean showLoading) {
        if (showLoading) {
            showEmptyView();
        } else {
            hideEmptyView();
        }
    }

    public void showEmptyMessage(String message) {
        showState(4, message);
    }

    /**
     * Empty state with the message; with retry the button asks again (state 0).
     */
    public void showEmptyMessage(String message, boolean retry) {
        showState(retry ? 0 : 4, message);
    }

    public void showEmptyText(String message) {
        showState(4, message);
    }

    public void showState(int state) {
        showState(state, null);
    }

    /**
     * One of EmptyLayoutView's states (0 empty with refresh, 1 login, 3 pay, 4 empty, 5 topic
     * empty, 6 follow, 7 nothing today) with its message.
     */
    public void showState(int state, String message) {
        if (mEmptyLayoutView != null) mEmptyLayoutView.showState(state, message);
    }

    public void showStateView(int state) {
        showState(state, null);
    }

    public void showStateViewWithHint(int state, String hint) {
        showState(state, hint);
    }

    public void showEmptyPage(int state, String message) {
        showState(state, message);
    }

    public void showEmptyLayout(int state, String message) {
        showState(state, message);
    }

    public void showEmptyState() {
        showState(4, null);
    }

    public void showEmptyState(int state, String message) {
        showState(state, message);
    }

    /**
     * The error state for a failure, or the empty state without one.
     */
    public void showEmptyState(ApiException e) {
        if (e == null) {
            showEmptyState();
        } else {
            showErrorView(e);
        }
    }

    /**
     * Error state with a retry button for the given failure.
     */
    public void showErrorView(ApiException e) {
        if (mEmptyLayoutView != null) mEmptyLayoutView.showApiError(e);
    }

    public void showErrorPage(ApiException e) {
        showErrorView(e);
    }

    public void showErrorLayout(ApiException e) {
        showErrorView(e);
    }

    public void showApiError(ApiException e) {
        showErrorView(e);
    }

    public void handleApiError(ApiException e) {
        showErrorView(e);
    }

    public void showError(ApiException e) {
        showErrorView(e);
    }

    public void showErrorMessage(String message) {
        if (mEmptyLayoutView != null) mEmptyLayoutView.showErrorText(message);
    }

    public void showErrorState(String message) {
        showErrorMessage(message);
    }

    public void showErrorText(String message) {
        showErrorMessage(message);
    }

    /**
     * Error state with the default network-failure text.
     */
    public void showDefaultError() {
        showErrorMessage(null);
    }

    public void hideError() {
        hideEmptyView();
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
    }

    protected void onReload() {
    }

    /* ********** permissions ********** */

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        EasyPermissions.onRequestPermissionsResult(requestCode, permissions, grantResults, this);
    }

    @Override
    public void onPermissionsGranted(int requestCode, List<String> perms) {
    }

    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        onPermissionsDeniedExtra();
    }

    /**
     * Runs for every denial after the base handling.
     */
    protected void onPermissionsDeniedExtra() {
    }
}
