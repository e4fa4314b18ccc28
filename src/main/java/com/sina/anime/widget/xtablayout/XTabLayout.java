/*
 * Shows a row of tabs that follows a ViewPager and draws a sliding line under the selected tab.
 * The scroll view holds one SlidingTabStrip of TabViews; each Tab owns its TabView, and the layout
 * keeps the tab list and selected tab while the strip keeps the line's position and bounds. A tap
 * goes TabView.performClick, Tab.select, selectTab, which animates the scroll and the line and
 * then calls the listener that moves the pager. Pager drags reach setScrollPosition through
 * PageChangeListener, page changes reach selectTab, and adapter data changes rebuild every tab.
 */
package com.sina.anime.widget.xtablayout;

import android.content.Context;
import android.content.res.ColorStateList;
import android.content.res.TypedArray;
import android.database.DataSetObserver;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.HorizontalScrollView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.kanmanhuan.migu.R;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

/**
 * Row of tabs over a ViewPager with a sliding indicator line under the selected tab. Tabs come
 * from the pager adapter's page titles; a tab may swap its title for a custom view.
 */
public class XTabLayout extends HorizontalScrollView {

    /**
     * Scrollable tabs take their own width and the row scrolls to centre the selected one; fixed
     * tabs share the width and never scroll.
     */
    public static final int MODE_SCROLLABLE = 0;
    public static final int MODE_FIXED = 1;
    /**
     * Milliseconds, used for both the scroll slide and the line slide.
     */
    private static final int ANIMATION_DURATION = 300;

    /**
     * On a change of tab, onTabUnselected for the old tab comes before onTabSelected for the new
     * one.
     */
    public interface OnTabSelectedListener {
        void onTabSelected(Tab tab);

        void onTabUnselected(Tab tab);

        void onTabReselected(Tab tab);
    }

    /**
     * Same order as the strip's children, so a tab's position is also its child index in the
     * strip.
     */
    private final ArrayList<Tab> tabs = new ArrayList<>();
    private final SlidingTabStrip tabStrip;
    /**
     * Null while there are no tabs or after they are cleared.
     */
    private Tab selectedTab;
    private OnTabSelectedListener onTabSelectedListener;
    private ViewPager viewPager;
    private PagerAdapter pagerAdapter;
    private DataSetObserver pagerAdapterObserver;
    private PageChangeListener pageChangeListener;
    /**
     * Created on first use and reused, with new start and end values for each slide.
     */
    private AnimatorCompat scrollAnimator;

    private final ColorStateList tabTextColors;
    private final float tabTextSize;
    private final float tabSelectedTextSize;
    private final boolean tabTextBold;
    private final boolean tabSelectedTextBold;
    private final int tabPaddingStart;
    private final int tabPaddingEnd;
    private final int mode;
    /**
     * Zero or less draws the row unclipped.
     */
    private float clipHeight;

    public XTabLayout(Context context) {
        this(context, null);
    }

    public XTabLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public XTabLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setHorizontalScrollBarEnabled(false);
        tabStrip = new SlidingTabStrip(context);
        // The strip is the scroll view's single child; WRAP_CONTENT width lets it grow past the
        // view in scrollable mode.
        super.addView(tabStrip, 0, new HorizontalScrollView.LayoutParams(
                ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        float density = getResources().getDisplayMetrics().density;
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.XTabLayout, defStyleAttr, 0);
        tabStrip.setIndicatorColor(a.getColor(R.styleable.XTabLayout_xTabIndicatorColor, 0xFFFF6A8C));
        tabStrip.setIndicatorHeight(a.getDimensionPixelSize(R.styleable.XTabLayout_xTabIndicatorHeight, (int) (2 * density)));
        // Zero makes the line as wide as the tab's title.
        tabStrip.setIndicatorWidth(a.getDimensionPixelSize(R.styleable.XTabLayout_xTabIndicatorWidth, 0));
        int textColor = a.getColor(R.styleable.XTabLayout_xTabTextColor, 0xFF999999);
        int selectedColor = a.getColor(R.styleable.XTabLayout_xTabSelectedTextColor, 0xFF333333);
        // The first matching state set wins, so the empty set, which matches any state, must come
        // after state_selected.
        tabTextColors = new ColorStateList(new int[][]{new int[]{android.R.attr.state_selected}, new int[]{}},
                new int[]{selectedColor, textColor});
        tabTextSize = a.getDimension(R.styleable.XTabLayout_xTabTextSize, 14 * getResources().getDisplayMetrics().scaledDensity);
        // The selected size falls back to the normal size.
        tabSelectedTextSize = a.getDimension(R.styleable.XTabLayout_xTabSelectedTextSize, tabTextSize);
        tabTextBold = a.getBoolean(R.styleable.XTabLayout_xTabTextBold, false);
        tabSelectedTextBold = a.getBoolean(R.styleable.XTabLayout_xTabSelectedTextBold, false);
        tabPaddingStart = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabPaddingStart, (int) (12 * density));
        tabPaddingEnd = a.getDimensionPixelSize(R.styleable.XTabLayout_xTabPaddingEnd, (int) (12 * density));
        mode = a.getInt(R.styleable.XTabLayout_xTabMode, MODE_FIXED);
        a.recycle();
        // In fixed mode the tabs share the whole width.
        setFillViewport(mode == MODE_FIXED);
    }

    /**
     * Sets the one listener of tab changes. It replaces the listener that setupWithViewPager set,
     * so it must then change the pager's page itself.
     */
    public void setOnTabSelectedListener(OnTabSelectedListener listener) {
        onTabSelectedListener = listener;
    }

    public int getTabCount() {
        return tabs.size();
    }

    public Tab getTabAt(int index) {
        // Returns null for an index outside the tabs.
        return index >= 0 && index < tabs.size() ? tabs.get(index) : null;
    }

    /**
     * Clips this many pixels off the top of the tab row, for a row sliding under a toolbar.
     */
    public void setClipHeight(float clipHeight) {
        // Skips the redraw when the value is unchanged.
        if (this.clipHeight != clipHeight) {
            this.clipHeight = clipHeight;
            invalidate();
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (clipHeight <= 0) {
            super.draw(canvas);
            return;
        }
        int save = canvas.save();
        // The canvas is in scrolled coordinates, so the visible area starts at getScrollX; with
        // clipHeight 20 and height 48 only the bottom 28 px are drawn.
        canvas.clipRect(getScrollX(), clipHeight, getScrollX() + getWidth(), getHeight());
        super.draw(canvas);
        canvas.restoreToCount(save);
    }

    /**
     * Makes one tab per page of the pager's adapter, keeps the selected tab and the pager's page
     * in step, and rebuilds the tabs when the adapter's data changes.
     */
    public void setupWithViewPager(ViewPager pager) {
        // Unhooks the previous pager and adapter so they no longer drive this layout.
        if (viewPager != null && pageChangeListener != null) {
            viewPager.removeOnPageChangeListener(pageChangeListener);
        }
        if (pagerAdapter != null && pagerAdapterObserver != null) {
            pagerAdapter.unregisterDataSetObserver(pagerAdapterObserver);
        }
        viewPager = pager;
        pagerAdapter = pager == null ? null : pager.getAdapter();
        // A null pager only clears the tabs.
        if (pager == null) {
            removeAllTabs();
            return;
        }
        if (pagerAdapter == null) {
            throw new IllegalArgumentException("ViewPager does not have a PagerAdapter set");
        }
        // A new listener per call; the removal above relies on the field keeping the last one.
        pageChangeListener = new PageChangeListener(this);
        pager.addOnPageChangeListener(pageChangeListener);
        // Replaces any listener set earlier; a tab choice then moves the pager to that page.
        setOnTabSelectedListener(new OnTabSelectedListener() {
            @Override
            public void onTabSelected(Tab tab) {
                viewPager.setCurrentItem(tab.getPosition());
            }

            @Override
            public void onTabUnselected(Tab tab) {
            }

            @Override
            public void onTabReselected(Tab tab) {
            }
        });
        pagerAdapterObserver = new DataSetObserver() {
            @Override
            public void onChanged() {
                // Every data change rebuilds all tabs from the adapter.
                populateFromPagerAdapter();
            }

            @Override
            public void onInvalidated() {
                populateFromPagerAdapter();
            }
        };
        pagerAdapter.registerDataSetObserver(pagerAdapterObserver);
        populateFromPagerAdapter();
    }

    private void populateFromPagerAdapter() {
        removeAllTabs();
        int count = pagerAdapter.getCount();
        for (int i = 0; i < count; i++) {
            Tab tab = new Tab(this, i, pagerAdapter.getPageTitle(i));
            tabs.add(tab);
            tabStrip.addView(tab.view, createTabLayoutParams());
        }
        if (count > 0) {
            // Clamps the pager's item to the last tab, e.g. item 5 with 3 pages selects tab 2.
            int current = Math.min(viewPager.getCurrentItem(), count - 1);
            // selectedTab was cleared above, so this always counts as a new choice and reaches
            // onTabSelected.
            selectTab(tabs.get(current), false);
            // Places the line and scroll directly; before layout the bounds come out as -1 and the
            // strip's onLayout places the line later.
            setScrollPosition(current, 0f, true);
        }
    }

    private LinearLayout.LayoutParams createTabLayoutParams() {
        if (mode == MODE_FIXED) {
            return new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
        }
        return new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT);
    }

    /**
     * Clears the tabs without any onTabUnselected call.
     */
    private void removeAllTabs() {
        tabStrip.removeAllViews();
        tabs.clear();
        selectedTab = null;
    }

    void selectTab(Tab tab, boolean animateIndicator) {
        Tab current = selectedTab;
        // Choosing the current tab again only reports a reselect and changes nothing.
        if (current == tab) {
            if (current != null && onTabSelectedListener != null) {
                onTabSelectedListener.onTabReselected(current);
            }
            return;
        }
        // A null tab gives -1, which leaves every tab unselected.
        int newPosition = tab != null ? tab.position : -1;
        if (animateIndicator && newPosition != -1) {
            // Runs before selectedTab changes and starts the line from its drawn bounds; without
            // animation the line is left to setScrollPosition callers.
            animateToTab(newPosition);
        }
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).view.setSelected(i == newPosition);
        }
        selectedTab = tab;
        if (current != null && onTabSelectedListener != null) {
            onTabSelectedListener.onTabUnselected(current);
        }
        if (tab != null && onTabSelectedListener != null) {
            onTabSelectedListener.onTabSelected(tab);
        }
    }

    /**
     * Moves the indicator and the scroll to a point between tab position and the next one.
     */
    void setScrollPosition(int position, float positionOffset, boolean updateIndicator) {
        // Positions outside the strip's children are ignored.
        if (position < 0 || position >= tabStrip.getChildCount()) return;
        if (updateIndicator) {
            tabStrip.setIndicatorPosition(position, positionOffset);
        }
        // A running scroll slide is stopped so the drag position wins.
        if (scrollAnimator != null && scrollAnimator.isRunning()) {
            scrollAnimator.cancel();
        }
        scrollTo(calculateScrollX(position, positionOffset), 0);
    }

    private void animateToTab(int newPosition) {
        // Jumps instead of animating when not attached, not laid out, or while the line is already
        // sliding.
        if (getWindowToken() == null || getWidth() == 0 || tabStrip.isIndicatorAnimating()) {
            setScrollPosition(newPosition, 0f, true);
            return;
        }
        int startScrollX = getScrollX();
        int targetScrollX = calculateScrollX(newPosition, 0);
        // When the scroll is already in place only the line slides.
        if (startScrollX != targetScrollX) {
            if (scrollAnimator == null) {
                scrollAnimator = AnimatorCompatHelper.create();
                scrollAnimator.setInterpolator(new DecelerateInterpolator());
                scrollAnimator.setDuration(ANIMATION_DURATION);
                scrollAnimator.setUpdateListener(animator -> scrollTo(animator.getAnimatedValue(), 0));
            }
            // Rerange the shared animator for this slide from the current scroll.
            scrollAnimator.setIntValues(startScrollX, targetScrollX);
            scrollAnimator.start();
        }
        tabStrip.animateIndicatorToPosition(newPosition, ANIMATION_DURATION);
    }

    /**
     * The scroll that centres the tab (moved along by the offset towards the next tab).
     */
    private int calculateScrollX(int position, float positionOffset) {
        // Fixed mode never scrolls.
        if (mode != MODE_SCROLLABLE) return 0;
        View selectedChild = tabStrip.getChildAt(position);
        View nextChild = position + 1 < tabStrip.getChildCount() ? tabStrip.getChildAt(position + 1) : null;
        int selectedWidth = selectedChild != null ? selectedChild.getWidth() : 0;
        int nextWidth = nextChild != null ? nextChild.getWidth() : 0;
        // With a tab at left 300, width 100, next width 120, offset 0.5 and a 360 px view this
        // gives 300 + 55 + 50 - 180 = 225; at offset 1 it gives 280, which centres the next tab.
        return selectedChild == null ? 0 : selectedChild.getLeft()
                + (int) ((selectedWidth + nextWidth) * positionOffset * 0.5f)
                + selectedChild.getWidth() / 2 - getWidth() / 2;
    }

    /**
     * One tab: its position, its page title and the view in the tab row.
     */
    public static final class Tab {
        private final XTabLayout parent;
        private final int position;
        private final CharSequence text;
        private final TabView view;
        private View customView;

        Tab(XTabLayout parent, int position, CharSequence text) {
            this.parent = parent;
            this.position = position;
            this.text = text;
            // TabView is an inner class and needs this layout for padding, colours and text sizes.
            this.view = parent.new TabView(parent.getContext(), this);
        }

        public int getPosition() {
            return position;
        }

        public CharSequence getText() {
            return text;
        }

        public boolean isSelected() {
            // Compared by identity with the layout's selected tab.
            return parent.selectedTab == this;
        }

        public View getCustomView() {
            return customView;
        }

        /**
         * Inflates the layout into the tab in place of its title. The tab view is the custom
         * view's parent.
         */
        public Tab setCustomView(int layoutResId) {
            // Passing the tab view gives the inflated root its layout params; update then adds it
            // as a child.
            customView = LayoutInflater.from(view.getContext()).inflate(layoutResId, view, false);
            view.update();
            return this;
        }

        void select() {
            parent.selectTab(this, true);
        }
    }

    class TabView extends LinearLayout {
        private final Tab tab;
        private final TextView textView;

        TabView(Context context, Tab tab) {
            super(context);
            this.tab = tab;
            setGravity(Gravity.CENTER);
            setOrientation(VERTICAL);
            setPadding(tabPaddingStart, 0, tabPaddingEnd, 0);
            // Makes the tab take touches so clicks reach performClick.
            setClickable(true);
            textView = new TextView(context);
            textView.setSingleLine(true);
            textView.setGravity(Gravity.CENTER);
            textView.setTextColor(tabTextColors);
            textView.setText(tab.text);
            addView(textView, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
            updateTextStyle();
        }

        void update() {
            View custom = tab.customView;
            // A view already inside another parent is removed from it first, as addView rejects a
            // child that has a parent.
            if (custom != null && custom.getParent() != this) {
                if (custom.getParent() != null) {
                    ((ViewGroup) custom.getParent()).removeView(custom);
                }
                addView(custom);
            }
            textView.setVisibility(custom != null ? GONE : VISIBLE);
            // Re-applies the current state so a new custom view gets it; the text style is
            // unchanged because the state did not change.
            setSelected(isSelected());
        }

        /**
         * Clicks go to a listener set on this view first; the tab is selected afterwards
         * whatever that listener did.
         */
        @Override
        public boolean performClick() {
            // Runs any click listener set on this view before the selection.
            super.performClick();
            tab.select();
            return true;
        }

        @Override
        public void setSelected(boolean selected) {
            // Compared before super changes the state.
            boolean changed = isSelected() != selected;
            super.setSelected(selected);
            if (tab.customView != null) {
                tab.customView.setSelected(selected);
            }
            if (changed) updateTextStyle();
        }

        private void updateTextStyle() {
            boolean selected = isSelected();
            // The text view's selected state picks its colour from the colour state list.
            textView.setSelected(selected);
            textView.setTextSize(TypedValue.COMPLEX_UNIT_PX, selected ? tabSelectedTextSize : tabTextSize);
            boolean bold = selected ? tabSelectedTextBold : tabTextBold;
            textView.setTypeface(Typeface.defaultFromStyle(bold ? Typeface.BOLD : Typeface.NORMAL));
        }

        int getContentWidth() {
            View content = tab.customView != null ? tab.customView : textView;
            // Zero until laid out, which makes the line fall back to the full tab width.
            return content.getWidth();
        }
    }

    private class SlidingTabStrip extends LinearLayout {
        private final Paint indicatorPaint = new Paint();
        private int indicatorHeight;
        private int indicatorWidth;
        /**
         * With offset, where the line sits: position 2 and offset 0.3 is 30 % of the way from tab
         * 2 to tab 3.
         */
        private int selectedPosition = 0;
        private float selectionOffset;
        /**
         * -1 means there is no line to draw.
         */
        private int indicatorLeft = -1;
        private int indicatorRight = -1;
        private AnimatorCompat indicatorAnimator;

        SlidingTabStrip(Context context) {
            super(context);
            // Without this, a LinearLayout with no background can have its draw skipped, and the
            // line is drawn in draw.
            setWillNotDraw(false);
        }

        void setIndicatorColor(int color) {
            indicatorPaint.setColor(color);
            postInvalidate();
        }

        void setIndicatorHeight(int height) {
            indicatorHeight = height;
            postInvalidate();
        }

        /**
         * A width of 0 makes the line as wide as the tab's title.
         */
        void setIndicatorWidth(int width) {
            // Takes effect the next time the bounds are worked out.
            indicatorWidth = width;
        }

        boolean isIndicatorAnimating() {
            return indicatorAnimator != null && indicatorAnimator.isRunning();
        }

        void setIndicatorPosition(int position, float positionOffset) {
            // A direct position replaces any running slide.
            if (isIndicatorAnimating()) {
                indicatorAnimator.cancel();
            }
            selectedPosition = position;
            selectionOffset = positionOffset;
            updateIndicatorPosition();
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            super.onLayout(changed, l, t, r, b);
            // Layout moves the tabs, so a running slide is dropped and the line is placed from the
            // stored position and offset.
            if (isIndicatorAnimating()) {
                indicatorAnimator.cancel();
            }
            updateIndicatorPosition();
        }

        private int[] indicatorBounds(int position) {
            View tabView = getChildAt(position);
            // {-1, -1} for a missing or unmeasured tab, which hides the line.
            if (tabView == null || tabView.getWidth() <= 0) return new int[]{-1, -1};
            int width = indicatorWidth > 0 ? indicatorWidth : ((TabView) tabView).getContentWidth();
            // A width wider than the tab is cut to the tab, e.g. an 80 px line on a 60 px tab
            // becomes 60.
            if (width <= 0 || width > tabView.getWidth()) width = tabView.getWidth();
            // Centred under the tab: left 100, width 120 and content 50 give 135 to 185.
            int left = tabView.getLeft() + (tabView.getWidth() - width) / 2;
            return new int[]{left, left + width};
        }

        private void updateIndicatorPosition() {
            int[] bounds = indicatorBounds(selectedPosition);
            int left = bounds[0];
            int right = bounds[1];
            if (left >= 0 && selectionOffset > 0f && selectedPosition < getChildCount() - 1) {
                int[] next = indicatorBounds(selectedPosition + 1);
                // Blends toward the next tab's line; left 135, next left 255 and offset 0.25 give
                // 165.
                left = (int) (selectionOffset * next[0] + (1f - selectionOffset) * left);
                right = (int) (selectionOffset * next[1] + (1f - selectionOffset) * right);
            }
            setIndicatorBounds(left, right);
        }

        private void setIndicatorBounds(int left, int right) {
            // Redraws only when a bound actually moved.
            if (left != indicatorLeft || right != indicatorRight) {
                indicatorLeft = left;
                indicatorRight = right;
                postInvalidateOnAnimation();
            }
        }

        void animateIndicatorToPosition(final int position, int duration) {
            if (isIndicatorAnimating()) {
                indicatorAnimator.cancel();
            }
            final int[] target = indicatorBounds(position);
            // The target tab is not laid out yet; only the position is stored and onLayout places
            // the line.
            if (target[0] < 0) {
                selectedPosition = position;
                selectionOffset = 0f;
                return;
            }
            // Starts from the drawn bounds, so the slide continues from where a drag or earlier
            // slide left the line.
            final int startLeft = indicatorLeft;
            final int startRight = indicatorRight;
            if (startLeft == target[0] && startRight == target[1]) {
                selectedPosition = position;
                selectionOffset = 0f;
                return;
            }
            AnimatorCompat animator = indicatorAnimator = AnimatorCompatHelper.create();
            animator.setInterpolator(new DecelerateInterpolator());
            animator.setDuration(duration);
            animator.setFloatValues(0f, 1f);
            animator.setUpdateListener(a -> {
                float fraction = a.getAnimatedFraction();
                // Each frame moves both edges by the same fraction of their distance.
                setIndicatorBounds(AnimationUtils.lerp(startLeft, target[0], fraction),
                        AnimationUtils.lerp(startRight, target[1], fraction));
            });
            animator.setListener(new AnimatorCompat.EmptyAnimatorListener() {
                @Override
                public void onAnimationEnd(AnimatorCompat animator) {
                    // Stored once finished so a later layout keeps the line on the new tab.
                    selectedPosition = position;
                    selectionOffset = 0f;
                }
            });
            animator.start();
        }

        @Override
        public void draw(Canvas canvas) {
            super.draw(canvas);
            if (indicatorLeft >= 0 && indicatorRight > indicatorLeft) {
                // Drawn after the children so it lies over them, along the bottom indicatorHeight
                // pixels.
                canvas.drawRect(indicatorLeft, getHeight() - indicatorHeight, indicatorRight, getHeight(), indicatorPaint);
            }
        }
    }

    /**
     * Keeps the tabs in step with the pager. While the user drags the pager the indicator follows
     * the drag; a page change that a tab click started has its indicator animated by the tab.
     */
    private static class PageChangeListener implements ViewPager.OnPageChangeListener {
        /**
         * The pager holds this listener, so a weak reference keeps it from holding the layout.
         */
        private final WeakReference<XTabLayout> layoutRef;
        private int previousScrollState;
        private int scrollState;

        PageChangeListener(XTabLayout layout) {
            layoutRef = new WeakReference<>(layout);
        }

        @Override
        public void onPageScrollStateChanged(int state) {
            // The previous state tells a settle after a drag from a settle started from code.
            previousScrollState = scrollState;
            scrollState = state;
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            XTabLayout layout = layoutRef.get();
            if (layout == null) return;
            // The line follows only a drag or its settle; a settle started from code is left to
            // the tab's own slide.
            boolean updateIndicator = scrollState == ViewPager.SCROLL_STATE_DRAGGING
                    || (scrollState == ViewPager.SCROLL_STATE_SETTLING && previousScrollState == ViewPager.SCROLL_STATE_DRAGGING);
            if (updateIndicator) {
                layout.setScrollPosition(position, positionOffset, true);
            }
        }

        @Override
        public void onPageSelected(int position) {
            XTabLayout layout = layoutRef.get();
            // Skipped when the tab is already selected, as after a tab tap, so the change is not
            // reported twice.
            if (layout != null && position < layout.getTabCount() && layout.selectedTab != layout.getTabAt(position)) {
                // A page set from code (not dragged) moves the indicator by animation.
                boolean animate = scrollState == ViewPager.SCROLL_STATE_IDLE
                        || (scrollState == ViewPager.SCROLL_STATE_SETTLING && previousScrollState == ViewPager.SCROLL_STATE_IDLE);
                layout.selectTab(layout.getTabAt(position), animate);
            }
        }
    }
}
