/*
 * Shows a row of pages, one per image URL, over a row of dots. setImagesUrl fills the shared
 * imageUrls list, which the pager's adapter reads. With more than one image the adapter reports
 * many copies of the list and maps each page back to an image by the remainder, so paging seems
 * endless in both directions. Auto play runs as a task on the main-thread handler that moves one
 * page on and posts itself again. The stopped flag records whether that task should be running, so
 * a touch or a detach and re-attach can pause it and resume it.
 */
package com.sina.anime.view.banner;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.os.Looper;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * Image banner: pages of images loaded from URLs, one dot per image at the bottom, endless
 * paging and optional auto play. A touch pauses auto play until the finger lifts.
 */
public class FlyBanner extends RelativeLayout {

    public interface OnItemClickListener {
        void onItemClick(int position);
    }

    private static final long AUTO_PLAY_INTERVAL = 3000;
    /**
     * With more than one image the pager holds this many copies, starting in the middle.
     */
    private static final int LOOP_COPIES = 1000;

    private final ViewPager viewPager;
    private final LinearLayout pointsLayout;
    private final List<String> imageUrls = new ArrayList<>();
    private final Handler handler = new Handler(Looper.getMainLooper());
    /**
     * Posts itself again after each step, so one post keeps paging until the task's callbacks are
     * removed; the chain ends once the list holds one image or none.
     */
    private final Runnable autoPlayTask = new Runnable() {
        @Override
        public void run() {
            if (imageUrls.size() > 1) {
                viewPager.setCurrentItem(viewPager.getCurrentItem() + 1, true);
                handler.postDelayed(this, AUTO_PLAY_INTERVAL);
            }
        }
    };
    private OnItemClickListener onItemClickListener;
    private boolean autoPlayAble = false;
    /**
     * Only startAutoPlay clears this, and only stopAutoPlay sets it; a detach leaves it as it is.
     */
    private boolean stopped = true;
    /**
     * True only when a touch paused a banner that was playing, so lifting the finger never starts
     * a banner that was stopped before.
     */
    private boolean pausedByTouch = false;
    private final int pointSize;

    public FlyBanner(Context context) {
        this(context, null);
    }

    public FlyBanner(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlyBanner(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        float density = getResources().getDisplayMetrics().density;
        // 6dp; at density 3 this gives 18 pixels.
        pointSize = (int) (6 * density);
        viewPager = new ViewPager(context);
        viewPager.setAdapter(new BannerAdapter());
        viewPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updatePoints();
            }
        });
        addView(viewPager, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        pointsLayout = new LinearLayout(context);
        pointsLayout.setGravity(Gravity.CENTER);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        lp.addRule(ALIGN_PARENT_BOTTOM);
        lp.bottomMargin = (int) (8 * density);
        addView(pointsLayout, lp);
    }

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.onItemClickListener = listener;
    }

    public void setAutoPlayAble(boolean autoPlayAble) {
        this.autoPlayAble = autoPlayAble;
        if (!autoPlayAble) stopAutoPlay();
    }

    /**
     * Replaces the images; the banner starts again at the first one.
     */
    public void setImagesUrl(List<String> urls) {
        stopAutoPlay();
        imageUrls.clear();
        if (urls != null) imageUrls.addAll(urls);
        // getItemPosition answers POSITION_NONE, so this drops every page and builds them again
        // from the new list.
        viewPager.getAdapter().notifyDataSetChanged();
        int count = imageUrls.size();
        // Starts in the middle copy at a multiple of count, which is the first image: 3 images
        // give 3000 pages, and the start is 1500, where 1500 % 3 is 0.
        viewPager.setCurrentItem(count > 1 ? count * (LOOP_COPIES / 2) : 0, false);
        pointsLayout.removeAllViews();
        if (count > 1) {
            for (int i = 0; i < count; i++) {
                View point = new View(getContext());
                LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(pointSize, pointSize);
                // Half a dot on each side, so neighbouring dots are one dot width apart.
                lp.leftMargin = lp.rightMargin = pointSize / 2;
                pointsLayout.addView(point, lp);
            }
        }
        // Runs after the dots are rebuilt, because the page change above may have coloured the old
        // dots.
        updatePoints();
        startAutoPlay();
    }

    private void updatePoints() {
        int count = pointsLayout.getChildCount();
        if (count == 0) return;
        // The dot count equals the image count, so the remainder gives the image index on every
        // copy.
        int current = viewPager.getCurrentItem() % count;
        for (int i = 0; i < count; i++) {
            GradientDrawable dot = new GradientDrawable();
            dot.setShape(GradientDrawable.OVAL);
            dot.setColor(i == current ? 0xFFFFFFFF : 0x80FFFFFF);
            pointsLayout.getChildAt(i).setBackgroundDrawable(dot);
        }
    }

    /**
     * Starts paging every three seconds; needs auto play to be allowed and more than one image.
     */
    public void startAutoPlay() {
        if (!autoPlayAble || imageUrls.size() <= 1) return;
        // Removes any task already waiting, so repeated calls never leave two chains paging at
        // once.
        handler.removeCallbacks(autoPlayTask);
        handler.postDelayed(autoPlayTask, AUTO_PLAY_INTERVAL);
        stopped = false;
    }

    public void stopAutoPlay() {
        handler.removeCallbacks(autoPlayTask);
        stopped = true;
    }

    public boolean isStopped() {
        return stopped;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                // A touch on a stopped banner leaves it stopped.
                if (!stopped) {
                    pausedByTouch = true;
                    stopAutoPlay();
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (pausedByTouch) {
                    pausedByTouch = false;
                    startAutoPlay();
                }
                break;
            default:
                break;
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the posts but keeps stopped as it was, so onAttachedToWindow can tell whether to
        // resume.
        handler.removeCallbacks(autoPlayTask);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (!stopped) startAutoPlay();
    }

    private class BannerAdapter extends PagerAdapter {
        @Override
        public int getCount() {
            int count = imageUrls.size();
            // A single image gives one page and no looping; an empty list gives no pages, so
            // instantiateItem never divides by zero.
            return count > 1 ? count * LOOP_COPIES : count;
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public int getItemPosition(Object object) {
            return POSITION_NONE;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The same remainder that updatePoints uses: page 1501 of 3 images shows the second
            // image, index 1.
            final int realPosition = position % imageUrls.size();
            ImageView imageView = new ImageView(container.getContext());
            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
            imageView.setOnClickListener(v -> {
                if (onItemClickListener != null) onItemClickListener.onItemClick(realPosition);
            });
            container.addView(imageView);
            Glide.with(container.getContext()).load(imageUrls.get(realPosition)).centerCrop().into(imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
