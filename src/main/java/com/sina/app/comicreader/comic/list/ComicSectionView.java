package com.sina.app.comicreader.comic.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bumptech.glide.Priority;
import com.sina.app.comicreader.R;
import com.sina.app.comicreader.comic.base.ScrollState;
import com.sina.app.comicreader.comic.messages.Section;
import com.sina.app.comicreader.image.DisplayUtils;
import com.sina.app.comicreader.image.NetworkUtils;
import com.sina.app.comicreader.image.PageCalculator;
import com.sina.app.comicreader.tucao.DanmakuView;

import java.util.HashMap;
import java.util.Map;

/**
 * Comic list section.
 */
public class ComicSectionView<S extends Section> extends RelativeLayout implements
        ImageLoader.ImageLoadCallback {
    /** The section to show. */
    private S section;
    /** The page views. */
    private Map<Integer, ImageView> pageViews;
    /** The pages loaded. */
    private Map<Integer, Boolean> loadedPages;

    /** The container with page views. */
    private LinearLayout imageContainer;
    /** The loader to use. */
    private ImageLoader imageLoader;
    /** The float section text view. */
    private TextView pageNumberText;
    /** The retry button for network connect error. */
    private Button retryButton;
    /** The tucao danmaku display view. */
    private DanmakuView tucaoView;

    /** The available view width. */
    private int pageWidth;
    /** The section bottom padding. */
    private int bottomPadding;
    /** The layout width. */
    private int cellWidth;
    /** The layout height. */
    private int cellHeight;
    /** The section actual height. */
    private int computeHeight;
    /** The page count splitted. */
    private int pageCount = 1;
    /** The rety count. */
    private int retryCount = 0;
    /** Marks whether the section is taller than 160dp. */
    private boolean tall = true;

    /**
     * Initializes a comic section with a section and container width.
     * 初始化漫画章节视图
     * @param context the context to use.
     * @param section the section to show.
     * @param containerWidth the width of the container.
     */
    public ComicSectionView(Context context, S section, int containerWidth) {
        // The maps, views and loader are all created before setSection runs at the end, because it
        // clears loadedPages, sets text on the inflated views and binds the loader.
        super(context);

        pageViews = new HashMap<>();
        loadedPages = new HashMap<>();

        // init layout
        pageWidth = containerWidth <= 0 ? DisplayUtils.getScreenWidth(context) : containerWidth;
        // Zero padding, so computeHeight equals cellHeight. Both this view and the tucao view use
        // this value as their bottom padding.
        bottomPadding = DisplayUtils.dpToPx(getContext(), 0);
        this.setPadding(0, 0, 0, bottomPadding);
        //加载retry_btn的xml文件
        inflate(context, R.layout.retry_btn, this);
        retryButton = (Button) findViewById(R.id.retryBtn);
        pageNumberText = (TextView) findViewById(R.id.tv);
        retryButton.getLayoutParams();
        //设置重试按钮为不可见
        retryButton.setVisibility(View.GONE);
        //添加点击事件，若网络有效，加载当前section，否则弹出一个toast表明无网络
        retryButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // loadSection does nothing unless the loader is in its failed state with no page
                // requests pending, so repeated taps start at most one load.
                if (NetworkUtils.isNetworkConnected(v.getContext())) {
                    imageLoader.loadSection();
                    v.setVisibility(GONE);

                } else {
                    Toast.makeText(v.getContext(), "您目前的网络好像不太好呢~", Toast.LENGTH_SHORT).show();
                }
            }
        });

        //设置一个纵向线性布局，添加该页所有的漫画图片
        imageContainer = new LinearLayout(context);
        imageContainer.setOrientation(LinearLayout.VERTICAL);
        addView(imageContainer, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        //初始化ImageLoader
        imageLoader = new ImageLoader(getContext(), this);

        //加载弹幕(吐槽)的显示
        if (ScrollState.enabled) {
            // Added after imageContainer so it is drawn over the pages. It is created only if
            // ScrollState.enabled is set at construction, and every other use checks for null.
            tucaoView = new DanmakuView(context);
            tucaoView.setPadding(0, 0, 0, bottomPadding);
            addView(tucaoView, LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        }

        setSection(section);
    }

    /**
     * Sets the section shown.
     * 设置该页漫画章节
     * @param sec The section.
     */
    public void setSection(S sec) {
        section = sec;//保存该章节信息
        loadedPages.clear();
        pageNumberText.setText(String.valueOf(sec.position + 1));//设置章节位置文本(第几页)
        retryButton.setVisibility(GONE);
        // getCellLayoutParams also sets cellWidth, cellHeight and computeHeight. It must run
        // before the page split, updatePageViews, bindSection and the tall check below.
        setLayoutParams(getCellLayoutParams());//设置布局参数

        //若计算出的布局高度超过设备高度,则求出该页图片占的页数,否则将页数设为1页
        if (cellHeight > DisplayUtils.getScreenHeight(getContext())) {
            // Only a cell taller than the screen is split into several page views. Otherwise one
            // view shows the whole section.
            pageCount = PageCalculator.getPageCount(cellHeight, cellWidth);
        } else {
            pageCount = 1;
        }
        updatePageViews();//更新该页所有页的页面

        //绑定章节
        imageLoader.bindSection(sec, pageCount, cellWidth, cellHeight);
        if (tucaoView != null) {
            tucaoView.setSection(sec);
        }

        // Each new section gets a fresh budget of three automatic retries from onStateChanged.
        retryCount = 0;
        //判断该页高度是否超过160dp
        tall = getComputeHeight() > DisplayUtils.dpToPx(getContext(), 160);
    }

    /**
     * Reuses existing ImageView children and drops the extras, so pageViews ends with keys 0 to
     * pageCount - 1 mapped to the children in order.
     */
    private void updatePageViews() {
        pageViews.clear();
        //若该线性底部布局里面的ImageView个数多于该页应该显示的ImageView个数
        if (imageContainer.getChildCount() > pageCount) {
            imageContainer.removeViews(pageCount, imageContainer.getChildCount() - pageCount);
        }
        
        //若该页总的页数小于等于1
        if (pageCount <= 1) {
            ImageView page = (ImageView) imageContainer.getChildAt(0);
            //若没有imageView
            if (page == null) {
                page = new ImageView(getContext());
                imageContainer.addView(page, LayoutParams.MATCH_PARENT, cellHeight);
            } else {
                page.setLayoutParams(new LinearLayout.LayoutParams(LayoutParams.MATCH_PARENT,
                        LayoutParams.MATCH_PARENT));
            }
            //获取布局参数
            LinearLayout.LayoutParams tmpLayoutParams = (LinearLayout.LayoutParams) page.getLayoutParams();
            //重设顶边距
            if (tmpLayoutParams != null) {
                // Clears the -3 overlap margin a reused view may still carry from an earlier
                // multi-page layout.
                tmpLayoutParams.topMargin = 0;
            }
            //设置图片的显示方式--裁剪
            page.setScaleType(ImageView.ScaleType.CENTER_CROP);
            //将该ImageView的索引与ImageView存入Map
            pageViews.put(0, page);
        } else {
            //线性布局添加pageCount页的图片
            for (int i = 0; i < pageCount; i++) {
                ImageView page = (ImageView) imageContainer.getChildAt(i);
                //为空则创建该ImageView并将其加入到线性布局
                if (page == null) {
                    page = new ImageView(getContext());
                    imageContainer.addView(page);
                }
                page.setScaleType(ImageView.ScaleType.FIT_XY);
                //拿到该页i页高度
                int pageHeight = PageCalculator.getPageIndex(cellHeight, pageCount, i);
                // Every page after the first overlaps the one above by 3 pixels. With a height of
                // 1000 from PageCalculator.getPageIndex, page 1 gets height 1003 and topMargin -3,
                // so its top moves up while its bottom stays put.
                int margin = (i == 0) ? 0 : -3;
                LinearLayout.LayoutParams sl = new LinearLayout.LayoutParams(pageWidth, pageHeight - margin);
                sl.topMargin = margin;
                page.setLayoutParams(sl);//设置顶边距
                pageViews.put(i, page);
            }
        }
    }

    /**
     * @return The section shown.
     */
    public S getSection() {
        return section;
    }

    /**
     * @return The content height.
     */
    public int getComputeHeight() {
        return computeHeight;
    }

    /**
     * Checks if any part of this page is visible
     * 判断该页是否可以显示在viewport
     *
     * @param scrollY the scroll y
     * @param scale   the scale
     * @param height  viewport height
     * @return True if any part of this page is visible
     */
    public boolean isInViewport(int scrollY, float scale, int height) {
        // Compares the scaled edges of this view with the scroll window. Returns false while no
        // page views exist.
        return !pageViews.isEmpty() && getBottom() * scale > scrollY && getTop() * scale < scrollY + height;
    }

    /**
     * Checks if part of the the page is or almost in the viewport.
     * 检查页面是否在viewport
     *
     * @param scaleA View's scale
     * @param yViewport  View's scroll Y
     * @param heightViewport  Height of the viewport
     * @param near Any page under this offset of the viewport is considered near
     * @return True if any part of the page is inside the viewport or under the offset.
     */
    public boolean isNearViewport(int yViewport, float scaleA, int heightViewport, float near) {
        // The lower limit reaches two viewport heights past yViewport, plus near. With yViewport
        // 1000, height 800, near 200 and scale 1, a section whose top is at 2800 still counts as
        // near.
        return !pageViews.isEmpty()
                && getBottom() * scaleA + near >= yViewport
                && getTop() * scaleA - near <= yViewport + heightViewport + heightViewport;
    }

    /**
     * 动态布局吐槽弹幕
     * @param scrollY  滚动位置
     * @param scale 缩放比例
     * @param height 视图高度
     * @param near  附加偏移
     */
    public void layoutTucao(int scrollY, float scale, int height, float near) {
        if (tucaoView == null)
            return;
        tucaoView.setVisibility(VISIBLE);
        // Clip bounds are in this view's unscaled coordinates. With top 500, scale 1, scrollY 800
        // and near 100, topOffset is 200. Neither end goes past the section edges.
        float topOffset = Math.max((scrollY - near) / scale - getTop(), 0);
        float bottomOffset = getBottom() - (scrollY + height + near) / scale;
        float bottom = getComputeHeight() - Math.max(bottomOffset, 0);
        tucaoView.setClipBounds((int) topOffset, (int) bottom, pageWidth);
    }

    /**
     * 隐藏弹幕显示视图
     */
    public void hideTucao() {
        if (tucaoView == null)
            return;
        tucaoView.setVisibility(INVISIBLE);
    }

    /**
     * Causes a scroll event so that the section is loaded again.
     *
     * @return True if the scroll event was triggered.
     */
    private boolean nudgeScroll() {
        // Replays the current scroll position so the scroll view re-evaluates its sections and
        // loads this one again. Each call uses up one of the three retries.
        SectionScrollView view = getComicScrollView();
        if (view != null && view.canReload()) {
            retryCount++;
            view.onScrollChanged(view.getScrollX(), view.getScrollY(),
                    view.getScrollX(), view.getScrollY());
            return true;
        }
        return false;
    }

    /**
     * Loads section bitmap if the view is near the visible screen.
     *
     * @param section the loaded bitmap.
     */
    private void loadBitmapIfVisible(Bitmap section) {
        SectionScrollView view = getComicScrollView();
        if (!pageViews.isEmpty() && view != null) {
            int scrollY = view.getScrollY();
            float zoom = view.getScale();
            int viewportHeight = view.getHeight();
            // The look-ahead grows with zoom: none at 0.75, and 200 pixels at zoom 1 with an 800
            // pixel viewport.
            float offset = viewportHeight * (zoom - 0.75f);

            if (isNearViewport(scrollY, zoom, viewportHeight, offset)) {
                // The bitmap is shown only for a single page. Page loads report here with a null
                // bitmap, which only reaches the multi-page branch and triggers requests for the
                // next visible pages.
                if (pageCount <= 1) {
                    onPageLoaded(0, section);
                } else {
                    updateVisiblePages(scrollY, zoom, viewportHeight, offset, view.getScrollState());
                }
            }
        }
    }

    /**
     * 确定可见页并底部章节文本显示
     * @param scrollY 页面视图父滑动窗口滑动距离
     * @param scale 缩放比例
     * @param height 父滑动窗口高度
     * @param near 视图边距高度补充
     * @param scrollState 页面视图父滑动窗口滑动状态
     * @return 是否有页面可见
     */
    public boolean updateVisiblePages(int scrollY, float scale, int height, float near, int scrollState) {
        boolean hasStuffToSee = false;
        //遍历所有Page
        for (Map.Entry<Integer, ImageView> entry : pageViews.entrySet()) {
            int page = entry.getKey();
            ImageView pageView = entry.getValue();
            //获得Page在scrollView中的上下两个坐标
            float pageTop = (getTop() + pageView.getBottom()) * scale + near;
            float pageBottom = (getTop() + pageView.getTop()) * scale - scale;
            //Page的下面一块在窗口可见
            if (pageTop >= scrollY && pageBottom - near <= scrollY + height + height) {
                hasStuffToSee = true;
                //该页还没有请求展示
                if (!loadedPages.containsKey(page)) {
                    //该页可视且滑动停止，设置为立即优先级
                    Priority priority = Priority.NORMAL;
                    // IMMEDIATE is used only when scrolling has stopped and the page top is
                    // already inside the viewport.
                    if (scrollState == ScrollState.IDLE && pageBottom < scrollY + height) {
                        priority = Priority.IMMEDIATE;
                    }
                    imageLoader.requestPage(page, priority);
                }
            } else {//不在窗口可见或者没有完全在窗口可见
                // Pages out of range release their bitmap and their request, so a later pass
                // requests them again.
                pageView.setImageDrawable(null);
                imageLoader.cancelPage(page);
                loadedPages.remove(page);
            }
        }

        //显示底部章节文本
        if (tall || retryButton.getVisibility() != VISIBLE) {
            // Otherwise the visibility set by onStateChanged is left alone. This keeps the number
            // hidden on a short section that shows the retry button.
            pageNumberText.setVisibility(VISIBLE);
        }

        return hasStuffToSee;
    }

    /**
     * Unloads the bitmap for reuse.
     */
    public void recycle() {
        // Cancels only page requests. The section request is cancelled through cancelLoading.
        for (Map.Entry<Integer, ImageView> entry : pageViews.entrySet()) {
            int page = entry.getKey();
            entry.getValue().setImageDrawable(null);
            imageLoader.cancelPage(page);
            loadedPages.remove(page);
        }

        pageNumberText.setVisibility(INVISIBLE);
    }

    public void startLoading() {
        // Loads only when no page is showing a bitmap yet.
        if (imageLoader != null && loadedPages != null && loadedPages.size() == 0) {
            imageLoader.loadSection();
        }
    }

    public void cancelLoading() {
        imageLoader.cancelPending();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Returns the loader to its failed state, so startLoading can load again after
        // reattachment.
        resetPages();
    }

    @Override
    public void onSectionLoaded(Bitmap section) {
        loadBitmapIfVisible(section);
    }

    @Override
    public void onStateChanged(int state) {
        if (getContext() == null) {
            return;
        }

        if (state == ImageLoader.FAIL_STATE) {
            retryButton.setVisibility(VISIBLE);
            pageNumberText.setVisibility(tall ? VISIBLE : GONE);
        }

        // Runs for every reported state, not only failures. It stops after three nudges or when
        // there is no connection.
        if (retryCount < 3 && NetworkUtils.isNetworkConnected(getContext())) {
            nudgeScroll();
        }
    }

    @Override
    public void onPageLoaded(int page, Bitmap pageSection) {
        // Ignores results for pages no longer in the layout, for example after pageCount shrank.
        if (pageViews.containsKey(page)) {
            pageViews.get(page).setImageBitmap(pageSection);
            loadedPages.put(page, true);
            retryButton.setVisibility(GONE);
        }
    }

    private void resetPages() {
        loadedPages.clear();
        imageLoader.reset();
        clearPageImages();
    }

    private void clearPageImages() {
        // Every child of imageContainer is an ImageView, because updatePageViews adds nothing
        // else.
        for (int i = 0; i < imageContainer.getChildCount(); i++) {
            ((ImageView) imageContainer.getChildAt(i)).setImageDrawable(null);
        }
    }

    /**
     * @return The layout parameters.
     */
    private LinearLayout.LayoutParams getCellLayoutParams() {
        cellWidth = pageWidth;
        // Reads section, so section must be assigned before this runs.
        cellHeight = PageCalculator.getScaledValue(section.width, section.height, cellWidth);
        computeHeight = cellHeight + bottomPadding;
        return new LinearLayout.LayoutParams(pageWidth, getComputeHeight());
    }

    private SectionScrollView getComicScrollView() {
        // Assumes the grandparent is a SectionScrollView. Any other grandparent throws
        // ClassCastException.
        if (getParent() != null && getParent().getParent() != null) {
            return (SectionScrollView) getParent().getParent();
        }

        return null;
    }
}
