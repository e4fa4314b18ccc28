/*
 * Shows a full-screen, non-cancelable progress dialog for an image upload, with a frame image, a
 * progress bar, a "done/total" counter and a retry/cancel button row. onCreate sizes the window,
 * then bindViews finds the views, attaches the click listener and plays the start animation once.
 * After that, the owner calls setMaxCount, then setProgress as items finish, and setState to
 * switch between the in-progress, failed and done looks. Clicks on close, retry and cancel are
 * only forwarded to the UploadingListener; the dialog never dismisses itself.
 */
package com.sina.anime.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.utils.AppLog;

/**
 * 上传图片Dialog
 */
public class UploadingDialog extends Dialog implements View.OnClickListener {
    private Activity activity;
    /**
     * Eleven frames in order; updateFrame picks one from the upload fraction.
     */
    private int[] frameIcons = new int[]{
            R.mipmap.icon_upload_14,
            R.mipmap.icon_upload_15, R.mipmap.icon_upload_16,
            R.mipmap.icon_upload_17, R.mipmap.icon_upload_18,
            R.mipmap.icon_upload_19, R.mipmap.icon_upload_20,
            R.mipmap.icon_upload_21, R.mipmap.icon_upload_22,
            R.mipmap.icon_upload_23, R.mipmap.icon_upload_24};

    private TextView titleText;
    private TextView contentText;
    private ImageView uploadIcon;
    private ImageView closeIcon;
    private ProgressBar progressBar;
    private TextView retryButton;
    private TextView cancelButton;
    private LinearLayout buttonGroup;

    private UploadingListener listener;
    /**
     * Stays 0 until setMaxCount runs; setProgress divides by it.
     */
    private int maxCount;

    public UploadingDialog(Activity context) {
        super(context, R.style.AppDialogTheme);
        this.activity = context;
        // Neither the back key nor an outside touch closes the dialog; only the owner's dismiss
        // does.
        this.setCanceledOnTouchOutside(false);
        this.setCancelable(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getLayoutInflater().inflate(R.layout.dialog_uploading, null), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        initWindow();
        // Must follow setContentView, since every lookup searches the inflated layout.
        bindViews();

    }

    private void bindViews() {
        closeIcon = (ImageView) findViewById(R.id.id_img_dialog_clsoe_icon);
        uploadIcon = (ImageView) findViewById(R.id.id_img_dialog_uploadoad_icon);
        titleText = (TextView) findViewById(R.id.id_text_upload);
        contentText = (TextView) findViewById(R.id.textContentTwo);
        progressBar = (ProgressBar) findViewById(R.id.id_upload_progress);
        cancelButton = (TextView) findViewById(R.id.id_btn_cancle);
        retryButton = (TextView) findViewById(R.id.id_btn_retry);
        buttonGroup = (LinearLayout) findViewById(R.id.id_ll_btn);
        // One listener serves all three controls; onClick switches on the view id.
        closeIcon.setOnClickListener(this);
        retryButton.setOnClickListener(this);
        cancelButton.setOnClickListener(this);

        uploadIcon.setImageResource(R.drawable.anim_upload_before);
        AnimationDrawable animationDrawable = (AnimationDrawable) uploadIcon.getDrawable();
        animationDrawable.setOneShot(true);
        animationDrawable.start();
    }


    /**
     * init global window: centered and full screen
     */
    private void initWindow() {
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(int count) {
        contentText.setText(String.valueOf(count) + "/" + maxCount);
        progressBar.setProgress(count);
        updateFrame(count, maxCount);
    }

    private void updateFrame(double current, double total) {
        // current/total is scaled by the 11 frames and clamped: 10 of 10 gives 11, clamped to 10.
        // If setMaxCount was not called, total is 0: count 0 gives NaN, cast to 0, and any
        // positive count gives infinity, clamped to the last frame.
        int i = (int) ((current / total) * (double) frameIcons.length);
        if (i >= frameIcons.length) {
            i = frameIcons.length - 1;
        }
        AppLog.logInfo("UploadingDialog setFrameImg  i  ", "" + i);
        uploadIcon.setImageResource(frameIcons[i]);
    }

    @SuppressLint("SetTextI18n")
    public void setMaxCount(int count) {
        maxCount = count;
        contentText.setText("0" + "/" + count);
        progressBar.setMax(count);
    }

    /**
     * @param state 1.请求的中间状态 2 请求失败 3请求成功 ...
     */
    public void setState(int state) {
        // Values other than 1, 2 and 3 leave the dialog unchanged.
        switch (state) {
            case 1:
                // 设置请求中
                titleText.setText(activity.getResources().getString(R.string.issue_upload_ing));
                titleText.setTextColor(activity.getResources().getColor(R.color.normal_font_secondary));
                contentText.setTextColor(activity.getResources().getColor(R.color.normal_font_secondary));
                // The in-progress state hides the retry/cancel row again, e.g. when the owner
                // restarts after a retry.
                buttonGroup.setVisibility(View.GONE);
                break;
            case 2:
                // 设置请求失败
                uploadIcon.setImageResource(R.mipmap.icon_uploading_failed);
                titleText.setText(activity.getResources().getString(R.string.issue_upload_failed));
                titleText.setTextColor(activity.getResources().getColor(R.color.focus_follow_text_sel));
                contentText.setTextColor(activity.getResources().getColor(R.color.focus_follow_text_sel));
                // Only the failed state shows the buttons.
                buttonGroup.setVisibility(View.VISIBLE);
                break;
            case 3:
                // 设置请求成功
                uploadIcon.setImageResource(R.drawable.anim_upload_suc);
                AnimationDrawable animationDrawable = (AnimationDrawable) uploadIcon.getDrawable();
                animationDrawable.start();
                titleText.setText(activity.getResources().getString(R.string.issue_upload_sus));
                titleText.setTextColor(activity.getResources().getColor(R.color.text_days_age));
                contentText.setTextColor(activity.getResources().getColor(R.color.text_days_age));
                buttonGroup.setVisibility(View.GONE);
                break;
        }
    }


    @Override
    public void onClick(View view) {
        // No branch dismisses the dialog; with no listener set, clicks do nothing.
        switch (view.getId()) {
            case R.id.id_img_dialog_clsoe_icon:
                if (listener != null) {
                    listener.onClose();
                }
                break;
            case R.id.id_btn_retry:
                if (listener != null) {
                    listener.onRetry();
                }
                break;
            case R.id.id_btn_cancle:
                if (listener != null) {
                    listener.onCancel();
                }
                break;
        }
    }


    public void setListener(UploadingListener listener) {
        this.listener = listener;
    }

    public interface UploadingListener {
        void onRetry();

        void onCancel();

        void onClose();
    }
}
