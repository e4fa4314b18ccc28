/*
 * Lets the user write a post for one topic, with text, picked images and, for voice topics, up to
 * three held-to-record voice clips, then publishes it. Text edits, image changes and recording
 * changes all call updateSubmitState, which enables the publish button. Publishing runs as a
 * chain: audio files are uploaded one at a time, then images one at a time, and finally createPost
 * sends the trimmed text with the collected image and audio ids. The image list in the adapter
 * ends with a marker entry whose path is "add_pic" and which stands for the add tile, so several
 * methods strip that entry and append it again. The voice panel and the soft keyboard swap places
 * by comparing the scroll view's measured height with voicePanelMaxHeight. Upload lists and
 * counters are shared fields that clearDraft resets after a successful post and on destroy.
 */
package com.sina.anime.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.constraint.ConstraintLayout;
import android.support.constraint.ConstraintSet;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.support.v7.widget.helper.ItemTouchHelper;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.transition.TransitionManager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity;
import com.sina.anime.bean.topic.PostBean;
import com.sina.anime.bean.topic.TopicAudioFile;
import com.sina.anime.bean.topic.UploadAudioBean;
import com.sina.anime.bean.topic.UploadImgBean;
import com.sina.anime.control.navigation.ChallengeStatTracker;
import com.sina.anime.control.player.AudioPlayer;
import com.sina.anime.rxbus.EventPostAction;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.adapter.IssueImgAdapter;
import com.sina.anime.ui.dialog.UploadTopicAudioDialog;
import com.sina.anime.ui.dialog.UploadingDialog;
import com.sina.anime.utils.AnimatorUtils;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ImageUtil;
import com.sina.anime.utils.KeyboardUtils;
import com.sina.anime.utils.NetworkUtils;
import com.sina.anime.utils.PermissionUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.utils.audio.AudioFileHelper;
import com.sina.anime.utils.audio.FileCacheManager;
import com.sina.anime.widget.media.selector.bean.MediaBean;
import com.sina.anime.widget.topic.ColorArcProgressBar;
import com.sina.anime.widget.topic.Listen2PasteEditText;
import com.sina.anime.widget.topic.TopicAudioPlayerView;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.io.IOException;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.UUID;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.json.JSONArray;

import pub.devrel.easypermissions.AfterPermissionGranted;
import pub.devrel.easypermissions.EasyPermissions;

import sources.retrofit2.api.TopicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 发表话题
 */
public class IssueTopicActivity extends BaseAndroidActivity implements TextWatcher, IssueImgAdapter.ImageActionListener, Listen2PasteEditText.ClipboardListener, EasyPermissions.PermissionCallbacks {

    /**
     * Its height is compared with the decor root height in updateLayoutMetrics to tell whether a
     * navigation bar overlays the window.
     */
    @BindView(R.id.rootView)
    View mRootView;

    @BindView(R.id.toolbar)
    Toolbar mToolbar;
    @BindView(R.id.toolba_title)
    TextView mToolbarTitle;
    @BindView(R.id.toolbar_cancle)
    TextView mToolbarCancle;
    @BindView(R.id.toolbar_issue)
    TextView mToolbarIssue;

    /**
     * Its measured height is the signal the layout listener uses to decide whether the keyboard or
     * the voice panel is taking space.
     */
    @BindView(R.id.id_scrollew)
    ScrollView mScrollView;
    @BindView(R.id.id_textSize)
    TextView mTextSize;
    @BindView(R.id.id_edittext)
    Listen2PasteEditText mEditText;
    @BindView(R.id.id_recyclerview)
    RecyclerView mRecyclerView;
    @BindView(R.id.id_btm_view)
    ConstraintLayout mBtmView;
    @BindView(R.id.id_img_add)
    ImageView mImgAdd;
    @BindView(R.id.id_img_keyboard)
    ImageView mImgKeyboard;
    /**
     * Its height is written directly into its layout params: 0 with GONE while hidden, or a
     * computed panel height while shown.
     */
    @BindView(R.id.cl_voice_model_view)
    ConstraintLayout mVoiceModelView;
    @BindView(R.id.btn_switch_voice_model)
    ImageButton mSwitchVoiceModel;
    /**
     * Its height is subtracted when computing the voice panel heights.
     */
    @BindView(R.id.ll_input_number_group)
    LinearLayout mInputNumberGroup;

    @BindView(R.id.ll_audio_group)
    LinearLayout mAudioGroup;
    @BindView(R.id.btn_audio_re_record)
    ImageButton mAudioReRecord;
    @BindView(R.id.btn_audio_record)
    ImageButton mAudioRecord;
    @BindView(R.id.btn_cancel_record)
    ImageButton mCancelRecordBtn;
    @BindView(R.id.cl_time_warn)
    ConstraintLayout mClTimeWarn;
    @BindView(R.id.cl_preview_audio_group)
    ConstraintLayout mPreviewAudioGroup;
    @BindView(R.id.btn_preview_player_audio)
    ImageButton mPreviewPlayerAudio;
    @BindView(R.id.btn_audio_preview)
    ImageButton mPreviewRecordBtn;
    @BindView(R.id.preview_record_progress_bar)
    ColorArcProgressBar mPreviewRecordProgressBar;
    @BindView(R.id.tv_preview_record_time)
    TextView mPreviewRecordTime;
    @BindView(R.id.btn_send)
    ImageButton mPreviewSend;
    @BindView(R.id.record_progress_bar)
    ColorArcProgressBar mRecordProgressBar;
    @BindView(R.id.tips_view)
    TextView mRecordTips;
    @BindView(R.id.time_group)
    LinearLayout mTimeGroup;
    @BindView(R.id.tv_record_time)
    TextView mTvRecordTime;

    private InputMethodManager inputMethodManager;
    /**
     * 存储读写权限
     */
    private static final String[] STORAGE_PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE};

    /**
     * 是否有软键盘
     */
    private boolean isKeyboardVisible;
    /**
     * 是否有虚拟按键
     */
    private boolean hasNavigationBar;
    /**
     * 是否有虚拟按键且未开启全面屏手势
     */
    private boolean isNavigationBarOverlay;
    /**
     * 虚拟按键高度
     */
    private int navigationBarSize;
    /**
     * 虚拟按键高度
     */
    private int navigationBarHeight;
    /**
     * 状态栏高度
     */
    private int statusBarHeight;
    /**
     * Refreshed by updateLayoutMetrics; scrollToCursor reads the bottom bar height into a local of
     * the same name instead.
     */
    private int btmViewHeight;
    /**
     * 工具栏去掉状态栏后的高度
     */
    private int toolbarOffset;

    /**
     * Both are refreshed on every global layout of the scroll view; scrollViewHeight equal to
     * voicePanelMaxHeight means neither keyboard nor panel is open.
     */
    private int rootViewHeight, scrollViewHeight;
    /**
     * Window visible height at the last scrollToCursor call; it shrinks while the keyboard is up.
     */
    private int visibleDisplayHeight;
    /**
     * The scroll view height expected when nothing below it takes space; the layout checks test
     * for exact equality with it.
     */
    private int voicePanelMaxHeight;
    private int numberGroupHeight;

    private int scrollY;
    /**
     * Both hold the last non-zero scroll distance computed in scrollToCursor; a zero delta keeps
     * the previous value.
     */
    private float scrollByY;
    private float imgScrollY;

    //是否上传过程中取消了
    private boolean isCancelingUpload;
    /**
     * Guards uploadNextImage so only one image upload is in flight; each result callback sets it
     * back to false.
     */
    private boolean isUploading;

    /**
     * True only when the launching type extra equals "2"; it shows the voice switch and lets audio
     * ids be sent with the post.
     */
    private boolean isVoiceTopic;

    /**
     * Falls back to 1 when the launching intent has no topic id.
     */
    private int topicId;
    private String commitId;
    /**
     * Down and move positions used by dispatchTouchEvent to detect a drag that should close the
     * keyboard.
     */
    float downX = 0;
    float moveX = 0;
    float downY = 0;
    float moveY = 0;


    float pendingX = 0;
    float pendingY = 0;
    /**
     * Built lazily on the first publish and reused afterwards.
     */
    private Dialog publishingDialog;

    /**
     * Packs the title, topic id, commit id and type into the extras that initViews reads back.
     */
    public static void start(Activity act, String topicTitle, int topicId, String commitId, String topicTrpe) {
        Intent intent = new Intent(act, IssueTopicActivity.class);
        intent.putExtra("currenttopictitle", topicTitle);
        intent.putExtra("currenttopicid", topicId);
        intent.putExtra("currentcommitid", commitId);
        intent.putExtra("issue_topic_type", topicTrpe);
        act.startActivity(intent);
    }

    /**
     * The call order matters: updateSubmitState reads imageAdapter, so initRecyclerView must run
     * before it, and initVoiceRecord ends by opening the keyboard, so the layout listeners must
     * already be in place.
     */
    @Override
    protected void initViews() {
        Intent intent = getIntent();
        String topicTitle = intent.getStringExtra("currenttopictitle");
        topicId = intent.getIntExtra("currenttopicid", 1);
        commitId = intent.getStringExtra("currentcommitid");

        isVoiceTopic = TextUtils.equals("2", intent.getStringExtra("issue_topic_type"));

        topicApi = new TopicApi(this);
        inputMethodManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        initLayoutListeners();
        initVoiceRecord();
        setTopicHint(topicTitle);
        initRecyclerView();
        initEditText();
        updateSubmitState();
        initNavigationBar();

        // One-shot listener: after the toolbar is measured, it moves the content group down by the
        // toolbar height minus the status bar height and then removes itself, so it runs once.
        mToolbar.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                LinearLayout linearLayout = findViewById(R.id.ll_content_group);
                ConstraintLayout.LayoutParams lp = (ConstraintLayout.LayoutParams) linearLayout.getLayoutParams();
                lp.topMargin = mToolbar.getHeight() - ScreenUtils.getStatusBarHeight(IssueTopicActivity.this);
                linearLayout.setLayoutParams(lp);

                mToolbar.getViewTreeObserver().removeOnGlobalLayoutListener(this);
            }
        });

        if (isVoiceTopic) {
            mSwitchVoiceModel.setVisibility(View.VISIBLE);
        } else {
            mSwitchVoiceModel.setVisibility(View.GONE);
        }

    }

    /**
     * navigationBarHeight stays 0 when the device reports no navigation bar.
     */
    private void initNavigationBar() {
        //以下方法获取是否有虚拟键
        hasNavigationBar = ScreenUtils.hasNavigationBar(this);
        if (hasNavigationBar) {
            //有虚拟键再获取高度
            navigationBarHeight = ScreenUtils.getNavigationBarHeight(this);
        }
        AppLog.logInfo("getNativeBarHeight isHasNavigationBar virtualBarHeigh ", hasNavigationBar + "   " + navigationBarHeight);
    }

    /**
     * The hint shows the topic title wrapped in '#' characters, for example "#cats#".
     */
    private void setTopicHint(String topicTitle) {
        mEditText.requestFocus();
        mEditText.requestFocusFromTouch();
        mEditText.setHint("#" + topicTitle + "#");
    }

    /**
     * Calls scrollToCursor; onDestroy removes it from the decor view's tree observer.
     */
    private ViewTreeObserver.OnGlobalLayoutListener keyboardListener;

    /**
     * The grid's touch listener hides an open keyboard on ACTION_DOWN and returns false, so the
     * grid still receives the touch for its clicks and drags.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initEditText() {
        mEditText.addTextChangedListener(this);
        keyboardListener = () -> scrollToCursor();
        mRecyclerView.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (isKeyboardVisible) {
                    KeyboardUtils.hideSoftInput(mEditText);
                }
            }
            return false;
        });
    }


    /**
     * Scrolls so the cursor, and then the image grid, fit above the bottom bar while the keyboard
     * is open. It reads the cursor position through getCursorCoordinate. The usable limit is
     * canScrollY = scrollY + visible height - bottom bar - toolbar + status bar. For example, with
     * scrollY 0, visible 1200, bar 100, toolbar 200 and status 60, the limit is 960, so a cursor
     * at y 1000 scrolls down by 40.
     */
    private void scrollToCursor() {
        AppLog.logInfo("scroll2RightPosition scrollY:", "scrollY:" + scrollY);
        if (isKeyboardVisible) {
            float[] index = getCursorCoordinate();
            float currentCursorY = index[1];
            AppLog.logInfo("scroll2RightPosition CursorCoordinate:", "X:" + index[0] + ",Y:" + index[1]);
            int btmViewHeight = mBtmView.getHeight();

            Rect rootViewVisibleDisplay = new Rect();
            getWindow().getDecorView().getWindowVisibleDisplayFrame(rootViewVisibleDisplay);
            visibleDisplayHeight = rootViewVisibleDisplay.bottom - rootViewVisibleDisplay.top;
            AppLog.logInfo("scroll2RightPosition :", "visibleDisplayHeight:" + visibleDisplayHeight);

            int actionBarOffset = mToolbar.getHeight();
            int statusBarHeight = ScreenUtils.getStatusBarHeight(this);

            int canScrollY = scrollY + visibleDisplayHeight - btmViewHeight - actionBarOffset + statusBarHeight;

            AppLog.logInfo("scroll2RightPosition :", "canScrollY:" + canScrollY);

            int[] recyclerLocation = new int[2];
            mRecyclerView.getLocationOnScreen(recyclerLocation);         //获取在屏幕上的绝对坐标
            AppLog.logInfo("scroll2RightPosition mRecyclerview:", "recyclerLocation:" + recyclerLocation[0] + "," + recyclerLocation[1]);

            float delta = currentCursorY - canScrollY;
            // A zero delta keeps the previous distance instead of storing 0.
            scrollByY = delta == 0 ? scrollByY : delta;
            AppLog.logInfo("scroll2RightPosition delta:", "delta:" + delta);
            AppLog.logInfo("scroll2RightPosition scrollByY:", "scrollByY:" + scrollByY);
            AppLog.logInfo("scroll2RightPosition canScrollY:", "canScrollY:" + canScrollY);

            int imsVisableCanScrollY = visibleDisplayHeight - btmViewHeight - actionBarOffset + statusBarHeight;
            AppLog.logWarn("scroll2RightPosition imsVisableCanScrollY", "imsVisableCanScrollY:" + imsVisableCanScrollY);
            // The grid counts as reachable when its top on screen lies above the visible limit
            // computed without the scroll offset.
            boolean isImgsVisable = recyclerLocation[1] < (imsVisableCanScrollY) ? true : false;

            // Distance by which the cursor sits past the visible area once the scroll offset is
            // removed; it is used only in the third case below.
            float imgDelta = currentCursorY - scrollY - imsVisableCanScrollY;
            imgScrollY = imgDelta == 0 ? imgScrollY : imgDelta;
            AppLog.logWarn("scroll2RightPosition imgScrollY", "imgScrollY:" + imgScrollY);

            AppLog.logWarn("scroll2RightPosition currentCursorY - scrollViewScrollY", currentCursorY + "   " + scrollY);

            // The cases are checked in order: a cursor above the scroll offset moves the selection
            // to the end of the text and scrolls to the edit text's height; a cursor past the
            // limit scrolls by scrollByY; otherwise, if the grid is reachable, it scrolls by
            // imgScrollY.
            if (currentCursorY < scrollY) {
                //要把光标滑到最上面去，且编辑框显示完整
                mEditText.requestFocus();
                mEditText.setSelection(content.length());
                mScrollView.smoothScrollTo(0, mEditText.getHeight());
            } else if (currentCursorY > canScrollY) {
                //要待编辑框能全部显示

                mScrollView.smoothScrollBy(0, (int) scrollByY);
            } else if (isImgsVisable) {
                //图片能否全部显示

                mScrollView.smoothScrollBy(0, (int) imgScrollY);
            }

            int[] location = new int[2];
            mRecyclerView.getLocationOnScreen(location);         //获取在屏幕上的绝对坐标
            AppLog.logInfo("scroll2RightPosition mRecyclerview1:", "recyclerLocation1:" + location[0] + "," + location[1]);
        }
    }


    /**
     * A move more than 50 px from the down point on either axis hides an open keyboard; every
     * event still goes to super, so scrolling and clicks keep working.
     */
    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = ev.getX();
                moveY = ev.getY();
                if (Math.abs(downX - moveX) > 50 || Math.abs(downY - moveY) > 50) {
                    if (isKeyboardVisible) {
                        KeyboardUtils.hideSoftInput(mEditText);
                    }
                }
                break;
        }

        return super.dispatchTouchEvent(ev);
    }

    private IssueImgAdapter imageAdapter;

    /**
     * Null or empty results are ignored, so the adapter keeps its old list. Otherwise a trailing
     * add marker is removed, one is appended at the end, and the submit state is refreshed.
     * Removal takes the last element, so the marker is expected to sit last.
     */
    private void refreshImageList(ArrayList<MediaBean> list) {
        if (list != null && list.size() > 0) {
            if (containsAddPic(list)) {
                list.remove(list.size() - 1);
            }
            MediaBean bean = new MediaBean();
            bean.path = "add_pic";
            list.add(list.size(), bean);
            imageAdapter.setMediaList(list);
            updateSubmitState();
        }
    }


    /**
     * 初始化 recyclerview
     */
    private void initRecyclerView() {

        // Three images per row.
        GridLayoutManager gridLayoutManager = new GridLayoutManager(this, 3);
        // Transparent right and bottom divider lines act only as spacing between grid cells.
        mRecyclerView.addItemDecoration(new com.yanyusong.y_divideritemdecoration.Y_DividerItemDecoration(mRecyclerView.getContext()) {
            @Override
            public com.yanyusong.y_divideritemdecoration.Y_Divider getDivider(int position) {
                com.yanyusong.y_divideritemdecoration.Y_DividerBuilder dividerBuilder = new com.yanyusong.y_divideritemdecoration.Y_DividerBuilder();

                dividerBuilder.setRightSideLine(true, Color.TRANSPARENT, 1.0f,
                        0.0f, 0.0f);
                dividerBuilder.setBottomSideLine(true, Color.TRANSPARENT, 1.0f,
                        0.0f, 0.0f);
                return dividerBuilder.create();
            }
        });
        mRecyclerView.setLayoutManager(gridLayoutManager);

        imageAdapter = new IssueImgAdapter(this);

        mRecyclerView.setAdapter(imageAdapter);
        imageAdapter.setListener(this);

        mRecyclerView.setItemAnimator(new DefaultItemAnimator());

        // 内部有一个nestedScrollingEnable的属性，默认为true，代表此view支持嵌套滚动，这样recyclerview的滚动和scrollview滚动会有冲突
        mRecyclerView.setNestedScrollingEnabled(false);
        mRecyclerView.setClipToPadding(false);
        mRecyclerView.setClipChildren(false);
        initDragHelper();
    }

    /**
     * Items can be dragged in all four directions but not swiped, and long-press dragging is off,
     * so drags start only through onImageTouch calling startDrag.
     */
    private void initDragHelper() {
        dragHelper = new ItemTouchHelper(new ItemTouchHelper.Callback() {

            @Override
            public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                int dragFlags = ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT | ItemTouchHelper.UP | ItemTouchHelper.DOWN;
                int swipeFlags = 0;
                return makeMovementFlags(dragFlags, swipeFlags);

            }

            @Override
            public boolean isLongPressDragEnabled() {
                return false;
            }

            // Reorders the adapter's own list in place. When the add marker is present, a drop on
            // the last slot is redirected to the slot before it, so the marker stays last. For
            // example, with 4 images plus the marker (count 5), a target of 4 becomes 3.
            @Override
            public boolean onMove(final RecyclerView recyclerView, final RecyclerView.ViewHolder dragged, final RecyclerView.ViewHolder target) {

                dragImageList = imageAdapter.getMediaList();

                int count = imageAdapter.getMediaList().size();
                //去掉加号后的换算
                if (!containsAddPic(dragImageList)) {
                    int from = dragged.getAdapterPosition();
                    int to = target.getAdapterPosition();

                    swapImages(dragImageList, from, to);
                    imageAdapter.notifyItemMoved(from, to);
                } else {
                    int from = dragged.getAdapterPosition();
                    int to = 0;
                    if (target.getAdapterPosition() == count - 1) {
                        to = count - 2;
                    } else {
                        to = target.getAdapterPosition();
                    }

                    swapImages(dragImageList, from, to);
                    imageAdapter.notifyItemMoved(from, to);
                }
                return true;
            }

            /**
             * 被选中时放大并降低透明度
             */
            @Override
            public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
                // Runs for both drag start and drag end; the null view holder that comes at the
                // end is skipped, and the item is scaled to 1.1 with alpha 0.8 over 200 ms.
                if (viewHolder != null && viewHolder.itemView != null) {

                    AnimatorUtils.createScaleFadeAnimatorSet(viewHolder.itemView, 1.0f, 1.1f, 1.0f, 1.1f, 1.0f, 0.8f, 200L);
                }
                super.onSelectedChanged(viewHolder, actionState);
            }

            /**
             * 拖动之后还原大小和透明度
             */
            @Override
            public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
                if (viewHolder != null && viewHolder.itemView != null) {
                    // Reverses the pick-up animation: scale 1.1 back to 1.0 and alpha 0.8 back to
                    // 1.0.
                    AnimatorUtils.createScaleFadeAnimatorSet(viewHolder.itemView, 1.1f, 1.0f, 1.1f, 1.0f, 0.8f, 1.0f, 200L);
                }
                super.clearView(recyclerView, viewHolder);
            }

            @Override
            public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
            }
        });

        dragHelper.attachToRecyclerView(mRecyclerView);
    }

    private List<MediaBean> dragImageList;
    private ItemTouchHelper dragHelper;


    /**
     * Moves one element by repeated adjacent swaps, which matches what notifyItemMoved expects.
     * For example, from 0 to 2 turns [A,B,C] into [B,C,A].
     */
    private void swapImages(List<MediaBean> dragImageList, int from, int to) {
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(dragImageList, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(dragImageList, i, i - 1);
            }
        }
    }


    //-------------------------图片点击事件处理-----------------------------------------
    @Override
    public void onCloseClick(IssueImgAdapter.ItemViewHolder imgViewHolder, int position) {
        //删除
        int adapterPosition = imgViewHolder.getAdapterPosition();
        ArrayList<MediaBean> dragImageList = imageAdapter.getMediaList();

        if (dragImageList != null && dragImageList.size() > 0) {
            AppLog.logInfo(getPageName2() + "onItemDel", dragImageList.get(adapterPosition).path);
            if (containsAddPic(dragImageList)) {
                if (dragImageList.size() <= 2) {
                    //只剩下一张图加号时 将集合清空，notifyDataSetChange
                    dragImageList.clear();
                    imageAdapter.notifyDataSetChanged();
                } else {
                    dragImageList.remove(adapterPosition);
                    imageAdapter.notifyItemRemoved(adapterPosition);
                }
            } else {
                dragImageList.remove(adapterPosition);
                MediaBean bean = new MediaBean();
                bean.path = "add_pic";
                dragImageList.add(dragImageList.size(), bean);
                imageAdapter.setMediaList(dragImageList);
            }
        }
        updateSubmitState();
        uploadedCount = 0;
    }

    @Override
    public void onImageTouch(IssueImgAdapter.ItemViewHolder imgViewHolder, int position) {
        //拖拽
        dragHelper.startDrag(imgViewHolder);
    }

    @Override
    public void onAddPicClick() {
        //添加
        openImagePicker();
    }

    /**
     * EasyPermissions calls this method again once request code 2 is granted, which then opens the
     * selector.
     */
    @AfterPermissionGranted(2)
    private void openImagePicker() {
        if (hasStoragePermission()) {
            openMediaSelector();
        } else {
            requestStoragePermission();
        }
    }

    /**
     * 检查是否有存储读写权限
     */
    private boolean hasStoragePermission() {
        return EasyPermissions.hasPermissions(this, STORAGE_PERMISSIONS);
    }

    /**
     * 申请存储权限
     */
    private void requestStoragePermission() {
        String msg = getString(R.string.permission_request_gallery);

        EasyPermissions.requestPermissions(this, msg, 2, STORAGE_PERMISSIONS);
    }

    /**
     * Only the storage request (code 2) shows the denial toast.
     */
    @Override
    public void onPermissionsDenied(int requestCode, List<String> perms) {
        if (requestCode == 2) {
            ToastUtils.showToastRes(R.string.permission_gallery_denied_up);
        }
    }

    /**
     * 打开媒体选择器
     */
    private void openMediaSelector() {
        ArrayList<MediaBean> images = new ArrayList<>();

        ArrayList<MediaBean> dragImageList = imageAdapter.getMediaList();
        if (dragImageList != null && dragImageList.size() > 0) {
            images.addAll(dragImageList);
            if (containsAddPic(images)) {
                images.remove(images.size() - 1);
            }
        }
        Intent intent = new Intent(this, MediaSelctorActivity.class);
        Bundle bundle = new Bundle();
        bundle.putSerializable("data", images);
        intent.putExtras(bundle);
        startActivityForResult(intent, 1001);
    }

    /**
     * Accepts only a successful 1001 result that carries "data". The scroll is posted so it runs
     * after the grid has laid out its new rows, and the bottom value is read at that time.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 1001 && resultCode == RESULT_OK && data != null
                && data.getExtras() != null && data.getExtras().containsKey("data")) {

            ArrayList<MediaBean> imageList = (ArrayList<MediaBean>) data.getExtras().getSerializable("data");

            refreshImageList(imageList);
            mRecyclerView.post(() -> {
                if (mRecyclerView != null) {
                    scrollToBottom(mRecyclerView.getBottom());
                }
            });
        }
    }

    /**
     * The null check covers delayed calls that arrive after the views are gone.
     */
    private void scrollToBottom(int bottom) {
        if (mScrollView != null) {
            mScrollView.smoothScrollTo(0, bottom);
        }
    }

    /**
     * Linear scan that matches the marker by its path string, wherever it sits in the list; null
     * lists give false.
     */
    private boolean containsAddPic(List<MediaBean> mediaList) {
        if (mediaList != null) {
            for (int i = 0; i < mediaList.size(); i++) {
                if ("add_pic".equals(mediaList.get(i).path)) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * A true result from the throttle drops the click.
     */
    @OnClick({R.id.toolbar_cancle, R.id.toolbar_issue, R.id.id_img_add, R.id.id_img_keyboard, R.id.btn_switch_voice_model})
    public void onViewClicked(View view) {
        // 快速点击拦截
        if (ClickThrottleUtils.tryAcquire()) {
            return;
        }

        switch (view.getId()) {
            case R.id.btn_switch_voice_model:   //切换语音输入
                toggleVoiceModel();
                break;
            case R.id.id_img_add:
                openImagePicker();
                break;
            // Keyboard button: when the keyboard counts as open, the panel and keyboard are closed
            // and the switch shows the voice icon; otherwise the keyboard is opened.
            case R.id.id_img_keyboard:
                //弹出键盘
                if (isKeyboardVisible) {
                    //收起键盘
                    hideVoicePanel();
                    hideKeyboard();
                    isKeyboardVisible = false;
                    setHiddenState(true);
                } else {
                    openKeyboard();
                }
                break;
            case R.id.toolbar_cancle:
                confirmExit();
                break;
            case R.id.toolbar_issue:
                // canPublish reflects the last updateSubmitState call.
                if (canPublish) {
                    checkAndPublish();
                }
                break;
        }
    }

    /**
     * Leaves at once only when there is no text, no image list entries and no recordings;
     * otherwise a confirm dialog asks first, and its throttled positive button finishes the
     * activity.
     */
    private void confirmExit() {
        if (TextUtils.isEmpty(content)
                && (imageAdapter.getMediaList() == null || imageAdapter.getMediaList().size() <= 0)
                && audioFiles.size() <= 0
        ) {
            finish();
        } else {
            // 提示退出编辑
            DialogFactory.showDialog(this, getString(R.string.issue_cancle_edit), "", getString(R.string.issue_quit_edit),
                    getString(R.string.issue_continue_edit), true,
                    new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // 防止快速点击
                            if (ClickThrottleUtils.tryAcquire()) {
                                return;
                            }
                            finish();
                        }
                    });
        }
    }

    /**
     * Requires at least 15 characters after trimming; "  hello  " has 5 and is rejected. A null
     * content, before any text change, is rejected as well. Uploads then run audio first, then
     * images, then the post.
     */
    private void checkAndPublish() {
        if (TextUtils.isEmpty(content) || content.trim().length() < 15) {
            ToastUtils.showToastRes(R.string.issue_toast_15);
            return;
        }
        if (audioFiles.size() != 0) {
            uploadAudios();
        } else {
            if (hasSelectedImages()) {
                uploadImages(imageAdapter.getMediaList());
            } else {
                publishPost();
            }
        }
    }

    /**
     * Number of images uploaded in the current run; it is also the index of the next image to
     * upload.
     */
    private int uploadedCount = 0;
    /**
     * Server ids in upload order; publishPost sends them as upload_ids.
     */
    private ArrayList<String> uploadedImageIds = new ArrayList<>();
    /**
     * Snapshot of the grid taken when publishing starts, without the add marker; it is cleared on
     * close, cancel, publish error and clearDraft.
     */
    private ArrayList<MediaBean> pendingImages = new ArrayList<>();
    private TopicApi topicApi;
    private boolean canPublish = false;

    /**
     * addAll appends, so the list must already be empty when a run starts, or earlier entries
     * would be uploaded again.
     */
    private void uploadImages(ArrayList<MediaBean> selectedImages) {
        pendingImages.addAll(selectedImages);

        showUploadProgress();//弹出 上传提示

        // 从第一张开始
        uploadNextImage(0);
    }

    /**
     * True for any non-empty adapter list.
     */
    private boolean hasSelectedImages() {
        ArrayList<MediaBean> selectedImages = imageAdapter.getMediaList();
        return selectedImages != null && selectedImages.size() > 0;
    }

    /**
     * Uploads pendingImages[index]. A pending cancel flag is consumed and stops the chain once.
     * When index equals the list size, the progress dialog closes and the post is sent; with 3
     * images, index 3 publishes.
     */
    private void uploadNextImage(int index) {
        if (isCancelingUpload) {
            isCancelingUpload = false;
            return;
        }
        if (isUploading) {
            return;
        }
        isUploading = true;//只允许一个

        if (pendingImages != null && pendingImages.size() > 0 && index == pendingImages.size()) {
            if (uploadProgressDialog != null) {
                uploadProgressDialog.dismiss();
            }
            publishPost();
            return;
        }
        if (pendingImages != null && pendingImages.size() > 0) {
            if (containsAddPic(pendingImages)) {
                pendingImages.remove(pendingImages.size() - 1);
            }
            uploadImage(pendingImages.get(index), pendingImages.size());

        }
    }

    /**
     * Kept so the cancel button in the progress dialog can dispose the compress-and-upload chain.
     */
    private Disposable uploadSubscription;

    /**
     * 上传图片
     */
    public void uploadImage(MediaBean mediaEntity, int totalCount) {
        AppLog.logInfo(getPageName2() + "upLoadImgs", "upLoadImgs");

        uploadSubscription = io.reactivex.Observable.just(1)
                .subscribeOn(io.reactivex.schedulers.Schedulers.io())
                .map(integer -> {
                            return ImageUtil.compressImage(mediaEntity.path, 2048.0f, 3000, ImageUtil.getImageDegree(mediaEntity.path));
                        }
                ).subscribe(path -> {
                    topicApi.uploadImage(path, new ParserSubscriber(IssueTopicActivity.this) {
                        @Override
                        protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                            onUploadImgResult((UploadImgBean) parser, codeMsgBean);
                        }

                        // uploadedCount is capped at totalCount, so a repeated callback cannot
                        // count past the end. With 3 images, the first success gives count 1 and
                        // uploads index 1. At 3, the dialog shows state 3 and, unless canceling,
                        // closes after 500 ms and publishes.
                        protected void onUploadImgResult(UploadImgBean data, CodeMsgBean codeMsgBean) {
                            isUploading = false;
                            if (data != null) {
                                uploadedCount++;
                                uploadedCount = Math.min(uploadedCount, totalCount);
                                AppLog.logInfo(getPageName2() + "data.upload_id", data.upload_id + "");
                                uploadedImageIds.add(data.upload_id);
                                uploadProgressDialog.setProgress(uploadedCount);
                                if (uploadedCount < totalCount) {
                                    uploadProgressDialog.setState(1);
                                    uploadNextImage(uploadedCount);
                                } else {

                                    if (uploadProgressDialog != null && uploadProgressDialog.isShowing()) {
                                        uploadProgressDialog.setProgress(uploadedCount);
                                        uploadProgressDialog.setState(3);
                                    }

                                    AppLog.logInfo(getPageName2() + "upLoadImgs", uploadedImageIds.size() + "");
                                    // 全部上传完成
                                    if (!isCancelingUpload) {
                                        new Handler().postDelayed(() -> {
                                            uploadProgressDialog.dismiss();
                                            publishPost(); // 上传完发表帖子
                                        }, 500);
                                    }
                                }
                            } else {
                                // A success response without data leaves the count unchanged, so
                                // onRetry in the dialog resumes at the same image.
                                uploadProgressDialog.setState(2);
                            }
                        }

                        @Override
                        protected void onError(ApiException e) {
                            // Clearing the flag lets a retry call uploadNextImage again.
                            isUploading = false;
                            uploadProgressDialog.setState(2);
                            if (!NetworkUtils.isNetworkAvailable()) {
                                ToastUtils.showToastRes(R.string.error_net_unavailable);
                            } else {
                                ToastUtils.showToast(e.getMessage());
                            }
                        }
                    });
                }, throwable -> runOnUiThread(() -> {
                    // An image that cannot be decoded gives no compressed data: the upload fails.
                    isUploading = false;
                    uploadProgressDialog.setState(2);
                }));
    }

    /**
     * 发表帖子
     */
    private void publishPost() {

        showPublishingDialog();

        JSONArray upload_ids = new JSONArray();
        if (uploadedImageIds.size() > 0) {
            for (int i = 0; i < uploadedImageIds.size(); i++) {
                upload_ids.put(uploadedImageIds.get(i));
            }
        }

        JSONArray audio_ids = null;
        if (uploadedAudios.size() > 0 && isVoiceTopic) {
            audio_ids = new JSONArray();
            for (UploadAudioBean audioBean : uploadedAudios) {
                audio_ids.put(audioBean.audio_id);
            }
        }

        AppLog.logInfo("IssueTopicActivity  issuePublish  : ", content.trim() + "");

        // The text is trimmed before sending, matching the length check in checkAndPublish.
        topicApi.createPost(topicId, content.trim(),
                upload_ids, audio_ids, new ParserSubscriber(IssueTopicActivity.this) {
                    @Override
                    protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                        onPublishResult((PostBean) parser, codeMsgBean);
                    }

                    protected void onPublishResult(PostBean data, CodeMsgBean codeMsgBean) {

                        dismissPublishingDialog();

                        ToastUtils.showToastRes(R.string.issue_publish_success);
                        if (data != null && !TextUtils.isEmpty(data.sendPostMessage)) {
                            ToastUtils.showCustomToast(data.sendPostMessage);
                        }
                        // Reports the post to ChallengeStatTracker under the commit id passed to
                        // start.
                        ChallengeStatTracker.getInstance().increaseCount(5, commitId);

                        // Clearing the draft empties uploaded ids, pending images, audio entries
                        // and the record folder.
                        clearDraft();

                        // A post event goes out only when the returned post has non-blank content.
                        if (!UrlTextUtils.isBlankValue(data.postContent)) {
                            new EventPostAction().setPost(data).send();
                        }

                        finish();
                    }

                    @Override
                    protected void onError(ApiException e) {
                        dismissPublishingDialog();
                        if (!NetworkUtils.isNetworkAvailable()) {
                            ToastUtils.showToastRes(R.string.error_net_unavailable);
                        } else if (!TextUtils.isEmpty(e.getMessage())) {
                            ToastUtils.showToast(e.getMessage());
                        } else {
                            ToastUtils.showToastRes(R.string.issue_publish_failed);
                        }

                        // The recordings are kept for the next publish; only the image upload
                        // state is reset, so the images are uploaded again.
                        uploadedCount = 0;
                        uploadedImageIds.clear();
                        pendingImages.clear();

                    }
                });
    }

    /**
     * A new instance is created by each showUploadProgress call.
     */
    private UploadingDialog uploadProgressDialog;

    /**
     * Builds the image progress dialog with a maximum equal to the number of images, the marker
     * removed. Retry resumes at uploadedCount. Close drops the run state. Cancel sets the cancel
     * flag and disposes the current upload, then asks whether to abandon the run or continue from
     * uploadedCount.
     */
    private void showUploadProgress() {
        if (pendingImages != null && pendingImages.size() > 0) {
            if (containsAddPic(pendingImages)) {
                pendingImages.remove(pendingImages.size() - 1);
            }
            uploadProgressDialog = new UploadingDialog(this);
            uploadProgressDialog.setListener(new UploadingDialog.UploadingListener() {
                @Override
                public void onRetry() {
                    uploadProgressDialog.setState(1);
                    uploadProgressDialog.setProgress(uploadedCount);
                    uploadNextImage(uploadedCount);
                }

                @Override
                public void onClose() {
                    //重置相关状态
                    uploadedCount = 0;
                    uploadedImageIds.clear();
                    pendingImages.clear();
                    uploadProgressDialog.dismiss();
                }

                @Override
                public void onCancel() {
                    isCancelingUpload = true;
                    uploadSubscription.dispose();
                    Dialog dialog = DialogFactory.showTwoButtonDialog(IssueTopicActivity.this,
                            getString(R.string.issue_cancle_upload),
                            v -> {
                                // Abandon: reset all image upload state so the next publish starts
                                // from the first image.
                                isCancelingUpload = false;
                                isUploading = false;
                                uploadedCount = 0;
                                uploadedImageIds.clear();
                                pendingImages.clear();
                                uploadProgressDialog.dismiss();
                            },
                            v -> {
                                // Continue: clear both flags first, because uploadNextImage would
                                // otherwise consume the cancel flag or see an upload in flight and
                                // return.
                                isCancelingUpload = false;
                                isUploading = false;
                                uploadProgressDialog.setState(1);
                                uploadProgressDialog.setProgress(uploadedCount);
                                uploadNextImage(uploadedCount);
                            });
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.setCancelable(false);
                }
            });
            uploadProgressDialog.show();
            uploadProgressDialog.setState(1);
            uploadProgressDialog.setMaxCount(pendingImages.size());
        }
    }


    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {

    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {

    }

    /**
     * Null until the first text change; the methods that read it treat null as empty.
     */
    private String content;

    /**
     * The counter shows the raw length including spaces, while publishing checks the trimmed
     * length.
     */
    @Override
    public void afterTextChanged(Editable s) {
        content = s.toString();
        mTextSize.setText(String.valueOf(content.length()));
        //判断是否可以提交
        updateSubmitState();
    }


    @Override
    public void onCut(Object o) {
    }

    @Override
    public void onCopy(Object o) {
    }

    @Override
    public void onPaste(Object o) {
    }


    /**
     * Each resume drops images whose files have disappeared. The first resume also opens the
     * keyboard after 50 ms, once the window can take input focus.
     */
    @Override
    protected void onResume() {
        super.onResume();
        removeMissingImages();

        if (isFirstResume) {
            isFirstResume = false;

            mEditText.postDelayed(() -> {
                mEditText.requestFocus();
                isKeyboardVisible = true;
                openKeyboard();
            }, 50);
        }
    }

    /**
     * 过滤已经被删除的图片
     */
    private void removeMissingImages() {
        ArrayList<MediaBean> list = imageAdapter.getMediaList();
        if (list != null && list.size() > 0) {
            int oldCount = list.size();
            if (containsAddPic(list)) {
                list.remove(list.size() - 1);
            }
            // 过滤掉找不到的本地文件
            for (Iterator<MediaBean> ite = list.iterator(); ite.hasNext(); ) {
                MediaBean imageEntity = ite.next();
                File file = new File(imageEntity.path);
                if (!file.exists()) {
                    ite.remove();
                }
            }
            if (list.size() > 0) {
                MediaBean bean = new MediaBean();
                bean.path = "add_pic";
                list.add(list.size(), bean);
            }
            if (list.size() != oldCount) {
                // 刷新界面
                imageAdapter.setMediaList(list);
            }
        }
    }

    private boolean isFirstResume = true;

    /**
     * clearDraft also deletes the record folder, the player views are released, and both handlers
     * drop pending timers so none run against released views.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        getWindow().getDecorView().getViewTreeObserver().removeOnGlobalLayoutListener(keyboardListener);
        clearDraft();
        if (audioPlayerViews != null && audioPlayerViews.size() > 0) {
            for (TopicAudioPlayerView view : audioPlayerViews) {
                if (view != null) {
                    view.release();
                }
            }
        }

        if (previewHandler != null) {
            previewHandler.removeCallbacksAndMessages(null);
        }

        if (mainHandler != null) {
            mainHandler.removeCallbacksAndMessages(null);
        }

    }

    /**
     * 清空草稿
     */
    private void clearDraft() {

        if (uploadedImageIds.size() > 0) {
            uploadedImageIds.clear();
        }

        if (pendingImages.size() > 0) {
            pendingImages.clear();
        }

        if (audioFiles.size() > 0) {
            audioFiles.clear();
        }

        //删除文件夹下文件
        File folder = new File(FileCacheManager.getCacheDirPath() + "/record");
        FileCacheManager.deleteRecursively(folder);

        uploadedCount = 0;
    }


    /**
     * Leaving the screen stops preview playback and ends a recording in progress; that recording
     * then goes through the normal zone rules in finishVoiceRecord.
     */
    @Override
    protected void onPause() {
        super.onPause();
        if (previewPlayer != null) {
            stopPreviewPlayback();
        }
        if (recorder != null && recorder.isRecording) {
            finishVoiceRecord();
        }
    }

    @Override
    protected int getLayoutId2() {
        return R.layout.activity_issue_topic;
    }


    @Override
    public String getPageName() {
        return "发表话题页";
    }

    @Override
    public void onBackPressed() {
        confirmExit();
    }

    /**
     * The dialog is built once with outside touches disabled and only shown again on later calls.
     */
    private void showPublishingDialog() {
        if (this == null) return;

        if (publishingDialog == null) {
            publishingDialog = DialogFactory.showLoadingDialogRes(this, R.string.issue_publishing);
            publishingDialog.setCanceledOnTouchOutside(false);
        } else {
            if (!publishingDialog.isShowing()) {
                publishingDialog.show();
            }
        }
    }

    private void dismissPublishingDialog() {
        if (publishingDialog != null && publishingDialog.isShowing()) {
            publishingDialog.dismiss();
        }

    }


    /**
     * Enables publishing when there is any text, or when there are both image list entries and
     * recordings; otherwise the issue button turns gray and the title is disabled.
     */
    public void updateSubmitState() {
        ArrayList<MediaBean> dragImageList = imageAdapter.getMediaList();

        if ((content != null && content.length() > 0)
                || (dragImageList != null && dragImageList.size() > 0 && audioFiles.size() > 0)
        ) {
            canPublish = true;
            mToolbarIssue.setBackgroundResource(R.drawable.bg_issue_btn);
            mToolbarTitle.setClickable(true);
            mToolbarTitle.setSelected(true);
            mToolbarTitle.setEnabled(true);
        } else {
            mToolbarIssue.setBackgroundResource(R.drawable.bg_corner30_gray);
            canPublish = false;
            mToolbarTitle.setClickable(false);
            mToolbarTitle.setSelected(false);
            mToolbarTitle.setEnabled(false);
        }
    }

    /**
     * 获取当前光标的坐标
     */
    private float[] getCursorCoordinate() {
        float x = 0;
        float y = 0;

        Drawable[] drawables = null;
        Field editorField = null;
        Class mClass = EditText.class.getSuperclass();
        Method getVerticalOffset = null, getCompoundPaddingLeft = null, getExtendedPaddingTop = null;
        Object mEditor = null;

        try {
            editorField = mClass.getDeclaredField("mEditor");
            editorField.setAccessible(true);
            mEditor = editorField.get(mEditText);
            Field mCursorDrawable = Class.forName("android.widget.Editor").getDeclaredField("mCursorDrawable");
            mCursorDrawable.setAccessible(true);
            drawables = (Drawable[]) mCursorDrawable.get(mEditor);
            getVerticalOffset = mClass.getDeclaredMethod("getVerticalOffset", boolean.class);
            getCompoundPaddingLeft = mClass.getDeclaredMethod("getCompoundPaddingLeft");
            getExtendedPaddingTop = mClass.getDeclaredMethod("getExtendedPaddingTop");
            getVerticalOffset.setAccessible(true);
            getCompoundPaddingLeft.setAccessible(true);
            getExtendedPaddingTop.setAccessible(true);
            if (drawables != null && drawables.length > 0 && drawables[0] != null) {
                Rect bounds = drawables[0].getBounds();
                x = (Integer) getCompoundPaddingLeft.invoke(mEditText) + bounds.left;
                y = (Integer) getExtendedPaddingTop.invoke(mEditText) + (Integer) getVerticalOffset.invoke(mEditText, false) + bounds.bottom;
            }
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (NoSuchFieldException e) {
            e.printStackTrace();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }

        float finalX = mEditText.getX() + x;
        float finalY = mEditText.getY() + y;

        return new float[]{finalX, finalY};
    }

    /**
     * 显示软键盘
     */
    private void showKeyboard() {
        mEditText.setFocusable(true);
        mEditText.requestFocus();
        mEditText.post(() -> inputMethodManager.showSoftInput(mEditText, 0));
    }

    /**
     * 隐藏软键盘
     */
    private void hideKeyboard() {
        inputMethodManager.hideSoftInputFromWindow(mEditText.getWindowToken(), 0);
    }

    /**
     * Panel height last computed while the keyboard was open, so the voice panel opens at the
     * keyboard's size.
     */
    private int cachedPanelHeight;

    /**
     * Metrics are refreshed first. With nothing open, the panel opens at the cached height. A
     * visible panel with a shrunk scroll view and a positive height hands over to the keyboard.
     * Any other case measures the keyboard space, closes the keyboard and opens the panel at that
     * height.
     */
    private void toggleVoiceModel() {

        updateLayoutMetrics();
        // 语音面板未显示且软键盘未弹出
        if (!mVoiceModelView.isShown() && scrollViewHeight == voicePanelMaxHeight) {
            // 显示上次的高度
            showVoicePanelWithHeight(cachedPanelHeight);
            return;
        }
        // 语音面板已显示
        if (mVoiceModelView.isShown() && scrollViewHeight < voicePanelMaxHeight && mVoiceModelView.getLayoutParams().height > 0) {
            //打开软键盘
            openKeyboard();
        } else {
            //关闭软键盘 + 显示语音面板
            cachedPanelHeight = calcVoicePanelHeight();
            // 打开语音面板
            showVoicePanel(cachedPanelHeight);
        }
    }

    /**
     * voicePanelMaxHeight = root - status bar - bottom bar - (navigation bar, when it overlays) -
     * counter row - toolbar offset. For example, root 2000, status 60, bar 120, counter 40 and
     * toolbar 200 (offset 140) give 1640.
     */
    private void updateLayoutMetrics() {
        scrollViewHeight = mScrollView.getMeasuredHeight();
        btmViewHeight = mBtmView.getHeight();
        rootViewHeight = getWindow().getDecorView().getRootView().getHeight();
        navigationBarSize = ScreenUtils.getNavigationBarSize(this).y;
        isNavigationBarOverlay = ScreenUtils.hasNavigationBar()
                && !ScreenUtils.isGestureNavigationOn(this)
                && rootViewHeight > mRootView.getHeight();
        statusBarHeight = ScreenUtils.getStatusBarHeight(this);
        numberGroupHeight = mInputNumberGroup.getHeight();
        toolbarOffset = mToolbar.getHeight() - statusBarHeight;
        voicePanelMaxHeight = (isNavigationBarOverlay
                ? rootViewHeight - statusBarHeight - btmViewHeight - navigationBarSize
                : rootViewHeight - statusBarHeight - btmViewHeight) - numberGroupHeight - toolbarOffset;
    }


    /**
     * Equals voicePanelMaxHeight minus the current scroll view height, that is, the space the
     * keyboard takes. With the numbers above and a scroll view of 900 while typing, it gives 740.
     */
    private int calcVoicePanelHeight() {
        return (isNavigationBarOverlay ? rootViewHeight - navigationBarSize : rootViewHeight)
                - toolbarOffset - scrollViewHeight - statusBarHeight - numberGroupHeight - btmViewHeight;
    }

    /**
     * When the panel is showing, the scroll view height is frozen, so the content does not jump
     * while the keyboard rises and the panel collapses, and the weight comes back 100 ms later.
     * Any preview playback is then stopped.
     */
    private void openKeyboard() {
        if (mVoiceModelView.isShown()) {
            freezeScrollHeight();
            showKeyboard();
            hideVoicePanel();
            restoreScrollWeight();
        } else {
            showKeyboard();
        }
        isKeyboardVisible = true;
        setHiddenState(true);
        hideVoicePanel();
        if (previewPlayer != null) {
            stopPreviewPlayback();
        }

    }

    /**
     * Mirrors openKeyboard: freeze the scroll view, show the panel, hide the keyboard, then
     * restore the weight after the delay.
     */
    private void showVoicePanel(int panelHeight) {
        freezeScrollHeight();
        showVoicePanelWithHeight(panelHeight);
        hideKeyboard();
        restoreScrollWeight();
        setHiddenState(false);
    }

    /**
     * Marks the keyboard as closed straight away; the next global layout confirms the state from
     * the measured heights.
     */
    private void showVoicePanelWithHeight(int panelHeight) {
        mVoiceModelView.getLayoutParams().height = panelHeight;
        mVoiceModelView.setVisibility(View.VISIBLE);
        isKeyboardVisible = false;
        setHiddenState(false);
    }

    private void hideVoicePanel() {
        mVoiceModelView.getLayoutParams().height = 0;
        mVoiceModelView.setVisibility(View.GONE);
    }

    /**
     * Pins the scroll view to its current height and removes its weight, so the view keeps its
     * size while the space below it changes.
     */
    private void freezeScrollHeight() {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) mScrollView.getLayoutParams();
        params.height = mScrollView.getHeight();
        params.weight = 0;
    }

    /**
     * Weight 1 is restored 100 ms later, once the keyboard and panel change has settled.
     */
    private void restoreScrollWeight() {
        mEditText.postDelayed(() -> ((LinearLayout.LayoutParams) mScrollView.getLayoutParams()).weight = 1, 100);
    }

    /**
     * Each layout pass works out the keyboard state from the metrics. A visible panel means no
     * keyboard and hides the keyboard button. With the panel hidden, a scroll view at full height
     * with a zero panel height means the keyboard is closed. Any other height means the keyboard
     * is open, and the panel height is cached from it.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initLayoutListeners() {
        //监听scrollView 的高度。来判断键盘是否弹出
        mScrollView.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            updateLayoutMetrics();
            if (mVoiceModelView.isShown()) {
                isKeyboardVisible = false;
                mImgKeyboard.setVisibility(View.GONE);
            } else {
                mImgKeyboard.setVisibility(View.VISIBLE);
                if (scrollViewHeight == voicePanelMaxHeight && !mVoiceModelView.isShown() && mVoiceModelView.getLayoutParams().height <= 0) {
                    mImgKeyboard.setBackgroundResource(R.mipmap.icon_keyb_open);
                    isKeyboardVisible = false;
                } else {
                    mImgKeyboard.setBackgroundResource(R.mipmap.icon_keyb_close);
                    isKeyboardVisible = true;
                    cachedPanelHeight = calcVoicePanelHeight();
                }
            }

        });
        // Tapping the text while the panel is open opens the keyboard and consumes the ACTION_UP
        // event.
        mEditText.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                if (mVoiceModelView.isShown() && !isKeyboardVisible) {
                    openKeyboard();
                    isKeyboardVisible = true;

                    return true;
                }
            }
            return false;
        });

    }

    /**
     * true shows the voice icon (keyboard mode); false shows the keyboard icon (voice panel mode).
     */
    private void setHiddenState(boolean expandedStatus) {
        if (expandedStatus) {
            mSwitchVoiceModel.setImageResource(R.mipmap.icon_input_voice);
        } else {
            mSwitchVoiceModel.setImageResource(R.mipmap.icon_input_keyboard);
        }
    }

    // 语音弹出面板相关

    private class AudioRecorder {
        private boolean isRecording = false;
        private String audioFileName;
        private int audioIndex = 0;

        AudioRecorder() {

        }

        /**
         * A check result of 0 means the microphone permission is granted. Without it, the request
         * is made with code 1024 and false is returned; the callbacks are empty, so the user has
         * to press again after granting.
         */
        boolean tryStartRecording(int index) {
            if (PermissionUtils.checkPermission(mContext, PermissionUtils.MICROPHONE_PERMISSIONS[0]) == 0) {
                if (isRecording) {
                    return false;
                }
                createAudioFile();
                audioIndex = index;
                return true;

            } else {
                PermissionUtils.requestPermissions(mContext, PermissionUtils.MICROPHONE_PERMISSIONS,
                        1024, "获取录音权限，发表音频评论", new PermissionUtils.PermissionCallback() {
                            @Override
                            public void onGranted(int requestCode) {

                            }

                            @Override
                            public void onDenied(int requestCode) {

                            }
                        });
                return false;
            }
        }

        /**
         * Each recording gets a random UUID file name with the .amr extension.
         */
        private void createAudioFile() {
            if (isRecording) {
                return;
            }

            audioFileName = UUID.randomUUID().toString() + ".amr";
            //配置录音文件
            AudioFileHelper.get(audioFileName).start();
            isRecording = true;
        }

        /**
         * Clips shorter than 1 counted second give null, which the caller turns into the too-short
         * warning. The path is built under the record folder that clearDraft deletes.
         */
        private TopicAudioFile stopRecording() {
            AudioFileHelper.get(audioFileName).stop();
            TopicAudioFile audioFile = null;
            if (recordSeconds >= 1) {
                audioFile = new TopicAudioFile(audioIndex, FileCacheManager.getCacheDirPath() + "/record/" + audioFileName, audioFileName, recordSeconds);
            }
            isRecording = false;
            return audioFile;
        }
    }

    /**
     * Two constraint sets switch the panel between idle and recording looks. The hold-to-record
     * button consumes all of its touches: down starts recording, move tracks the preview and
     * cancel zones, and up stops. The zones respond only after the button has been held for 1 s.
     */
    @SuppressLint("ClickableViewAccessibility")
    private void initVoiceRecord() {
        audioFiles.clear();
        hiddenVoiceConstraints = new ConstraintSet();
        shownVoiceConstraints = new ConstraintSet();

        hiddenVoiceConstraints.clone(mVoiceModelView);
        shownVoiceConstraints.clone(this, R.layout.view_issue_topic_voice_visibility);

        FileCacheManager.init(this);
        recorder = new AudioRecorder();

        mAudioRecord.setOnTouchListener((v, event) -> {
            if (event.getAction() == MotionEvent.ACTION_UP) {
                stopVoiceRecord();
            } else if (event.getAction() == MotionEvent.ACTION_DOWN) {
                if (startVoiceRecord()) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4及以上
                        TransitionManager.beginDelayedTransition(mVoiceModelView);
                    }
                    shownVoiceConstraints.applyTo(mVoiceModelView);
                    mAudioRecord.setPressed(true);


                    new Handler().postDelayed(() -> {
                        if (mAudioRecord != null) {
                            if (mAudioRecord.isPressed()) {
                                isHoldingRecord = true;
                            }
                        }

                    }, 1000);
                }
            } else if (event.getAction() == MotionEvent.ACTION_MOVE) {
                //更新焦点区域
                updateRecordZone(event);
            }
            return true;
        });

        openKeyboard();
    }

    /**
     * Does nothing unless a recording is running. finishVoiceRecord reads the zone flags, so they
     * are cleared only after it returns; clearing them earlier would turn preview and cancel
     * gestures into plain adds. The tip text and time label reset after 400 ms and 500 ms.
     */
    @SuppressLint("SetTextI18n")
    private void stopVoiceRecord() {
        if (!recorder.isRecording) {
            return;
        }

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) { // 4.4及以上
            TransitionManager.beginDelayedTransition(mVoiceModelView);
        }

        hiddenVoiceConstraints.applyTo(mVoiceModelView);
        mainHandler.removeCallbacks(recordTimer);
        mAudioRecord.setPressed(false);
        isHoldingRecord = false;

        finishVoiceRecord();
        mTimeGroup.setVisibility(View.GONE);

        if (mRecordTips != null) {
            if (mRecordTips.getHandler() != null) {
                mRecordTips.getHandler().removeCallbacksAndMessages(null);
            }
            mRecordTips.postDelayed(() -> {
                if (mRecordTips != null) {
                    mRecordTips.setText(R.string.topic_voice_tips);
                }
            }, 400);
        }

        mPreviewRecordBtn.setSelected(false);
        mCancelRecordBtn.setSelected(false);
        isInPreviewZone = false;
        isInCancelZone = false;

        new Handler().postDelayed(() -> {
            if (mTvRecordTime != null) {
                mTvRecordTime.setText("00 ''/");
            }
        }, 500);
    }

    /**
     * Adds a player view for the newest recording; nothing is added when the list is empty or
     * holds more than 3. The view's delete callback removes the matching file, its uploaded id if
     * it was already sent, and the view itself, then refreshes the submit state.
     */
    private void addAudioPlayerView() {
        if (audioFiles.size() > 3) {
            return;
        }

        if (audioFiles.size() <= 0) {
            return;
        }

        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, getResources().getDimensionPixelSize(R.dimen.player_audio_view_height));

        int margin_10dp = getResources().getDimensionPixelSize(R.dimen.dimen_10dp);
        params.setMargins(margin_10dp, margin_10dp, margin_10dp, 0);

        TopicAudioFile audioFile = audioFiles.get(audioFiles.size() - 1);
        TopicAudioPlayerView view = new TopicAudioPlayerView(this);
        view.setLayoutParams(params);
        view.setAudioFile(audioFile);
        view.setDelCallback(playerView -> {

            int index = indexOfAudioFile(playerView.getTopicAudioFile().getFilePath());

            if (index != -1) {

                audioCount--;
                if (audioFiles.get(index).isFileUploadSuccess()) {
                    uploadedAudios.remove(indexOfUploadedAudio(audioFiles.get(index).getAudio_id()));
                }
                audioFiles.remove(index);
                audioPlayerViews.remove(playerView);
                // Brings the slot counter back in line with the number of remaining files.
                audioCount = audioFiles.size();
            }
            mAudioGroup.removeView(playerView);

            updateSubmitState();
        });

        audioPlayerViews.add(view);


        mAudioGroup.addView(view);
        // Scrolls to the audio group 100 ms later, after the new view has been laid out.
        mAudioGroup.postDelayed(() -> scrollToBottom(mAudioGroup.getTop()), 100);
    }

    /**
     * Matches by file path and returns -1 when no file matches.
     */
    private int indexOfAudioFile(String filePath) {
        for (int i = 0; i < audioFiles.size(); i++) {
            if (TextUtils.equals(audioFiles.get(i).getFilePath(), filePath)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * Matches by server audio id and returns -1 when no upload matches.
     */
    private int indexOfUploadedAudio(String audioId) {
        for (int i = 0; i < uploadedAudios.size(); i++) {
            if (TextUtils.equals(uploadedAudios.get(i).audio_id, audioId)) {
                return i;
            }
        }
        return -1;
    }

    private ConstraintSet hiddenVoiceConstraints;               //无任何焦点
    private ConstraintSet shownVoiceConstraints;               //录音按钮高亮
    private Handler mainHandler = new Handler();

    /**
     * A press within 500 ms of the previous one is rejected and also moves the stamp. For example,
     * presses at 0, 300 and 700 ms: 300 is rejected, and 700 is rejected because it is only 400 ms
     * after 300.
     */
    private long lastRecordClickTime = 0;

    /**
     * Refuses a fourth clip and refuses when no user is signed in. It stops any shared AudioPlayer
     * playback and, if the button is still pressed after 1 s, sets the progress bar to 62 * 1000.
     * The one-second timer starts at the same time.
     */
    @SuppressLint("SetTextI18n")
    private boolean startVoiceRecord() {
        if (System.currentTimeMillis() - lastRecordClickTime < 500) {
            AppLog.logErrorWithTag("重复点击了：" + (System.currentTimeMillis() - lastRecordClickTime));
            lastRecordClickTime = System.currentTimeMillis();
            return false;
        }
        lastRecordClickTime = System.currentTimeMillis();


        if (audioFiles.size() >= 3) {
            ToastUtils.showLongToastRes(R.string.topic_record_max_num);
            return false;
        }
        recordSeconds = 0;
        if (AccountHelper.getUserBean() != null) {
            if (recorder.tryStartRecording(audioCount)) {
                mTvRecordTime.setText("00 ''/");
                AudioPlayer.getInstance().stop();

                new Handler().postDelayed(() -> {
                    if (mRecordProgressBar != null) {
                        if (mAudioRecord.isPressed()) {
                            mRecordProgressBar.setCurrentValues(62 * 1000);
                        }
                    }

                }, 1000);
                mainHandler.postDelayed(recordTimer, 1000);
                return true;
            }
            return false;
        } else {
            return false;

        }
    }

    /**
     * A clip under 1 s shows the warning. Release over the preview button opens the preview panel,
     * release over the cancel button discards the clip, and any other release adds it to the post.
     */
    private void finishVoiceRecord() {
        TopicAudioFile file = recorder.stopRecording();

        mRecordProgressBar.resetProgress();
        if (file != null) {
            if (isInPreviewZone) {
                showPreviewPanel(file);
            } else if (!isInCancelZone) {
                addAudioFile(file);
            }
        } else {
            showRecordTimeWarning();
        }
    }

    private void addAudioFile(TopicAudioFile file) {
        audioFiles.add(file);
        audioCount++;
        addAudioPlayerView();
        updateSubmitState();
    }

    private MediaPlayer previewPlayer;
    private UploadTopicAudioDialog uploadAudioDialog;

    /**
     * Shows the warning for 2 s; calls made while it is already visible are ignored.
     */
    private void showRecordTimeWarning() {
        if (mClTimeWarn.getVisibility() == View.VISIBLE) return;
        mClTimeWarn.setVisibility(View.VISIBLE);
        new Handler().postDelayed(() -> {
            if (mClTimeWarn != null) {
                mClTimeWarn.setVisibility(View.GONE);
            }
        }, 2000);
    }


    /**
     * Filled on the first tracked move; a zero x is taken to mean they have not been measured yet.
     */
    int[] previewBtnLocation = new int[2];
    int[] cancelBtnLocation = new int[2];
    // 按住录音按钮超过一秒后为 true
    private boolean isHoldingRecord = false;
    private boolean isInPreviewZone = false;
    private boolean isInCancelZone = false;

    private AudioRecorder recorder = null;
    private int audioCount = 0;
    private ArrayList<TopicAudioFile> audioFiles = new ArrayList<>();
    private ArrayList<TopicAudioPlayerView> audioPlayerViews = new ArrayList<>();

    private int recordSeconds = 0;
    /**
     * Ticks once a second only while the button stays pressed, and a release stops the reposting.
     * Single digits are zero-padded, so 5 shows "05 ''/". At 60 seconds the recording stops.
     */
    private Runnable recordTimer = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            if (mTvRecordTime != null) {
                // 按下方可开始计时
                if (mAudioRecord.isPressed()) {
                    recordSeconds++;

                    if ((recordSeconds + "").length() <= 1) {
                        mTvRecordTime.setText("0" + recordSeconds + " ''/");
                    } else {
                        mTvRecordTime.setText(recordSeconds + " ''/");
                    }

                    if (recordSeconds >= 60) {
                        stopVoiceRecord();
                    } else {
                        mainHandler.postDelayed(this, 1000);
                    }
                }
            }
        }
    };

    /**
     * Does nothing until the button has been held for 1 s. Raw touch x is compared with each
     * button's left and right in its parent, and raw y with its window position plus its height.
     * The preview button is tested before the cancel button.
     */
    private void updateRecordZone(MotionEvent event) {
        if (!isHoldingRecord) {
            return;
        }

        if (previewBtnLocation[0] == 0) {
            mPreviewRecordBtn.getLocationInWindow(previewBtnLocation);
            mCancelRecordBtn.getLocationInWindow(cancelBtnLocation);
        }

        // 在播放按钮区域
        if (event.getRawX() >= mPreviewRecordBtn.getLeft()
                && event.getRawY() >= previewBtnLocation[1]
                && event.getRawX() <= mPreviewRecordBtn.getRight()
                && event.getRawY() <= previewBtnLocation[1] + mPreviewRecordBtn.getHeight()) {
            isInPreviewZone = true;
            isInCancelZone = false;
            mPreviewRecordBtn.setSelected(true);
            showPreviewTip();
        } // 在删除按钮区域
        else if (event.getRawX() >= mCancelRecordBtn.getLeft()
                && event.getRawY() >= cancelBtnLocation[1]
                && event.getRawX() <= mCancelRecordBtn.getRight()
                && event.getRawY() <= cancelBtnLocation[1] + mCancelRecordBtn.getHeight()) {
            isInPreviewZone = false;
            isInCancelZone = true;
            mCancelRecordBtn.setSelected(true);
            showCancelTip();
        } else {
            isInPreviewZone = false;
            isInCancelZone = false;
            mPreviewRecordBtn.setSelected(false);
            mCancelRecordBtn.setSelected(false);
            showDefaultTip();
        }


    }

    private void showPreviewTip() {
        mTimeGroup.setVisibility(View.GONE);
        mRecordTips.setVisibility(View.VISIBLE);
        mRecordTips.setText(R.string.topic_record_tips_preview);
    }

    private void showCancelTip() {
        mTimeGroup.setVisibility(View.GONE);
        mRecordTips.setVisibility(View.VISIBLE);
        mRecordTips.setText(R.string.topic_record_tips_cancel);
    }

    private void showDefaultTip() {
        mTimeGroup.setVisibility(View.VISIBLE);
        mRecordTips.setVisibility(View.GONE);
        mRecordTips.setText(R.string.topic_voice_tips);
    }

    /**
     * The listeners are bound again for each clip so they capture this file. Re-record drops the
     * clip and send adds it; both stop playback first. The play button toggles preview playback.
     */
    private void showPreviewPanel(TopicAudioFile file) {
        mPreviewAudioGroup.setVisibility(View.VISIBLE);

        mAudioReRecord.setOnClickListener(v -> {
            stopPreviewPlayback();
            mPreviewAudioGroup.setVisibility(View.GONE);
        });
        mPreviewSend.setOnClickListener(v -> {

            stopPreviewPlayback();
            mPreviewAudioGroup.setVisibility(View.GONE);
            //添加音频
            addAudioFile(file);
        });

        mPreviewPlayerAudio.setOnClickListener(v -> {
            if (isPreviewPlaying) {
                stopPreviewPlayback();
                resetPreviewUi();
                mPreviewPlayerAudio.setImageResource(R.drawable.selector_topic_record_preview_player);
            } else {
                resetPreviewUi();
                startPreviewPlayback(file.getFilePath());
                mPreviewPlayerAudio.setImageResource(R.drawable.selector_topic_record_preview_playing);
            }

        });

        previewDuration = file.getRecordTime();

        resetPreviewUi();
    }

    /**
     * Shows the clip's full length, zero-padded below 10, and resets the play icon and the elapsed
     * counter.
     */
    @SuppressLint("SetTextI18n")
    private void resetPreviewUi() {
        previewElapsed = 0;

        if ((previewDuration + "").length() <= 1) {
            mPreviewRecordTime.setText("0" + previewDuration + "''");
        } else {
            mPreviewRecordTime.setText(previewDuration + "''");
        }

        isPreviewPlaying = false;
        mPreviewPlayerAudio.setImageResource(R.drawable.selector_topic_record_preview_player);
    }

    private int previewElapsed = 0;
    private boolean isPreviewPlaying = false;

    private Handler previewHandler = new Handler();
    private int previewDuration = 0;

    /**
     * Counts up one second per tick, capped at the clip length, and reposts only while playing.
     */
    private Runnable previewTimer = new Runnable() {
        @SuppressLint("SetTextI18n")
        @Override
        public void run() {
            if (isPreviewPlaying) {
                previewElapsed++;

                if (previewElapsed >= previewDuration) {
                    previewElapsed = previewDuration;
                }

                if ((previewElapsed + "").length() <= 1) {
                    mPreviewRecordTime.setText("0" + previewElapsed + "''");
                } else {
                    mPreviewRecordTime.setText(previewElapsed + "''");
                }

                previewHandler.postDelayed(previewTimer, 1000);
            }
        }
    };

    @SuppressLint("SetTextI18n")
    private void startPreviewPlayback(String filePath) {
        // Only one preview player exists at a time. A second start is ignored until
        // stopPreviewPlayback releases it; a start whose file cannot be read releases it at once.
        if (previewPlayer != null) {
            return;
        }
        previewPlayer = new MediaPlayer();

        try {
            previewPlayer.setDataSource(filePath);
            previewPlayer.prepare();
            // Reaching the end of the clip releases the player and resets the preview UI.
            previewPlayer.setOnCompletionListener(mp -> {
                stopPreviewPlayback();
            });
            // The progress bar gets the clip duration in milliseconds as both its maximum and its
            // current value.
            mPreviewRecordProgressBar.setMaxValues(previewPlayer.getDuration());
            mPreviewRecordProgressBar.setCurrentValues(previewPlayer.getDuration());
            mPreviewRecordProgressBar.setVisibility(View.VISIBLE);
            mPreviewRecordTime.setText("00''");
            previewPlayer.start();
            isPreviewPlaying = true;
            previewHandler.postDelayed(previewTimer, 1000);
        } catch (IOException e) {
            e.printStackTrace();
            previewPlayer.release();
            previewPlayer = null;
        }

    }

    /**
     * Safe to call repeatedly: only a live player is stopped, released and cleared, together with
     * its timer and progress display.
     */
    private void stopPreviewPlayback() {
        if (previewPlayer != null) {
            isPreviewPlaying = false;
            previewPlayer.stop();
            previewPlayer.release();
            previewPlayer = null;
            previewHandler.removeCallbacks(previewTimer);
            hidePreviewProgress();
            resetPreviewUi();
        }
    }

    /**
     * 隐藏清空上次缓存的进度
     */
    private void hidePreviewProgress() {
        if (mPreviewRecordProgressBar != null) {
            mPreviewRecordProgressBar.resetProgress();
            mPreviewRecordProgressBar.setVisibility(View.GONE);
        }
    }

    private io.reactivex.subscribers.DisposableSubscriber audioUploadSubscription;
    /**
     * Server results for uploaded clips; their audio_id values become audio_ids in the post.
     */
    private ArrayList<UploadAudioBean> uploadedAudios = new ArrayList<>();

    /**
     * Position in audioFiles of the next clip to upload; it goes back to 0 after an error, on
     * abandon and when the chain finishes.
     */
    private int audioUploadIndex = 0;

    //语音上传逻辑
    private void uploadAudios() {
        if (uploadedAudios.size() >= audioFiles.size()) {
            if (hasSelectedImages()) {
                uploadImages(imageAdapter.getMediaList());
            } else {
                publishPost();
            }
            return;
        }
        showAudioUploadDialog();

        uploadAudio(audioFiles.get(audioUploadIndex));
    }

    /**
     * The dialog is built once. Its cancel button disposes the upload in flight and asks whether
     * to abandon, which resets the index, or to continue from the current index. Retry continues
     * the same way, and close only disposes the upload in flight.
     */
    private void showAudioUploadDialog() {
        if (uploadAudioDialog == null) {
            uploadAudioDialog = new UploadTopicAudioDialog(this, audioFiles.size());
            uploadAudioDialog.setCancelListener(() -> {

                if (audioUploadSubscription != null && !audioUploadSubscription.isDisposed()) {
                    audioUploadSubscription.dispose();
                }

                Dialog dialog = DialogFactory.showTwoButtonDialog(IssueTopicActivity.this,
                        getString(R.string.issue_cancel_upload_audio)
                        , v -> {
                            audioUploadIndex = 0;
                            uploadAudioDialog.dismiss();
                        }, v -> {
                            if (audioFiles.size() > audioUploadIndex) {
                                uploadAudio(audioFiles.get(audioUploadIndex));
                            } else {
                                onAudioUploadFinished();
                            }
                        });
                dialog.setCanceledOnTouchOutside(false);
                dialog.setCancelable(false);
            });

            uploadAudioDialog.setRetryListener(() -> {
                if (audioFiles.size() > audioUploadIndex) {
                    uploadAudio(audioFiles.get(audioUploadIndex));
                } else {
                    onAudioUploadFinished();
                }
            });
            uploadAudioDialog.setCloseListener(() -> {
                if (audioUploadSubscription != null && !audioUploadSubscription.isDisposed()) {
                    audioUploadSubscription.dispose();
                }
            });
        }

        uploadAudioDialog.setMaxProgress(audioFiles.size());
        uploadAudioDialog.setProgress(audioUploadIndex);
        uploadAudioDialog.show();
    }

    /**
     * Clips already marked as uploaded are skipped by recursing to the next index. Each file is
     * sent as a raw octet-stream along with its length in seconds. On success the id is stored on
     * the file, so later publishes skip it. An error resets the index to 0, and the skip rule
     * makes the retry pass over finished clips.
     */
    private void uploadAudio(TopicAudioFile audioFile) {
        if (audioFiles.size() <= 0) {
            return;
        }

        if (audioFile.isFileUploadSuccess()) {  //已经上传成功，跳过
            audioUploadIndex++;
            if (audioFiles.size() > audioUploadIndex) {
                uploadAudio(audioFiles.get(audioUploadIndex));
            } else {
                onAudioUploadFinished();
            }
            return;

        }
        File file = new File(audioFile.getFilePath());
        RequestBody requestBody = RequestBody.create(MediaType.parse("application/octet-stream"), file);
        uploadAudioDialog.showUploadStart();
        audioUploadSubscription = topicApi.uploadAudio("" + audioFile.getRecordTime(), requestBody,
                new ParserSubscriber(IssueTopicActivity.this) {
                    @Override
                    protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                        onUploadAudioResult((UploadAudioBean) parser, codeMsgBean);
                    }

                    protected void onUploadAudioResult(UploadAudioBean data, CodeMsgBean codeMsgBean) {
                        // 到这里成功
                        AppLog.logErrorWithTag("上传成功");
                        AppLog.logErrorWithTag("resultData:" + data.audio_id);
                        uploadedAudios.add(data);
                        audioUploadIndex++;

                        audioFile.setAudio_id(data.audio_id);
                        audioFile.setFileUploadSuccess(true);

                        uploadAudioDialog.setProgress(uploadedAudios.size());
                        if (audioFiles.size() > audioUploadIndex) {
                            uploadAudio(audioFiles.get(audioUploadIndex));
                        } else {
                            onAudioUploadFinished();
                        }
                    }

                    @Override
                    protected void onError(ApiException e) {
                        AppLog.logErrorWithTag("uploadError:" + e.getMessage());
                        // 到这里失败
                        uploadAudioDialog.showUploadError();
                        audioUploadIndex = 0;
                    }
                });
    }

    /**
     * With images, the image chain starts and the audio dialog closes 200 ms later; without
     * images, the post is sent and the dialog closes at once.
     */
    private void onAudioUploadFinished() {
        audioUploadIndex = 0;
        uploadAudioDialog.showUploadSuccess();
        if (hasSelectedImages()) {
            uploadImages(imageAdapter.getMediaList());

            new Handler().postDelayed(() -> {
                if (uploadAudioDialog != null) {
                    uploadAudioDialog.dismiss();
                }
            }, 200);

        } else {
            publishPost();
            uploadAudioDialog.dismiss();
        }
    }


}
