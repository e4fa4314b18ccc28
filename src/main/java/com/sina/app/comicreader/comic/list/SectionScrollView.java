/*
 * Shows a vertical strip of comic section views, each filling the width, inside a zoomable scroll
 * container, and loads more content at either end as the reader scrolls. The content layout always
 * keeps a status view for the top edge as its first child and one for the bottom edge as its last
 * child; section views sit between them and are tracked in per-load groups. Scroll events drive
 * visibility updates, edge loading, current-section tracking and menu state, and all of them
 * report to the ReaderView listener. Loads requested while the view is busy are stored and
 * replayed from hideMenu. Sections that scroll far out of reach are moved to a reuse pool.
 */
package com.sina.app.comicreader.comic.list;

import android.app.Activity;
import android.content.Context;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import com.sina.app.comicreader.comic.base.ComicPageConfig;
import com.sina.app.comicreader.comic.base.ReaderView;
import com.sina.app.comicreader.comic.base.Status;
import com.sina.app.comicreader.comic.messages.Chapter;
import com.sina.app.comicreader.comic.messages.Section;
import com.sina.app.comicreader.image.DisplayUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.ListIterator;

public class SectionScrollView<C extends Chapter, S extends Section> extends ZoomableLayout {
    /**
     * One entry per replace, prepend or append call, each holding that call's views in on-screen
     * order; trimming drops whole groups, never single views.
     */
    private List<List<ComicSectionView<S>>> loadedGroups = new ArrayList<>();
    private LinearLayout contentLayout;
    private boolean loadEnabled;
    private ComicPageConfig topLoader;
    private ComicPageConfig bottomLoader;
    private ReaderView<C, S> loadListener;
    private int headerHeight;
    private int bottomPadding;
    /**
     * Set on first layout to 1.5 view heights; how far beyond the viewport content still counts as
     * near for loading and trimming.
     */
    private int preloadDistance;
    private S currentSection;
    /**
     * Scratch list refilled on each visibility pass and cleared again right after it is reported.
     */
    private List<S> visibleSections = new ArrayList<>();
    private float lastTouchY;
    /**
     * Accumulated vertical drag in one direction; it resets to 0 when the finger turns, so only a
     * steady drag toggles the menu.
     */
    private float dragOffset;
    /**
     * Static, so the first instance's context fixes the pixel value for every instance.
     */
    private static int edgeThreshold;
    /**
     * Holds INVALID_TYPE when no request is waiting; otherwise it names which of the three load
     * calls hideMenu replays.
     */
    int pendingLoadType = INVALID_TYPE;
    private List<S> pendingSections;
    /**
     * Views removed by trimming wait here and are handed out again by the next load before any new
     * view is built.
     */
    private List<ComicSectionView<S>> recycledViews = new LinkedList<>();
    /**
     * True between a content change and the scroll shift that compensates for it, so scroll events
     * in that gap are ignored.
     */
    private boolean suppressScroll = false;
    private Activity activity;

    public SectionScrollView(Context context, boolean loadEnabled, ComicPageConfig topConfig, ComicPageConfig bottomConfig) {
        super(context);
        // Used by every posted task to skip work once the activity is finishing.
        this.activity = DisplayUtils.scanForActivity(context);
        this.loadEnabled = loadEnabled;
        this.topLoader = topConfig;
        this.bottomLoader = bottomConfig;

        initViews();
    }

    private void initViews() {
        setClipChildren(false);

        // The top loader is attached before the bottom loader, which makes them the first and last
        // children; every index calculation in this class depends on that order.
        contentLayout = new ZoomTouchLayout(getContext(), this);
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        bottomPadding = DisplayUtils.dp2px(getContext(), BOTTOM_PADDING);
        if (topLoader == null) {
            topLoader = new ChapterStatusHeader(getContext(), true);
        }
        topLoader.attachTo(contentLayout);
        if (loadEnabled) {
            topLoader.setClickListener(topClickListener);
        }
        topLoader.setCallback(new ComicPageConfig.StatusCallback() {
        });

        if (bottomLoader == null) {
            bottomLoader = new ChapterStatusHeader(getContext(), false);
        }
        bottomLoader.attachTo(contentLayout);
        if (loadEnabled) {
            bottomLoader.setClickListener(bottomClickListener);
        }
        addView(contentLayout, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            // Runs on each layout until the content is at least as tall as the view, then
            // unregisters itself and signals onLoadEnd.
            @Override
            public void onGlobalLayout() {
                // A zero height means the view is not laid out yet, so the derived sizes would all
                // be zero.
                if (getHeight() <= 0) {
                    return;
                }
                headerHeight = topLoader.getView().getMeasuredHeight();
                // For example, a view 1000 px tall gives a preload distance of 1500 px.
                preloadDistance = (int) (getHeight() * PRELOAD_WINDOWS);
                contentLayout.setMinimumHeight(getHeight());
                if (contentLayout.getHeight() >= getHeight()) {
                    getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    if (loadListener != null) {
                        loadListener.onLoadEnd();
                    }
                }
            }
        });
    }


    public void setOnLoadAndScrollListener(ReaderView readerView) {
        loadListener = readerView;
    }



    public void loadPrevious(boolean refresh) {
        if (loadListener != null && (refresh || topLoader.canLoad())) {
            // More than two children means at least one section sits between the two status views.
            if (contentLayout.getChildCount() > 2) {
                S topSection = getFirstSection();
                if (topSection != null) {
                    topLoader.setStatus(Status.Loading);
                    // The first loaded section is passed as the anchor, and the top status view
                    // shows Loading until a status setter changes it.
                    loadListener.removeSectionAnimated(topSection, refresh);
                }
            } else {
                // With nothing loaded there is no anchor, so the listener is told loading is over.
                loadListener.onLoadEnd();
            }
        }
    }

    public void loadNext(boolean refresh) {
        if (loadListener != null && (refresh || bottomLoader.canLoad())) {
            if (contentLayout.getChildCount() > 2) {
                S bottomSection = getLastSection();
                if (bottomSection != null) {
                    bottomLoader.setStatus(Status.Loading);
                    // Mirrors loadPrevious, using the last loaded section as the anchor and the
                    // bottom status view.
                    loadListener.updateSection(bottomSection, refresh);
                }
            } else {
                loadListener.onLoadEnd();
            }
        }
    }

    /**
     * Used when the top status view is in its pay state, either from a click or from idling near
     * the top; it hands the first section to removeSection.
     */
    public void initDetectors() {
        if (loadListener != null) {
            if (contentLayout.getChildCount() > 2) {
                S topSection = getFirstSection();
                if (topSection != null) {
                    loadListener.removeSection(topSection);
                }
            } else {
                loadListener.onLoadEnd();
            }
        }
    }

    /**
     * Counterpart of initDetectors for the bottom edge: it hands the last section to showSection.
     */
    public void scheduleAutoHide() {
        if (loadListener != null) {
            if (contentLayout.getChildCount() > 2) {
                S bottomSection = getLastSection();
                if (bottomSection != null) {
                    loadListener.showSection(bottomSection);
                }
            } else {
                loadListener.onLoadEnd();
            }
        }
    }

    private void postReadyStatus() {
        // The delay lets the new content settle; then both edges become Ready and a zero-delta
        // scroll event is replayed so an edge already in reach loads at once.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                topLoader.setStatus(Status.Ready);
                bottomLoader.setStatus(Status.Ready);
                onScrollChanged(getScrollX(),getScrollY(),getScrollX(),getScrollY());
            }
        }, 300);
    }

    public void resetStatus() {
        // Pending delayed Ready tasks are cancelled first, so they cannot overwrite the status set
        // here.
        if (pendingStartTask != null) {
            removeCallbacks(pendingStartTask);
            pendingStartTask = null;
        }
        if (pendingEndTask != null) {
            removeCallbacks(pendingEndTask);
            pendingEndTask = null;
        }

        topLoader.setStatus(Status.Ready);
        bottomLoader.setStatus(Status.Ready);
    }

    public Status getStartStatus() {
        return topLoader.getStatus();
    }

    private Runnable pendingStartTask;
    /**
     * Ready is applied only after 500 ms, while any other status is applied at once and cancels a
     * pending Ready; a quick Ready followed by Loading therefore leaves Loading in place.
     */
    public void setStartStatus(Status status, final String message) {
        if (pendingStartTask != null) {
            removeCallbacks(pendingStartTask);
            pendingStartTask = null;
        }
        if (status == Status.Ready) {
            pendingStartTask = new Runnable() {
                @Override
                public void run() {
                    pendingStartTask = null;
                    if (activity.isFinishing()) {
                        return;
                    }
                    topLoader.setStatus(status, message);
                }
            };
            postDelayed(pendingStartTask, 500);
        } else {
            topLoader.setStatus(status, message);
        }
    }

    public Status getEndStatus() {
        return bottomLoader.getStatus();
    }

    private Runnable pendingEndTask;
    /**
     * Same deferral rule as setStartStatus, for the bottom status view.
     */
    public void setEndStatus(Status status, String message) {
        if (pendingEndTask != null) {
            removeCallbacks(pendingEndTask);
            pendingEndTask = null;
        }
        if (status == Status.Ready) {
            pendingEndTask = new Runnable() {
                @Override
                public void run() {
                    pendingEndTask = null;
                    if (activity.isFinishing()) {
                        return;
                    }
                    bottomLoader.setStatus(status, message);
                }
            };
            postDelayed(pendingEndTask, 500);
        } else {
            bottomLoader.setStatus(status, message);
        }
    }

    public void replaceSections(List<S> sections) {
        replaceSectionsAt(sections,0);
    }

    /**
     * Clears all sections and lays out the new list as one group, then scrolls so the section
     * whose position equals pos is at the top. Example: sections at positions 0, 1, 2 with
     * computed heights 800 and 600, scale 1 and pos 2 give an offset of 1400 plus the header
     * height. If no section has that position, the offset is 0 and the view lands on the first
     * section.
     */
    public void replaceSectionsAt(List<S> sections, int pos) {
        if (tryBeginLoad(sections, REPLACE_TYPE)) {
            touchActive = false;
            setMenuHideEnable(true);
            topLoader.setStatus(Status.Loading);
            bottomLoader.setStatus(Status.Loading);
            // Removes every child except index 0 and the last child, which are the two status
            // views.
            contentLayout.removeViews(1, contentLayout.getChildCount() - 2);
            loadedGroups.clear();

            List<ComicSectionView<S>> currentChapter = new ArrayList<>();
            int targetChapterHeight = 0;
            boolean isTarget = false;
            for (S section : sections) {
                ComicSectionView<S> view;
                if (!recycledViews.isEmpty()) {
                    view = recycledViews.get(0);
                    recycledViews.remove(0);
                    view.setSection(section);
                } else {
                    view = new ComicSectionView<>(getContext(), section, getWidth());
                }
                // Inserting before the last child keeps the bottom status view at the end.
                contentLayout.addView(view, contentLayout.getChildCount() - 1);
                currentChapter.add(view);
                if (section.position < pos) {
                    // Computed heights are used because the new views are not laid out yet; the
                    // compound assignment truncates the scaled float to int on each addition.
                    targetChapterHeight += view.getComputeHeight() * getScale();
                }
                if (view.getSection().position == pos) {
                    isTarget = true;
                }
            }
            if (!isTarget) {
                targetChapterHeight = 0;
            }

            loadedGroups.add(currentChapter);
            // The scroll is posted and so runs after the layout that includes the new views.
            scrollToOffset(headerHeight + targetChapterHeight);
            postReadyStatus();
        }
    }

    public void prependSections(List<S> sections) {
        // Fewer than three children means only the status views are present, so there is nothing
        // to keep and the call becomes a full replace.
        if (contentLayout.getChildCount() < 3) {
            replaceSections(sections);
            return;
        }
        if (tryBeginLoad(sections, INSERT_TOP_TYPE)) {
            // Walks groups from the bottom up and drops each one that starts more than a preload
            // distance below the viewport's lower edge, stopping at the first group still in
            // reach.
            ListIterator<List<ComicSectionView<S>>> it = loadedGroups.listIterator(loadedGroups.size());
            while (it.hasPrevious()) {
                List<ComicSectionView<S>> previousChapter = it.previous();
                ComicSectionView<S> first = previousChapter.get(0);
                if (first.getTop() * getScale() > getScrollY() + getHeight() + preloadDistance) {
                    // Content has been dropped below, so the bottom edge is made loadable again.
                    bottomLoader.setStatus(Status.Ready);
                    for (ComicSectionView<S> view : previousChapter) {
                        contentLayout.removeView(view);
                        recycledViews.add(view);
                    }
                    it.remove();
                } else {
                    break;
                }
            }

            List<ComicSectionView<S>> currentChapter = new ArrayList<>();
            int addOnTopHeight = 0;
            // Each view is inserted at index 1, right after the top status view, so walking the
            // list backwards leaves the sections in their original order.
            for (int i=sections.size()-1; i>=0; i--) {
                ComicSectionView<S> view;
                if (!recycledViews.isEmpty()) {
                    view = recycledViews.get(0);
                    recycledViews.remove(0);
                    view.setSection(sections.get(i));
                } else {
                    view = new ComicSectionView<S>(getContext(), sections.get(i), getWidth());
                }
                // Example: heights 500 and 700 at scale 1.5 add 750 and 1050, so the scroll moves
                // down 1800 px and the page the reader was on stays put.
                addOnTopHeight += view.getComputeHeight() * getScale();
                contentLayout.addView(view, 1);
                currentChapter.add(0, view);
            }
            loadedGroups.add(0, currentChapter);
            waitForPreDraw(addOnTopHeight);
        }
    }

    public void appendSections(List<S> sections) {
        if (contentLayout.getChildCount() < 3) {
            replaceSections(sections);
            return;
        }
        if (tryBeginLoad(sections, INSERT_BOTTOM_TYPE)) {
            int removeTopHeight = 0;
            Iterator<List<ComicSectionView<S>>> it = loadedGroups.iterator();
            // Walks groups from the top and drops each one whose last view ends more than a
            // preload distance above the scroll position. Example: scroll 5000, preload 1500 and a
            // bottom at 3000 with scale 1 gives 4500 < 5000, so that group goes.
            while (it.hasNext() && loadedGroups.size()>0) {
                List<ComicSectionView<S>> nextChapter = it.next();
                ComicSectionView<S> last = nextChapter.get(nextChapter.size()-1);
                if (last.getBottom()*getScale()+preloadDistance < getScrollY()) {
                    topLoader.setStatus(Status.Ready);
                    for (ComicSectionView<S> view : nextChapter) {
                        // These views are laid out, so their real heights are summed to shift the
                        // scroll back up by exactly what was removed.
                        removeTopHeight += view.getHeight() * getScale();
                        contentLayout.removeView(view);
                        recycledViews.add(view);
                    }
                    it.remove();
                } else {
                    break;
                }
            }

            List<ComicSectionView<S>> currentChapter = new ArrayList<>();
            for (int i=0; i<sections.size(); i++) {
                ComicSectionView<S> view;
                if (!recycledViews.isEmpty()) {
                    view = recycledViews.get(0);
                    recycledViews.remove(0);
                    view.setSection(sections.get(i));
                } else {
                    view = new ComicSectionView<S>(getContext(), sections.get(i), getWidth());
                }
                contentLayout.addView(view, contentLayout.getChildCount()-1);
                currentChapter.add(view);
            }
            loadedGroups.add(currentChapter);
            // The negative offset scrolls up by the trimmed height, so the visible content does
            // not jump.
            waitForPreDraw(-removeTopHeight);
        }
    }

    /**
     * Returns true only when the view has a size, the list is non-empty and the view is not busy.
     * A busy view keeps just the latest request, and a newer one replaces any older one that is
     * still waiting.
     */
    public boolean tryBeginLoad(List<S> sections, int type) {
        if (getHeight()<=0 || getWidth()<=0) {
            return false;
        }
        if (sections == null || sections.isEmpty()) {
            return false;
        }

        // While busy, keep the request to run it once the view is free again
        if (isBusy()) {
            pendingSections = sections;
            pendingLoadType = type;
            return false;
        }
        return true;
    }

    @Override
    public void hideMenu() {
        // The pending fields are cleared before replay, so a replay that is deferred again stores
        // itself anew instead of looping.
        if (pendingSections != null && !pendingSections.isEmpty()) {
            List<S> sections = pendingSections;
            int type = pendingLoadType;
            pendingSections = null;
            pendingLoadType = INVALID_TYPE;
            switch (type) {
                case REPLACE_TYPE:
                    replaceSections(sections);
                    break;
                case INSERT_TOP_TYPE:
                    prependSections(sections);
                    break;
                case INSERT_BOTTOM_TYPE:
                    appendSections(sections);
                    break;
                default:
                    pendingSections = null;
                    pendingLoadType = INVALID_TYPE;
                    break;
            }
        } else {
            // With nothing waiting, a zero-delta scroll event is replayed to re-run the visibility
            // and edge checks.
            onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
        }
    }

    /**
     * Runs once on the next pre-draw, after the content change has been measured. A non-zero
     * offset is applied as a scroll shift, while zero just re-runs the scroll checks. The return
     * value follows the pre-draw contract: true lets that frame draw and false skips it.
     */
    private void waitForPreDraw(final int offset) {
        if (offset != 0) {
            suppressScroll = true;
        }
        contentLayout.getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                contentLayout.getViewTreeObserver().removeOnPreDrawListener(this);
                if (offset != 0) {
                    suppressScroll = false;
                    layoutContent(offset);
                } else {
                    onScrollChanged(getScrollX(),getScrollY(),getScrollX(),getScrollY());
                }
                return offset != 0;
            }
        });
    }

    private void layoutContent(int offset) {
        // The shift itself goes through scrollDeferred; the replayed event then updates visibility
        // and loading at the new position.
        scrollDeferred(offset);
        onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (edgeThreshold == 0) {
            edgeThreshold = DisplayUtils.dp2px(getContext(), MENU_HIDE_EDGE_THRESHOLD_DP);
        }
        boolean handled = super.onTouchEvent(ev);

        // Pinch gestures and busy states do not count toward the menu drag.
        if (ev.getPointerCount() > 1 || isBusy()) {
            dragOffset = 0;
            return handled;
        }

        int action = ev.getAction();
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                touchActive = true;
                lastTouchY = ev.getY();
                dragOffset = 0;
                break;
            case MotionEvent.ACTION_MOVE:
                touchActive = true;
                float difference = ev.getY() - lastTouchY;
                // lastTouchY moves only when a step exceeds touchSlop, so small moves add up until
                // they cross it.
                if (Math.abs(difference) > touchSlop) {
                    if (difference > 0) {
                        if (dragOffset >= 0) {
                            dragOffset += difference;
                        } else {
                            dragOffset = 0;
                        }
                    } else if (difference < 0) {
                        if (dragOffset <= 0) {
                            dragOffset += difference;
                        } else {
                            dragOffset = 0;
                        }
                    }
                    // Example: a 72 px threshold shows the menu after a downward drag of more than
                    // 72 px and hides it once the offset is below 36 px, which includes any upward
                    // drag; values in between change nothing.
                    if (dragOffset > edgeThreshold) {
                        setMenuVisible(true, true);
                    } else if (dragOffset < edgeThreshold / 2) {
                        setMenuVisible(false, true);
                    }
                    lastTouchY = ev.getY();
                }
                break;
        }
        return handled;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // Content shifts, busy states and a finishing or missing activity suppress all scroll
        // handling, including replayed events.
        if (suppressScroll || isBusy() || activity==null || activity.isFinishing()) {
            return;
        }
        int deltaY = Math.abs(t - oldt);
        int deltaX = Math.abs(l - oldl);
        updateVisibleItems();
        if (loadEnabled) {
            if (isDragging()) {
                // While dragging, edges are checked only for mostly vertical moves larger than the
                // slop, so sideways panning of a zoomed page does not start loads.
                if (deltaY>deltaX && deltaY>touchSlop) {
                    updateLoadState(l, t, oldl, oldt);
                }
                setCurrentIndex(t);
            } else if (isIdle()) {
                updateLoadState(l, t, oldl, oldt);
                setCurrentIndex(t);
                // Pay-state edges are acted on only when the view is idle.
                checkBoundaryLoad(t);
            }
        } else {
            if (isDragging() || isIdle()) {
                setCurrentIndex(t);
            }
            updateLoadState(l, t, oldl, oldt);
        }
        if (touchActive && isIdle()) {
            updateMenuState(t);
        }
    }

    /**
     * Starts at most one load per event, and the bottom edge takes priority over the top.
     */
    private void updateLoadState(int l, int t, int oldl, int oldt) {
        if (isContentEmpty()) {
            return;
        }
        if (isDragging()) {
            // Dragging toward the end loads once the scroll passes content height minus view
            // height minus the preload distance; with 10000, 1000 and 1500 that is past 7500.
            if (bottomLoader.canLoad() && t > oldt && t > contentLayout.getHeight() - getHeight() - preloadDistance) {
                loadNext(false);
            } else if (topLoader.canLoad() && t < oldt && t < preloadDistance + headerHeight * getScale()) {
                loadPrevious(false);
            }
        } else {
            // When not dragging, a load starts only once a status view has actually entered the
            // viewport.
            if (bottomLoader.canLoad() && bottomLoader.getView().getTop() * getScale() < getHeight() + t) {
                loadNext(false);
            } else if (topLoader.canLoad() && topLoader.getView().getBottom() * getScale() > t) {
                loadPrevious(false);
            }
        }
    }

    private void checkBoundaryLoad(int t) {
        // headerHeight, the top view's height, sets the half-height margin for both edges.
        if (bottomLoader.isPay() && getHeight() + t >= contentLayout.getBottom() - headerHeight / 2) {
            scheduleAutoHide();
        } else if (topLoader.isPay() && t <= headerHeight / 2) {
            initDetectors();
        }
    }

    // The first and last children of the content layout are the status views
    private S getFirstSection() {
        if (contentLayout.getChildCount() > 2) {
            ComicSectionView<S> firstView = (ComicSectionView<S>) contentLayout.getChildAt(1);
            return firstView.getSection();
        }
        return null;
    }

    private S getLastSection() {
        if (contentLayout.getChildCount() > 2) {
            ComicSectionView<S> lastView = (ComicSectionView<S>) contentLayout.getChildAt(contentLayout.getChildCount()-2);
            return lastView.getSection();
        }
        return null;
    }

    /**
     * Walks the section views top to bottom. Views near the viewport update their pages; views
     * farther out are recycled, and when idle the first three after the near window start loading
     * while all others cancel.
     */
    private void updateVisibleItems() {
        if (contentLayout.getChildCount() <= 2) {
            return;
        }
        if (!visibleSections.isEmpty()) {
            visibleSections.clear();
        }

        int firstPreloadIdx = 0;
        for (int i=1; i<contentLayout.getChildCount()-1; i++) {
            ComicSectionView<S> view = (ComicSectionView<S>) contentLayout.getChildAt(i);
            // The near margin grows with zoom: for a 1000 px view it is 250 px at scale 1 and 1250
            // px at scale 2.
            float dist = getHeight() * (getScale() - 0.75F);

            boolean isInViewport = view.isInViewport(getScrollY(), getScale(), getHeight());
            boolean isNearViewport = view.isNearViewport(getScrollY(), getScale(), getHeight(), dist);
            if (isInViewport) {
                view.layoutTucao(getScrollY(), getScale(), getHeight(), dist);
            } else {
                view.hideTucao();
            }
            if (isNearViewport) {
                view.updateVisiblePages(getScrollY(), getScale(), getHeight(),dist, getScrollState());
                // A negative value marks that the walk is still inside the near window.
                firstPreloadIdx = -i;
            } else {
                view.recycle();
                if (isIdle()) {
                    if (firstPreloadIdx < 0) {
                        // The first view past the window flips the marker to its own index. For
                        // example, with views 2 and 3 near, views 4, 5 and 6 start loading and
                        // view 7 cancels; views before the window keep the marker at 0 and cancel.
                        firstPreloadIdx = i;
                    }
                    if (firstPreloadIdx>0 && i-firstPreloadIdx<3) {
                        view.startLoading();
                    } else {
                        view.cancelLoading();
                    }
                }
            }
            // Only idle positions are reported as visible, so flings and drags do not produce
            // visibility reports.
            if (isIdle() && isInViewport) {
                visibleSections.add(view.getSection());
            }
        }
        if (!visibleSections.isEmpty() && loadListener != null) {
            loadListener.showSections(visibleSections);
            visibleSections.clear();
        }
    }

    private void setCurrentIndex(int t) {
        if (contentLayout.getChildCount() <= 2) {
            return;
        }
        // When the bottom status view is on screen, the last section is current. Otherwise, in
        // top-down order, the first section that either spans the screen centre or starts at or
        // below the top edge wins. Example: with scroll 1000 and height 1000, a section spanning 0
        // to 1800 covers the centre at 1500 and wins, while one spanning 0 to 1200 loses to the
        // next one, which starts at 1200.
        int centerY = getHeight()/2 + t;
        if (bottomLoader.getView().getTop() * getScale() <= getHeight() + t && contentLayout.getChildAt(contentLayout.getChildCount()-2) instanceof ComicSectionView) {
            ComicSectionView<S> lastView = (ComicSectionView<S>) contentLayout.getChildAt(contentLayout.getChildCount()-2);
            setCurrentIndex(lastView.getSection());
        } else {
            for (int i=1; i<contentLayout.getChildCount()-1; i++) {
                if (!(contentLayout.getChildAt(i) instanceof ComicSectionView)) {
                    continue;
                }
                ComicSectionView<S> childView = (ComicSectionView<S>) contentLayout.getChildAt(i);
                if (childView.getTop() * getScale() >= t && (childView.getBottom()-bottomPadding) * getScale() > t) {
                    setCurrentIndex(childView.getSection());
                    break;
                }
                else if (childView.getTop() * getScale() < centerY && childView.getBottom() * getScale() > centerY) {
                    setCurrentIndex(childView.getSection());
                    break;
                }
            }
        }
    }

    private void setCurrentIndex(S section) {
        // The listener hears only about changes; currentSection starts null, so the first call
        // always reports.
        if (!section.equals(currentSection)) {
            currentSection = section;
            if (loadListener != null) {
                loadListener.showSectionAt(section, getScrollState());
            }
        }
    }

    private void updateMenuState(int t) {
        if (loadListener == null || isContentEmpty()) {
            return;
        }
        // While either status view asks for it, the menu is forced visible and auto-hide is turned
        // off.
        if (topLoader.checkScroll(t, getScale(), getHeight()) || bottomLoader.checkScroll(t, getScale(), getHeight())) {
            setMenuVisible(true, true);
            setMenuHideEnable(false);
        } else {
            setMenuHideEnable(true);
        }
    }

    /**
     * Posting lets the scroll apply after the next layout, when the new views have positions;
     * onLoadStart fires once the view is in place.
     */
    private void scrollToOffset(final int offset) {
        post(new Runnable() {
            @Override
            public void run() {
                if (activity.isFinishing()) {
                    return;
                }
                scrollTo(0, offset);
                onScrollChanged(getScrollX(), getScrollY(), getScrollX(), getScrollY());
                if (loadListener != null) {
                    loadListener.onLoadStart();
                }
            }
        });
    }

    private OnClickListener topClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            // In the pay state a click goes to initDetectors instead of loading the previous
            // content.
            if (loadEnabled) {
                if (topLoader.isPay() && loadListener != null) {
                    initDetectors();
                } else {
                    loadPrevious(false);
                }
            }
        }
    };

    private OnClickListener bottomClickListener = new OnClickListener() {
        @Override
        public void onClick(View v) {
            if (loadEnabled) {
                if (bottomLoader.isPay() && loadListener != null) {
                    scheduleAutoHide();
                } else {
                    loadNext(false);
                }
            }
        }
    };

    @Override
    public void onMenuVisibilityChanged(boolean visible, boolean animated) {
        if (loadListener != null) {
            // The listener's auto-scroll setting follows the menu's visibility.
            loadListener.setAutoScroll(Boolean.valueOf(visible));
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
    }

    public boolean canLoadNext() {
        return bottomLoader.canLoad();
    }

    /**
     * True when a replayed scroll event would be handled, so edges and sections get checked again:
     * no pinch or snap, no fling or drag, and no scroll shift pending.
     */
    public boolean canReload() {
        return !suppressScroll && !isBusy() && isIdle();
    }

    /**
     * Runs the scroll checks again as if the view had just moved by dx, dy; 0, 0 re-checks the
     * edges where the view stands.
     */
    public void checkLoad(int dx, int dy) {
        // Because the old position is taken as the current one minus the delta, a positive dy
        // reads as moving toward the end, for example into the bottom-edge check while dragging.
        onScrollChanged(getScrollX(), getScrollY(), getScrollX() - dx, getScrollY() - dy);
    }

    public boolean isContentEmpty() {
        // True before the content layout exists or while it holds only the two status views.
        return contentLayout == null || contentLayout.getChildCount() <= 2;
    }

    /**
     * Set by touch down and move and cleared by a replace; menu state is updated only after the
     * user has touched the view.
     */
    private boolean touchActive = false;
    private static final float MENU_HIDE_EDGE_THRESHOLD_DP = 24;
    private static final int INSERT_TOP_TYPE = 1;
    private static final int INSERT_BOTTOM_TYPE = 2;
    private static final int REPLACE_TYPE = 0;
    private static final int INVALID_TYPE = -1;
    private static final int BOTTOM_PADDING = 0;
    /**
     * Counted in view heights.
     */
    private static final float PRELOAD_WINDOWS = 1.5f;
}
