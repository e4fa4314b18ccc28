/*
 * Serves as the pull-to-refresh header, and its own RecyclerView layout height is its visible
 * height, starting at 0. The owning list passes finger moves to onMove and the lift to
 * releaseAction; these resize the header and switch between the NORMAL and RELEASE_TO_REFRESH
 * texts. REFRESHING animates the header to its content height, and a release while refreshing
 * returns it there. refreshComplete shows DONE, animates the header closed after 200 ms and
 * returns to NORMAL 300 ms later. Every height change goes through setVisibleHeight, which reports
 * a closing fraction to the listener.
 */
package com.sina.anime.widget.xrv;

import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.widget.xrv.progressindicator.ProgressIndicator;

/**
 * Pull-to-refresh header of XRecyclerView. Its visible height follows the pull; released beyond
 * the content height it turns to refreshing and stays open until refreshComplete.
 */
public class PullDownHeader extends LinearLayout {

    /**
     * The values are ordered: onMove and releaseAction compare with <= and <, so only states below
     * STATE_REFRESHING are changed by a pull.
     */
    public static final int STATE_NORMAL = 0;
    public static final int STATE_RELEASE_TO_REFRESH = 1;
    public static final int STATE_REFRESHING = 2;
    public static final int STATE_DONE = 3;

    /**
     * Told of every height change: 1 while the header is closed, falling to 0 once it is pulled
     * open to its full content height.
     */
    public interface HeaderPullDownListener {
        void onPullDown(float currentPullY);
    }

    private final LinearLayout container;
    private final ProgressIndicator progressView;
    private final TextView statusText;
    /**
     * The content height from the dimension, which is both the distance a pull must pass and the
     * height held while refreshing.
     */
    private final int measuredHeight;
    private int state = STATE_NORMAL;
    private HeaderPullDownListener pullDownListener;
    private ValueAnimator heightAnimator;

    public PullDownHeader(Context context) {
        super(context);
        setOrientation(VERTICAL);
        // The container has a fixed height, so a partly open header shows the lower part of the
        // content, next to the first list row.
        setGravity(Gravity.BOTTOM);
        measuredHeight = getResources().getDimensionPixelSize(R.dimen.xrv_header_height);

        container = new LinearLayout(context);
        container.setOrientation(HORIZONTAL);
        container.setGravity(Gravity.CENTER);
        progressView = new ProgressIndicator(context);
        TypedValue value = new TypedValue();
        // The indicator is tinted only when the theme defines the attribute; otherwise it keeps
        // its own colour.
        if (context.getTheme().resolveAttribute(com.raltalix.swiper.R.attr.colorBase, value, true)) {
            progressView.setIndicatorColor(value.data);
        }
        progressView.setDefSize(getResources().getDimensionPixelSize(R.dimen.progress_footer_size));
        progressView.setVisibility(GONE);
        LayoutParams lpProgress = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpProgress.rightMargin = (int) (8 * getResources().getDisplayMetrics().density);
        container.addView(progressView, lpProgress);
        statusText = new TextView(context);
        statusText.setTextColor(ContextCompat.getColor(context, R.color.text_color_normal));
        statusText.setTextSize(TypedValue.COMPLEX_UNIT_PX, getResources().getDimension(R.dimen.textsize_14));
        statusText.setText(R.string.xrv_pull_to_refresh);
        container.addView(statusText);
        addView(container, new LayoutParams(LayoutParams.MATCH_PARENT, measuredHeight));

        // Starts closed at height 0, and getVisibleHeight reads this height, so these layout
        // params must exist before any height call.
        setLayoutParams(new RecyclerView.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, 0));
    }

    public void setOnHeaderPullDownListener(HeaderPullDownListener listener) {
        this.pullDownListener = listener;
    }

    public int getState() {
        return state;
    }

    public void setState(int state) {
        // The early return keeps a repeated STATE_REFRESHING from restarting the open animation.
        if (state == this.state) return;
        switch (state) {
            case STATE_REFRESHING:
                progressView.setVisibility(VISIBLE);
                statusText.setText(R.string.xrv_refreshing);
                // Opening to the content height also covers a refresh started in code while the
                // header is closed.
                smoothScrollTo(measuredHeight);
                break;
            case STATE_DONE:
                progressView.setVisibility(GONE);
                statusText.setText(R.string.xrv_refresh_done);
                break;
            case STATE_RELEASE_TO_REFRESH:
                progressView.setVisibility(GONE);
                statusText.setText(R.string.xrv_release_to_refresh);
                break;
            default:
                progressView.setVisibility(GONE);
                statusText.setText(R.string.xrv_pull_to_refresh);
                break;
        }
        this.state = state;
    }

    public int getVisibleHeight() {
        return getLayoutParams().height;
    }

    public int getRefreshHeight() {
        return measuredHeight;
    }

    private void setVisibleHeight(int height) {
        // Clamps at 0, so a fast upward move closes the header instead of giving a negative
        // height.
        if (height < 0) height = 0;
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.height = height;
        setLayoutParams(lp);
        if (pullDownListener != null) {
            // With a content height of 100 px, a height of 40 reports 0.6; a height of 150 reports
            // 0 because the ratio is capped at 1.
            pullDownListener.onPullDown(1f - Math.min(1f, (float) height / measuredHeight));
        }
    }

    /**
     * Follows a finger move of delta pixels (already damped by the caller).
     */
    public void onMove(float delta) {
        // Only a downward move can open a closed header; once open, moves in either direction
        // resize it.
        if (getVisibleHeight() > 0 || delta > 0) {
            setVisibleHeight((int) delta + getVisibleHeight());
            // While REFRESHING or DONE, only the height follows the finger and the text stays.
            if (state <= STATE_RELEASE_TO_REFRESH) {
                // Crossing the content height switches the text: 101 of 100 px shows the release
                // text, and 100 shows the pull text.
                setState(getVisibleHeight() > measuredHeight ? STATE_RELEASE_TO_REFRESH : STATE_NORMAL);
            }
        }
    }

    /**
     * Ends a pull. Returns true when the pull went past the content height and a refresh starts.
     */
    public boolean releaseAction() {
        boolean startsRefresh = false;
        // Only a pull past the threshold from NORMAL or RELEASE_TO_REFRESH starts a refresh; a
        // release during REFRESHING or DONE returns false.
        if (getVisibleHeight() > measuredHeight && state < STATE_REFRESHING) {
            setState(STATE_REFRESHING);
            startsRefresh = true;
        }
        // A refreshing header settles back to its content height, and any other state closes it.
        smoothScrollTo(state == STATE_REFRESHING ? measuredHeight : 0);
        return startsRefresh;
    }

    /**
     * Shows the done text briefly, then closes.
     */
    public void refreshComplete() {
        // A header that is closed and in NORMAL has nothing to show or close.
        if (state == STATE_NORMAL && getVisibleHeight() == 0) return;
        setState(STATE_DONE);
        postDelayed(this::reset, 200);
    }

    private void reset() {
        // A refresh started again within the delay keeps the header open.
        if (state != STATE_DONE) return;
        smoothScrollTo(0);
        // The 300 ms wait matches the close animation, so the pull text returns once the header is
        // shut, unless a new refresh changed the state meanwhile.
        postDelayed(() -> {
            if (state == STATE_DONE) setState(STATE_NORMAL);
        }, 300);
    }

    private void smoothScrollTo(int destHeight) {
        // Cancels the previous animator so its updates stop competing with the new target; the new
        // animator starts from the current height.
        if (heightAnimator != null) heightAnimator.cancel();
        heightAnimator = ValueAnimator.ofInt(getVisibleHeight(), destHeight);
        heightAnimator.setDuration(300);
        heightAnimator.addUpdateListener(animation -> setVisibleHeight((int) animation.getAnimatedValue()));
        heightAnimator.start();
    }
}
