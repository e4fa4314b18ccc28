package com.sina.app.comicreader.comic.list;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.bumptech.glide.BitmapRequestBuilder;
import com.bumptech.glide.Glide;
import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DecodeFormat;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.request.animation.GlideAnimation;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.target.Target;
import com.sina.app.comicreader.comic.messages.Section;
import com.sina.app.comicreader.glide.CenterCropTransformation;
import com.sina.app.comicreader.glide.ClipTransformation;

import java.util.HashMap;
import java.util.Map;

/**
 * Loads images for a {@link Section}.
 */
public class ImageLoader {
    /** Loading state. */
    private static final int LOADING_STATE = 1;
    /** Loaded state. */
    private static final int LOADED_STATE = 2;
    /** Fail state. */
    static final int FAIL_STATE = 0;
    /** Success state. */
    private static final int OK_STATE = 3;
    /** The cached single page transformation. */
    CenterCropTransformation transformation;
    /** The context to use. */
    private Context context;
    /** The current state. */
    private int state = FAIL_STATE;
    /** The current section request. */
    private Target currentRequest = null;
    /** The current page requests. */
    private Map<Integer, Target> pendingRequests = new HashMap<>();
    /** The callback. */
    private ImageLoadCallback callback;
    /** The section to load. */
    private Section section;

    /** Draw surface height. */
    private int viewHeight;
    /** Draw surface width. */
    private int viewWidth;
    /** Page count. */
    private int pageCount;

    /**
     * Initializes a new image loader with a context and callback.
     *
     * @param context  the context to use.
     * @param callback the callback to use.
     */
    public ImageLoader(Context context, ImageLoadCallback callback) {
        this.context = context;
        this.callback = callback;
    }

    /**
     * Bind to a {@link Section} to load.
     *
     * @param section    the section to load.
     * @param pageCount  the page count.
     * @param viewWidth  the draw surface width.
     * @param viewHeight the draw surface height.
     */
    //对本页进行加载配置
    public void bindSection(Section section, int pageCount, int viewWidth, int viewHeight) {
        // reset cancels any request for the previous section and returns the loader to FAIL_STATE,
        // the only state from which loadSection starts.
        this.section = section;
        this.pageCount = pageCount;
        this.viewWidth = viewWidth;
        this.viewHeight = viewHeight;
        reset();
    }

    /**
     * Request a page.
     *
     * @param page     the page to request.
     * @param priority the request priority.
     */
    //发起网络请求，加载多页图片
    public void requestPage(int page, Priority priority) {
        //已经存在，直接返回
        if (section == null || pendingRequests.containsKey(page))
            return;
        //不是已加载状态，就取消整页请求
        if (state != LOADED_STATE) {
            // In LOADING_STATE this cancels the section request and falls back to FAIL_STATE
            // before the page is submitted. In OK_STATE and FAIL_STATE it does nothing. Once the
            // section request has started (LOADED_STATE), page requests are dropped.
            cancelPending();
        } else
            return;

        //提交图片请求
        submitPageRequest(page, priority);
    }

    /**
     * Reset the state and all loading processes.
     * 重置状态
     */
    public void reset() {
        // cancelPending clears the section request only while loading. The state is then forced to
        // FAIL_STATE in every case, and page requests are cleared last.
        cancelPending();
        setState(FAIL_STATE);
        //取消所有分页请求
        if (!pendingRequests.isEmpty()) {
            for (Map.Entry<Integer, Target> entry : pendingRequests.entrySet()) {
                Glide.clear(entry.getValue());
            }
            pendingRequests.clear();
        }
    }

    /**
     * Load the section to a draw surface.
     * 加载这一页
     */
    public void loadSection() {
        // FAIL_STATE also serves as idle, so this starts at most one section load at a time. It
        // ignores calls while pages are being fetched.
        if (section == null || state != FAIL_STATE || !pendingRequests.isEmpty())
            return;
        //取消当前请求
        if (currentRequest != null) {
            Glide.clear(currentRequest);
            currentRequest = null;
        }

        // Must be set before into(), because onLoadStarted only moves LOADING_STATE on to
        // LOADED_STATE.
        setState(LOADING_STATE);

        if (context != null) {
            //生成请求
            BitmapRequestBuilder<Object, Bitmap> builder = Glide.with(context)
                    .load(section.getTarget())//连接url
                    .asBitmap()//只加载bitmap
                    .format(DecodeFormat.PREFER_ARGB_8888)//设置图片解码格式
                    .priority(Priority.LOW);//低优先级
            //单页直接对画布进行裁剪,设置缓存方式
            if (pageCount <= 1) {
                // A single page is decoded at the cell size and center-cropped, and both source
                // and result are cached. For several pages only the source is cached, since each
                // page is later cut from it.
                builder.override(viewWidth, viewHeight);
                builder.transform(getTransformation());
                builder.diskCacheStrategy(DiskCacheStrategy.ALL);
            } else {
                builder.diskCacheStrategy(DiskCacheStrategy.SOURCE);
            }
            //加载图片完后，调用相应的callback
            //初始化Request
            final SimpleTarget<Bitmap> sectionTarget = new SimpleTarget<Bitmap>() {
                @Override
                public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> animation) {
                    // Clearing the field once the request is done keeps cancelPending and
                    // loadSection from clearing a finished target.
                    setState(OK_STATE);
                    currentRequest = null;
                    if (callback != null) {
                        callback.onSectionLoaded(bitmap);
                    }
                }

                @Override
                public void onLoadFailed(Exception e, Drawable errorDrawable) {
                    // Back to FAIL_STATE so loadSection may run again, for example from the retry
                    // button.
                    setState(FAIL_STATE);
                    currentRequest = null;
                    if (callback != null) {
                        callback.onStateChanged(state);
                    }
                }

                @Override
                public void onLoadStarted(Drawable placeholder) {
                    super.onLoadStarted(placeholder);
                    //本页state变为加载状态2
                    if (state == LOADING_STATE) {
                        // LOADED_STATE marks a section request in flight, and requestPage ignores
                        // pages while it lasts.
                        setState(LOADED_STATE);
                    }
                }
            };
            currentRequest = sectionTarget;
            builder.into(sectionTarget);
        }
    }

    /**
     * Request a single page of the section to a surface.
     * 加载多页图片
     *
     * @param page      the page to render.
     * @param priority  the request priority.
     */
    private void submitPageRequest(final int page, Priority priority) { //加载多页视图
        // Until an image has arrived (state not OK_STATE), only one page request is kept in
        // flight. After one succeeds, further pages are requested together. Each request clips
        // this page out of pageCount slices with overlap.
        if (pageCount > 1) {
            //整页已加载或没有进行中的分页请求时才提交
            if (state == OK_STATE || pendingRequests.isEmpty()) {
                Target<Bitmap> pageTarget = Glide.with(context)
                        .load(section.getTarget())
                        .asBitmap()
                        .format(DecodeFormat.PREFER_ARGB_8888)// set format
                        .priority(priority)// set request priority
                        .override(viewWidth, viewHeight)// override size
                        .diskCacheStrategy(DiskCacheStrategy.ALL)// set the cache
                        // set image transformations
                        .transform(new ClipTransformation(context, page, pageCount).setOverlap(true))
                        .into(new SimpleTarget<Bitmap>() {
                            @Override
                            public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                                setState(OK_STATE);
                                pendingRequests.remove(page);
                                if (callback != null) {
                                    callback.onPageLoaded(page, bitmap);
                                    // The null section bitmap makes the view check visible pages
                                    // again and request the next ones.
                                    callback.onSectionLoaded(null);
                                }
                            }

                            @Override
                            public void onLoadFailed(Exception e, Drawable errorDrawable) {
                                // The state is left unchanged, so the callback shows the retry
                                // button only if the loader had already failed.
                                pendingRequests.remove(page);
                                if (callback != null) {
                                    callback.onStateChanged(state);
                                }
                            }
                        });
                if (!pageTarget.getRequest().isComplete() && !pageTarget.getRequest().isFailed()) {
                    pendingRequests.put(page, pageTarget);
                }
            }
        } else {
            // Same request as the single-page section load, but tracked as a page and sent with
            // the caller's priority.
            Target<Bitmap> pageTarget = Glide.with(context)
                    .load(section.getTarget())
                    .asBitmap()
                    .format(DecodeFormat.PREFER_ARGB_8888)
                    .priority(priority)
                    .override(viewWidth, viewHeight)
                    .transform(getTransformation())
                    .diskCacheStrategy(DiskCacheStrategy.ALL)
                    .into(new SimpleTarget<Bitmap>() {
                        @Override
                        public void onResourceReady(Bitmap bitmap, GlideAnimation<? super Bitmap> transition) {
                            setState(OK_STATE);
                            pendingRequests.remove(page);
                            if (callback != null) {
                                callback.onPageLoaded(page, bitmap);
                            }
                        }

                        @Override
                        public void onLoadFailed(Exception e, Drawable errorDrawable) {
                            pendingRequests.remove(page);
                            if (callback != null) {
                                callback.onStateChanged(state);
                            }
                        }
                    });
            if (!pageTarget.getRequest().isComplete() && !pageTarget.getRequest().isFailed()) {
                pendingRequests.put(page, pageTarget);
            }
        }
    }

    /**
     * Cancel Loading of the page
     *
     * @param page the page to cancel
     */
    public void cancelPage(int page) {
        // Does nothing for a page with no pending request.
        if (pendingRequests.containsKey(page)) {
            Glide.clear(pendingRequests.get(page));
            pendingRequests.remove(page);
        }
    }

    /**
     * Cancel loading processes.
     */
    public void cancelPending() {
        // Cancels only a section load in progress. Page requests are untouched.
        if (state != LOADING_STATE && state != LOADED_STATE) {
            return;
        }
        if (currentRequest != null) {
            Glide.clear(currentRequest);
            currentRequest = null;
        }
        setState(FAIL_STATE);
    }

    /**
     * Set the state field.
     *
     * @param state the state to set.
     */
    private void setState(int state) {
        this.state = state;
    }

    /**
     * @return The current transformation
     */
    private CenterCropTransformation getTransformation() {
        // Created once and shared by all single-page requests of this loader.
        if (transformation == null) {
            transformation = new CenterCropTransformation(context);
        }

        return transformation;
    }

    /**
     * Image load callback.
     */
    interface ImageLoadCallback {
        /**
         * Called when loading is finished.
         *
         * @param section section bitmap.
         */
        void onSectionLoaded(Bitmap section);

        /**
         * Callback for loaded pages.
         *
         * @param page page number.
         * @param pageSection loaded bitmap.
         */
        void onPageLoaded(int page, Bitmap pageSection);

        /**
         * Called when state is changed.
         *
         * @param state new state.
         */
        void onStateChanged(int state);
    }
}
