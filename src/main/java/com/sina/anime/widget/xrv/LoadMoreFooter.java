/*
 * A RecyclerView footer row that shows the list's load-more status in one of four looks: a spinner
 * with loading text, a tappable "load more" text, a text-only end notice, or an end image with
 * text that only shows while the user pulls. setState picks which children are visible, the
 * orientation, the height and whether taps reach the given listener. In state 3 the footer rests
 * at height 0. onPull with a negative dy opens it to expandedHeight, and onRelease animates it
 * back to 0, with the animating flag keeping both from acting mid-animation. setProgressStyle
 * swaps the progress view, and style -1 uses a rotating image whose animator follows window attach
 * and detach.
 */
package com.sina.anime.widget.xrv;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.utils.ColorUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.widget.xrv.progressindicator.ProgressIndicator;

public class LoadMoreFooter extends LinearLayout {

    /**
     * Holds one progress view at a time; setProgressStyle replaces its content through setView.
     */
    private SimpleViewSwitcher progressSwitcher;
    private TextView loadingText;
    private ImageView noMoreImage;

    /**
     * Values 0 to 3 are the cases handled in setState; onPull and onRelease only react when this
     * is 3.
     */
    private int state = 1;

    private String loadingHint;
    private String noMoreHint;
    private String loadingDoneHint;

    private int normalHeight;//footer正常状态高度
    private int loadingHeight;//footer提示视图高度
    private int expandedHeight;//footer展开状态高度

    private int imageSize;

    public LoadMoreFooter(Context context) {
        super(context);
        init();
    }

    /**
     * Null or empty input is ignored and the current text is kept, unlike setLoadingDoneHint,
     * which stores any value.
     */
    public void setNoMoreHint(String hint) {
        if (!TextUtils.isEmpty(hint)) {
            noMoreHint = hint;
        }
    }

    public void setLoadingDoneHint(String hint) {
        loadingDoneHint = hint;
    }

    public void init() {
        setGravity(Gravity.CENTER);
        normalHeight = getResources().getDimensionPixelOffset(R.dimen.filter_item_height);
        loadingHeight = getResources().getDimensionPixelOffset(R.dimen.dimen_110dp);
        // Used only by onPull in state 3. For example, if normalHeight were 48 px and
        // loadingHeight 110 px, expandedHeight would be 158 px.
        expandedHeight = normalHeight + loadingHeight;
        imageSize = ScreenUtils.dpToPx(106);

        // RecyclerView.LayoutParams is used because the footer sits in a RecyclerView as an item;
        // setVisibleHeight later edits these same params in place.
        RecyclerView.LayoutParams lp = new RecyclerView.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, normalHeight);
        setLayoutParams(lp);

        // Children are added as image, progress, then text, so in horizontal mode the spinner sits
        // left of the text and in vertical mode the image sits above it.
        noMoreImage = new ImageView(getContext());
        noMoreImage.setImageResource(R.mipmap.ic_load_nomore);
        LayoutParams lpImage = new LayoutParams(imageSize, imageSize);
        lpImage.bottomMargin = 2;
        noMoreImage.setLayoutParams(lpImage);
        noMoreImage.setVisibility(GONE);
        addView(noMoreImage);

        progressSwitcher = new SimpleViewSwitcher(getContext());
        LayoutParams lpProgress = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        lpProgress.setMargins(0, 0, ScreenUtils.dipToPx(getContext(), 2), 0);
        progressSwitcher.setLayoutParams(lpProgress);
        ProgressIndicator progressView = new ProgressIndicator(getContext());
        progressView.setIndicatorColor(ColorUtils.getAttrColor(getContext(), com.raltalix.swiper.R.attr.colorBase));
        progressView.setIndicatorId(-1);
        progressView.setDefSize(getResources().getDimensionPixelSize(R.dimen.progress_footer_size));
        progressSwitcher.setView(progressView);
        addView(progressSwitcher);

        loadingText = new TextView(getContext());
        loadingText.setTextColor(ContextCompat.getColor(getContext(), R.color.text_color_normal));
        loadingText.setTextSize(TypedValue.COMPLEX_UNIT_PX,
                getContext().getResources().getDimension(R.dimen.textsize_14));
        loadingText.setText(getContext().getText(R.string.listview_loading));
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        loadingText.setLayoutParams(params);
        addView(loadingText);

        // The hints are read from resources here, inside the constructor, so the setters only
        // override them when called after construction.
        loadingHint = getContext().getResources().getString(R.string.listview_loading);
        noMoreHint = getContext().getResources().getString(R.string.nomore_loading);
        loadingDoneHint = getContext().getResources().getString(R.string.listview_more);
    }

    /**
     * Any style other than -1 is passed through as the indicator id of a fresh ProgressIndicator.
     */
    public void setProgressStyle(int style){
        // -1：使用旋转图片作为加载视图
        if (style == -1){
            ImageView progressView = new ImageView(getContext());
            progressView.setImageResource(R.mipmap.ic_loading_footer);
            int w = ScreenUtils.dpToPx(18);
            int h = ScreenUtils.dpToPx(18);
            progressView.setLayoutParams(new ViewGroup.LayoutParams(w, h));
            progressSwitcher.setView(progressView);
            startRotation(progressView);
        }else {
            ProgressIndicator progressView = new ProgressIndicator(getContext());
            progressView.setIndicatorColor(ColorUtils.getAttrColor(getContext(), com.raltalix.swiper.R.attr.colorBase));
            progressView.setIndicatorId(style);
            progressView.setDefSize(getResources().getDimensionPixelSize(R.dimen.progress_footer_size));
            progressSwitcher.setView(progressView);
            // The animator is also dropped, not just cancelled, because onAttachedToWindow
            // restarts any non-null animator that is not running. The next -1 call then builds a
            // new one.
            if (rotateAnimator != null) {
                rotateAnimator.cancel();
                rotateAnimator = null;
            }
        }
    }

    private ObjectAnimator rotateAnimator;
    private void startRotation(ImageView progressView){
        // The animator is created only once. Later calls point it at the new image, reset it to
        // 1000 ms per turn, repeating forever, and start it again.
        if (rotateAnimator == null){
            rotateAnimator = ObjectAnimator.ofFloat(progressView , "rotation" , 0f ,360f);
        }
        // setTarget is needed because a reused animator may still point at an image that was
        // replaced earlier.
        rotateAnimator.setTarget(progressView);
        rotateAnimator.setDuration(1000);
        rotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        rotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        rotateAnimator.start();
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // onDetachedFromWindow cancels the rotation, so this resumes it when the footer is
        // attached again, for example after RecyclerView recycles or rebinds it.
        if (rotateAnimator != null && !rotateAnimator.isStarted()) {
            rotateAnimator.start();
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (rotateAnimator != null) {
            rotateAnimator.cancel();
        }
    }

    /**
     * A state outside 0 to 3 is still stored but changes nothing on screen. The listener is
     * attached only in state 1; every other case clears the click listener, so a tap cannot start
     * a load while loading or at the end of the list.
     */
    public void setState(int state, OnClickListener listener) {
        this.state = state;
        switch (state) {
            case 0: // 加载中
                setVisibleHeight(normalHeight);
                setOrientation(HORIZONTAL);

                progressSwitcher.setVisibility(View.VISIBLE);
                noMoreImage.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(loadingHint);
                setVisibility(View.VISIBLE);

                setOnClickListener(null);
                break;
            case 1: // 加载完成，可点击加载更多
                setVisibleHeight(normalHeight);
                setOrientation(HORIZONTAL);

                progressSwitcher.setVisibility(View.GONE);
                noMoreImage.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(loadingDoneHint);
                setVisibility(View.VISIBLE);

                setOnClickListener(listener);
                break;
            case 2: // 没有更多，仅显示文字
                setVisibleHeight(normalHeight);
                setOrientation(HORIZONTAL);

                progressSwitcher.setVisibility(View.GONE);
                noMoreImage.setVisibility(View.GONE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(noMoreHint);
                setVisibility(View.VISIBLE);

                setOnClickListener(null);
                break;
            case 3: // 没有更多，显示图片，上拉时展开
                // Height 0 hides the footer until onPull opens it. Vertical orientation stacks the
                // image above the text.
                setVisibleHeight(0);
                setOrientation(LinearLayout.VERTICAL);

                progressSwitcher.setVisibility(View.GONE);
                noMoreImage.setVisibility(View.VISIBLE);
                loadingText.setVisibility(View.VISIBLE);
                loadingText.setText(noMoreHint);
                setVisibility(View.VISIBLE);

                setOnClickListener(null);
                break;
            default:
                break;
        }
    }

    /**
     * Needs layout params to be set already, which init does. Width is reset to MATCH_PARENT on
     * each call, along with the new height.
     */
    private void setVisibleHeight(int height) {
        ViewGroup.LayoutParams lp = getLayoutParams();
        lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
        lp.height = height;
        setLayoutParams(lp);
    }

    private int getVisibleHeight() {
        return getLayoutParams().height;
    }

    private boolean animating = false;
    /**
     * The height jumps straight to expandedHeight with no animation. Calls made while a collapse
     * is running are ignored, so the pull cannot fight the animator.
     */
    public void onPull(float dy) {
        if (dy < 0 && state == 3){
            if (!animating) {
                setVisibleHeight(expandedHeight);
            }
        }
    }

    /**
     * 松开手
     */
    public boolean onRelease() {
        // The return value is always false, whatever the state. Outside state 3, and during a
        // running animation, the call does nothing.
        if (state == 3) {
            if (!animating) {
                collapse();
            }
        }
        return false;
    }

    private void collapse() {
        animateHeight(0);
    }

    private void animateHeight(int targetHeight) {
        // Animation starts from the current layout height. For example, from 158 to 0 over 300 ms,
        // each frame writes the interpolated int back through setVisibleHeight.
        ValueAnimator animator = ValueAnimator.ofInt(getVisibleHeight(), targetHeight);
        animator.setDuration(300);
        animator.addUpdateListener(animation -> {
            int height = (Integer) animation.getAnimatedValue();
            setVisibleHeight(height);
        });
        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                // animating is true from start to end; onPull and onRelease check it to skip
                // height changes while the footer is shrinking.
                animating = true;
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                animating = false;
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animator.start();
    }

}
