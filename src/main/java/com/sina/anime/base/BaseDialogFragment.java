package com.sina.anime.base;

import android.app.Activity;
import android.app.Dialog;
import android.app.DialogFragment;
import android.content.Context;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import butterknife.ButterKnife;
import butterknife.Unbinder;

import com.sina.anime.base.callback.DisposableCollector;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * Framework dialog fragment (shown with an Activity's getFragmentManager()) built from hooks: the
 * theme ({@link #getStyle()}), the layout ({@link #getLayoutId()}, bound with ButterKnife), the
 * window set-up ({@link #initWindow(Window)}) and the views ({@link #initViews(View)}).
 */
public abstract class BaseDialogFragment extends DialogFragment implements DisposableCollector {
    /**
     * The inflated layout; null before onCreateView.
     */
    protected View rootView;
    private CompositeDisposable disposables;
    private Unbinder unbinder;

    @SuppressWarnings("deprecation")
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        onAttachContext(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, getStyle());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        beforeInflate();
        rootView = inflater.inflate(getLayoutId(), container, false);
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(view);
    }

    @SuppressWarnings("deprecation")
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        // The dialog holds the content view from here on, so its window can be laid out.
        super.onActivityCreated(savedInstanceState);
        Dialog dialog = getDialog();
        if (dialog != null && dialog.getWindow() != null) {
            initWindow(dialog.getWindow());
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // The bound views go with the view: a dialog shown again binds a new one (CommentSendDialog
        // keeps a reply target set while unbound for its next onResume).
        if (unbinder != null) {
            unbinder.unbind();
            unbinder = null;
        }
        // Subscriptions added through add live as long as the view.
        if (disposables != null && !disposables.isDisposed()) {
            disposables.dispose();
            disposables = null;
        }
    }

    @Override
    public void add(Disposable disposable) {
        if (disposable == null) return;
        if (disposables == null) disposables = new CompositeDisposable();
        disposables.add(disposable);
    }

    public void addDisposable(Disposable disposable) {
        add(disposable);
    }

    protected abstract int getLayoutId();

    /**
     * The dialog theme (a style resource).
     */
    protected abstract int getStyle();

    protected abstract void onAttachContext(Context context);

    protected abstract void initWindow(Window window);

    protected abstract void initViews(View rootView);

    /**
     * Runs just before the layout is inflated, e.g. to read the arguments.
     */
    protected void beforeInflate() {
    }

    /**
     * Full width at the bottom of the screen, as high as the content.
     */
    protected void setBottomLayoutParams(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.WRAP_CONTENT;
        params.gravity = Gravity.BOTTOM;
        window.setAttributes(params);
    }

    /**
     * The whole screen.
     */
    protected void setMatchParent(Window window) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = WindowManager.LayoutParams.MATCH_PARENT;
        params.height = WindowManager.LayoutParams.MATCH_PARENT;
        window.setAttributes(params);
    }

    /**
     * The whole screen, over the status bar.
     */
    protected void setFullScreen(Window window) {
        setMatchParent(window);
        window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
    }

    protected void setSoftInputMode(Window window, int mode) {
        window.setSoftInputMode(mode);
    }

    /**
     * The given width and height in pixels (or a LayoutParams constant), e.g. the share sheet's
     * screen width less its margins.
     */
    protected void setWindowSize(Window window, int width, int height) {
        WindowManager.LayoutParams params = window.getAttributes();
        params.width = width;
        params.height = height;
        window.setAttributes(params);
    }
}
