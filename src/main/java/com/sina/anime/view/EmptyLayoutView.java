/*
 * Overlays a page with a loading indicator, an error panel or one of several empty or prompt
 * panels by switching the visibility of the progress view, the empty group and the black view. The
 * state field records what the panel's single button means: for -1 or 0 it restarts loading and
 * calls onRetry, and any other state goes to onStateClick. When the autoLoad attribute is set, the
 * plain progress bar is replaced by a reader layout whose seek bar moves in two phases.
 * startProgressAnimation first fills it to 1600 of 2000, then finishProgress runs it to 2000,
 * dismisses the overlay, pauses the reader and may show a help dialog. finishProgress may arrive
 * before the first phase ends, and the loadingFinished flag defers it until that phase completes.
 */
package com.sina.anime.view;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.support.design.widget.CoordinatorLayout;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.WindowManager;
import android.view.animation.AccelerateDecelerateInterpolator;
import android.view.animation.AccelerateInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.kanmanhuan.migu.R;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.ui.dialog.reader.ReaderHelpDialog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.PrefsUtils;
import com.sina.anime.widget.statusbar.StatusBarHelper;

import sources.retrofit2.exception.ApiException;

public class EmptyLayoutView extends RelativeLayout {
    @BindView(R.id.imgBack)
    View mImgBack;
    @BindView(R.id.progressBar)
    public View mProgressBar;
    @BindView(R.id.textEmpty)
    public TextView mTextEmpty;
    @BindView(R.id.emptyGroup)
    View mEmptyGroupView;
    @BindView(R.id.blackView)
    View mBlackView;
    @BindView(R.id.btnMultiFunction)
    public StateButton mBtnMultiFunction;

    private OnRetryListener retryListener;
    private OnDismissListener dismissListener;

    /**
     * Starts at 4, the empty state with no button. Error methods set -1, and showState stores
     * whatever value it is given.
     */
    private int state = 4;

    private AnimationDrawable progressDrawable;
    private ValueAnimator animator;
    SeekBar seekBar;
    TextView loadingText;
    /**
     * Total length of the reader progress run in milliseconds. The first phase uses 80% of it and
     * the second phase about 20%.
     */
    private long delayTime;
    /**
     * Set when finishProgress arrives before the seek bar reaches 1600, so the first phase starts
     * the second phase on its last frame.
     */
    private boolean loadingFinished = false;
    private boolean autoLoad;  // uses the comic reader progress layout

    public EmptyLayoutView(Context context) {
        this(context, null);
    }

    public EmptyLayoutView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public EmptyLayoutView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        LayoutInflater inflater = LayoutInflater.from(context);
        // Binding must happen before the button listener is attached below, because
        // mBtnMultiFunction is null until then.
        ButterKnife.bind(inflater.inflate(getLayoutId(), this, true));

        // Being clickable lets the overlay absorb touches so views underneath cannot be tapped
        // through it.
        setClickable(true);

        mBtnMultiFunction.setOnClickListener(view -> {
            switch (state) {
                case -1:
                // In autoLoad mode a retry reruns the reader animation with the last delayTime. If
                // no run has happened yet, that value is 0 and startProgressAnimation substitutes
                // 500.
                case 0:
                    if (!autoLoad)
                        showProgress();
                    else
                        startProgressAnimation(delayTime);
                    if (retryListener != null)
                        retryListener.onRetry();
                    break;
                default:
                    if (retryListener != null)
                        retryListener.onStateClick(state);
                    break;
            }
        });

        // autoLoad is read after binding so inflateReaderProgress can remove the already bound
        // progress bar.
        if (attrs != null) {
            TypedArray attributeArray = getContext().obtainStyledAttributes(attrs, com.sina.anime.R.styleable.EmptyLayoutView);
            autoLoad = attributeArray.getBoolean(0, false);
            if (autoLoad) {
                inflateReaderProgress();
            }
            attributeArray.recycle();
        }
    }

    public int getLayoutId() {
        return R.layout.load_state_layout;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        ViewParent parent = getParent();
        // Walks up the ancestors. The loop exits with parent non-null only if a CoordinatorLayout
        // was found, and in that case the overlay stops absorbing clicks.
        while (parent != null) {
            if (parent instanceof CoordinatorLayout) {
                break;
            }
            parent = parent.getParent();
        }
        if (parent != null) {
            setClickable(false);
        }
    }

    public interface OnDismissListener {
        void onDismiss();
    }

    public interface OnRetryListener {
        void onRetry();

        /**
         * Both hooks have empty defaults, so a listener only has to implement onRetry.
         */
        default void onStateClick(int state) {
        }

        default void onRetryCount(int retryCount) {
        }
    }


    /**
     * Does not change state. The button is hidden along with the empty group, so the stored state
     * matters again only when a panel is next shown.
     */
    public void showProgress() {
        if (progressDrawable != null)
            progressDrawable.start();
        setVisibility(View.VISIBLE);

        mBlackView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.VISIBLE);
        mEmptyGroupView.setVisibility(View.GONE);
    }

    public void showError(String errorString, boolean showRetry) {
        if (progressDrawable != null)
            progressDrawable.stop();

        // State -1 makes the button restart loading and call onRetry.
        state = -1;
        setVisibility(View.VISIBLE);

        mBlackView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mEmptyGroupView.setVisibility(View.VISIBLE);
        if (showRetry)
            mBtnMultiFunction.setVisibility(View.VISIBLE);
        else
            mBtnMultiFunction.setVisibility(View.GONE);
        mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_net_error, 0, 0);

        // A null or empty message falls back to the generic request-failure string.
        if (!TextUtils.isEmpty(errorString))
            mTextEmpty.setText(errorString);
        else
            mTextEmpty.setText(AppUtils.getString(R.string.error_http_fail));
        // With showRetry false the button keeps its previous text, but it is hidden anyway.
        if (showRetry)
            mBtnMultiFunction.setText(R.string.empty_refresh);
    }

    /**
     * Behaves like showError with showRetry true: the button is always shown with the refresh
     * label.
     */
    public void showErrorText(String errorString) {
        if (progressDrawable != null)
            progressDrawable.stop();

        state = -1;
        setVisibility(View.VISIBLE);

        mBlackView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mEmptyGroupView.setVisibility(View.VISIBLE);
        mBtnMultiFunction.setVisibility(View.VISIBLE);

        mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_net_error, 0, 0);

        if (!TextUtils.isEmpty(errorString))
            mTextEmpty.setText(errorString);
        else
            mTextEmpty.setText(AppUtils.getString(R.string.error_http_fail));
        mBtnMultiFunction.setText(R.string.empty_refresh);
    }

    public void showApiError(ApiException error) {
        if (progressDrawable != null)
            progressDrawable.stop();

        state = -1;
        setVisibility(View.VISIBLE);
        mBlackView.setVisibility(View.GONE);
        mProgressBar.setVisibility(View.GONE);
        mEmptyGroupView.setVisibility(View.VISIBLE);
        mBtnMultiFunction.setVisibility(View.VISIBLE);
        mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_net_error, 0, 0);
        // Uses the exception's message when there is one, and the generic failure text when the
        // exception is null or its message is empty.
        if (error != null && !TextUtils.isEmpty(error.getMessage()))
            mTextEmpty.setText(error.getMessage());
        else
            mTextEmpty.setText(AppUtils.getString(R.string.error_http_fail));
        mBtnMultiFunction.setText(R.string.empty_refresh);
    }


    public void showEmpty(String msg) {
        showState(4, msg);
    }

    public void showState(int state, String msg) {
        if (progressDrawable != null)
            progressDrawable.stop();

        setVisibility(View.VISIBLE);

        mBlackView.setVisibility(View.GONE);
        this.state = state;
        // States 0, 4 and 5 fall back to the default text for an empty msg, and state 6 shows msg
        // as given. States 1, 3 and 7 ignore msg. Any other value, such as 2, only stores the
        // state and shows the panel with the icon and text left from the previous call.
        switch (state) {
            case 0:
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_nothing, 0, 0);
                mTextEmpty.setText(TextUtils.isEmpty(msg) ? AppUtils.getString(R.string.empty_normal) : msg);
                mBtnMultiFunction.setVisibility(View.VISIBLE);
                mBtnMultiFunction.setText(R.string.empty_refresh);
                break;
            case 1:
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_login, 0, 0);
                mTextEmpty.setText(AppUtils.getString(R.string.empty_login));
                mBtnMultiFunction.setText(R.string.login);
                mBtnMultiFunction.setVisibility(View.VISIBLE);
                break;
            case 3:
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_pay, 0, 0);
                mTextEmpty.setText(AppUtils.getString(R.string.empty_go_pay));
                mBtnMultiFunction.setText(R.string.empty_pay);
                // This text color is not reset by the other cases, so it stays on the button after
                // a later switch to another state.
                mBtnMultiFunction.setTextColor(ContextCompat.getColor(getContext(), R.color.bg_pay_text_pre));
                mBtnMultiFunction.setVisibility(View.VISIBLE);
                break;
            case 4:
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.mipmap.ic_empty_nothing, 0, 0);
                mTextEmpty.setText(TextUtils.isEmpty(msg) ? AppUtils.getString(R.string
                        .empty_normal) : msg);
                mBtnMultiFunction.setVisibility(View.GONE);
                break;
            case 5:
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_topic,
                        0, 0);
                mTextEmpty.setText(TextUtils.isEmpty(msg) ? AppUtils.getString(R.string.empty_normal) : msg);
                mBtnMultiFunction.setVisibility(View.GONE);
                break;

            case 6:
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0,
                        R.mipmap.ic_empty_nothing, 0, 0);
                mTextEmpty.setText(msg);
                mBtnMultiFunction.setText("去关注");
                mBtnMultiFunction.setVisibility(View.VISIBLE);
                break;
            case 7:
                mTextEmpty.setCompoundDrawablesWithIntrinsicBounds(0, R.mipmap.ic_empty_tody, 0, 0);
                mTextEmpty.setText(AppUtils.getString(R.string.empty_hot));
                mBtnMultiFunction.setVisibility(View.GONE);
                break;
        }
        mProgressBar.setVisibility(View.GONE);
        mEmptyGroupView.setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        if (progressDrawable != null)
            progressDrawable.stop();
        // Hides the overlay and notifies the listener, but leaves the state and any running
        // animator as they are.
        setVisibility(View.GONE);
        mBlackView.setVisibility(View.GONE);
        if (dismissListener != null)
            dismissListener.onDismiss();
    }

    public boolean isShowing() {
        return getVisibility() == VISIBLE;
    }

    /**
     * True while an empty or error state (not the progress) covers the page.
     */
    public boolean isStatusShowing() {
        return isShowing() && mEmptyGroupView.getVisibility() == VISIBLE;
    }

    public void showLoading() {
        showProgress();
    }

    public void initBackButton() {
        mImgBack.setVisibility(View.VISIBLE);
        mImgBack.setOnClickListener(view -> AppUtils.getActivity(getContext()).finish());

        // On API 19 and later, in a window that is not fullscreen, the back button is pushed below
        // the status bar by adding a top margin equal to its height.
        if (Build.VERSION.SDK_INT >= 19) {
            Activity activity = AppUtils.getActivity(getContext());
            if (activity != null) {
                WindowManager.LayoutParams attr = activity.getWindow().getAttributes();
                if ((attr.flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) == WindowManager.LayoutParams.FLAG_FULLSCREEN)
                    return;

                ViewGroup.LayoutParams layoutParams = mImgBack.getLayoutParams();
                if (layoutParams == null) {
                    layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                }
                ((RelativeLayout.LayoutParams) layoutParams).topMargin = StatusBarHelper.getStatusBarHeight(getContext());
                mImgBack.setLayoutParams(layoutParams);
            }
        }
    }

    public void setOnReTryListener(OnRetryListener retryListener) {
        this.retryListener = retryListener;
    }

    /**
     * Must run before startProgressAnimation or finishProgress, because only this sets seekBar,
     * loadingText and progressDrawable. Reassigning mProgressBar makes every show and hide method
     * toggle the reader layout instead of the default bar.
     */
    public void inflateReaderProgress() {
        removeView(mProgressBar);
        inflate(getContext(), R.layout.progress_comic_reader, this);
        mProgressBar = findViewById(R.id.progressReader);
        mProgressBar.setVisibility(View.GONE);
        loadingText = findViewById(R.id.tvLoading);
        seekBar = findViewById(R.id.seekBar);
        // The range is 0 to 2000: the first phase ends at 1600 and the second phase at 2000.
        seekBar.setMax(2000);
        ImageView imageView = findViewById(R.id.progressImage);
        progressDrawable = (AnimationDrawable) imageView.getDrawable();
    }

    public void startProgressAnimation(long delayTime) {
        // Returns early if the progress layout is already on screen, so a second call does not
        // restart the bar.
        if (mProgressBar.getVisibility() == VISIBLE && getVisibility() == VISIBLE)
            return;
        showProgress();
        loadingFinished = false;
        this.delayTime = delayTime <= 0 ? 500 : delayTime;
        seekBar.setProgress(0);
        animator = ValueAnimator.ofInt(0, 1600);
        // With delayTime 1000, the bar moves from 0 to 1600 in 800 ms with an
        // accelerate-decelerate curve.
        animator.setDuration((long) (this.delayTime * 0.8f));
        animator.setInterpolator(new AccelerateDecelerateInterpolator());
        animator.addUpdateListener(animation -> {
            int value = (int) animation.getAnimatedValue();
            seekBar.setProgress(value);
            updateLoadingText();
            // The value reaches 1600 only on the last frame. If finishProgress came earlier and
            // set loadingFinished, it is called again here and now finds progress at 1600.
            if (value == 1600 && loadingFinished) {
                finishProgress();
            }
        });
        animator.start();
    }

    public void finishProgress() {
        // If the progress layout is not showing, there is nothing to animate, so the overlay is
        // simply hidden.
        if (mProgressBar.getVisibility() != VISIBLE || getVisibility() != VISIBLE) {
            dismiss();
            return;
        }

        if (seekBar.getProgress() == 1600) {
            loadingFinished = false;
            animator = ValueAnimator.ofInt(1600, 2000);
            // With delayTime 1000, the final phase from 1600 to 2000 takes about 200 ms,
            // accelerating toward the end.
            animator.setDuration((long) (delayTime * 0.19999999f));
            animator.setInterpolator(new AccelerateInterpolator());
            animator.addUpdateListener(animation -> {
                int value = (int) animation.getAnimatedValue();
                seekBar.setProgress(value);
                updateLoadingText();
                if (value == 2000) {
                    dismiss();
                    ((ComicReaderActivity) getContext()).pauseReader();
                    // The flag defaults to true, so the help dialog appears on the first completed
                    // load.
                    if (PrefsUtils.getInstance().getBoolean("KEY_FIRSRT_OPEN_READER_ACTIVITY", true)) {
                        new ReaderHelpDialog().show(((ComicReaderActivity) getContext()).getFragmentManager(), ReaderHelpDialog.class.getSimpleName());
                        // Clearing the preference right after showing the dialog keeps later loads
                        // from showing it again.
                        PrefsUtils.getInstance().putBoolean("KEY_FIRSRT_OPEN_READER_ACTIVITY", false);
                    }
                }
                // This runs on every frame of the second phase and keeps the deferred-finish flag
                // cleared.
                loadingFinished = false;
            });
            animator.start();
        } else {
            // The first phase is still running, so the finish is deferred until its last frame.
            loadingFinished = true;
        }
    }

    private void updateLoadingText() {
        // The text follows the bar in bands: below 500, below 1000, below 1500, below 1900, and
        // the rest. For example, 1200 shows the third message.
        int p = seekBar.getProgress();
        if (p >= 0 && p < 500f)
            loadingText.setText(R.string.reader_loading_1);
        else if (p < 1000f)
            loadingText.setText(R.string.reader_loading_2);
        else if (p < 1500)
            loadingText.setText(R.string.reader_loading_3);
        else if (p < 1900)
            loadingText.setText(R.string.reader_loading_4);
        else
            loadingText.setText(R.string.reader_loading_5);
    }

    public void setOnDismissListener(OnDismissListener dismissListener) {
        this.dismissListener = dismissListener;
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Cancelling on detach stops update callbacks that would otherwise dismiss the view and
        // use the hosting activity after the view has left the window.
        if (animator != null)
            animator.cancel();
    }
}
