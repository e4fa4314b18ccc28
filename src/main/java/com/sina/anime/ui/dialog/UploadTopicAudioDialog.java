/*
 * Shows a full-screen progress dialog for an audio upload, with a frame image, a progress bar, a
 * "done/total" counter and a retry/cancel button row. The owner sets the total, feeds setProgress,
 * and switches the look with showUploadStart, showUploadSuccess or showUploadError. During
 * onCreate, ButterKnife fills the view fields through the companion _ViewBinding class. Setters
 * that may run before onCreate keep their value in maxCount and skip unbound views; the show
 * methods need the views bound. Close, retry and cancel are reported through three optional
 * listeners, and only the cancel button dismisses the dialog itself.
 */
package com.sina.anime.ui.dialog;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.AnimationDrawable;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.kanmanhuan.migu.R;
import com.sina.anime.utils.AppLog;

/**
 * 上传音频进度Dialog
 */
public class UploadTopicAudioDialog extends Dialog {

    /**
     * Eleven progress frames in order; updateFrame maps the upload fraction onto an index into
     * this array.
     */
    private int[] frameIcons = {
            R.mipmap.icon_upload_audio_14,
            R.mipmap.icon_upload_audio_15,
            R.mipmap.icon_upload_audio_16,
            R.mipmap.icon_upload_audio_17,
            R.mipmap.icon_upload_audio_18,
            R.mipmap.icon_upload_audio_19,
            R.mipmap.icon_upload_audio_20,
            R.mipmap.icon_upload_audio_21,
            R.mipmap.icon_upload_audio_22,
            R.mipmap.icon_upload_audio_23,
            R.mipmap.icon_upload_audio_24,
    };

    private Activity activity;
    private CloseListener closeListener = null;
    private RetryListener retryListener = null;
    private CancelListener cancelListener = null;
    /**
     * The total count: seeded by the constructor, applied to the views in onCreate and replaced by
     * setMaxProgress.
     */
    private int maxCount;

    public UploadTopicAudioDialog(Activity context, int max) {
        super(context, R.style.AppDialogTheme);
        this.activity = context;
        this.maxCount = max;
    }

    public void setCloseListener(CloseListener closeListener) {
        this.closeListener = closeListener;
    }

    public void setRetryListener(RetryListener retryListener) {
        this.retryListener = retryListener;
    }

    public void setCancelListener(CancelListener cancelListener) {
        this.cancelListener = cancelListener;
    }


    @BindView(R.id.upload_audio_progress)
    ProgressBar mUploadAudioProgressBar;
    @BindView(R.id.id_text_upload)
    TextView mTextUpload;
    @BindView(R.id.upload_number)
    TextView mUploadNumber;
    @BindView(R.id.ll_bottom_btn_group)
    LinearLayout mBottomBtnGroup;
    @BindView(R.id.iv_upload_audio_dialog_animation)
    ImageView mUploadAudioAnimationImage;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutInflater.from(getContext()).inflate(R.layout.dialog_upload_topic_audio, null),
                new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        // Binds the view fields and click handlers. Must come after setContentView, since the
        // bindings look views up in the dialog's content and fail when one is missing.
        ButterKnife.bind(this,this);
        initWindow();

        // Applies the constructor's total, or a later setMaxProgress value, now that the bar and
        // counter exist.
        setMaxProgress(maxCount);
        mUploadAudioAnimationImage.setImageResource(R.drawable.anim_upload_audio_before);
        AnimationDrawable animationDrawable = (AnimationDrawable) mUploadAudioAnimationImage.getDrawable();
        // The start animation plays once and stops on its last frame.
        animationDrawable.setOneShot(true);
        animationDrawable.start();
    }

    @SuppressLint("SetTextI18n")
    public void setMaxProgress(int count) {
        maxCount = count;
        if (mUploadAudioProgressBar !=null) {
            mUploadAudioProgressBar.setMax(maxCount);
        }
        if (mUploadNumber!=null){
            mUploadNumber.setText("0" + "/" + count);
        }
    }

    /**
     * Scales current/total to a frame index and clamps it to the last frame. With 11 frames, 5 of
     * 10 gives 5.5, cast to 5; 10 of 10 gives 11, clamped to 10. With a total of 0, 0/0 is NaN and
     * casts to 0, while a positive count gives infinity and clamps to 10.
     */
    private void updateFrame(double current, double total) {
        int i = (int) ((current / total) * (double) frameIcons.length);
        if (i >= frameIcons.length) {
            i = frameIcons.length - 1;
        }
        AppLog.logInfo("UploadingDialog setFrameImg  i  ", "" + i);
        if (mUploadAudioAnimationImage !=null){
            mUploadAudioAnimationImage.setImageResource(frameIcons[i]);
        }
    }

    @SuppressLint("SetTextI18n")
    public void setProgress(int count) {
        // The frame changes only when the bar is bound, so progress sent before onCreate updates
        // nothing.
        if (mUploadAudioProgressBar!=null){
            mUploadAudioProgressBar.setProgress(count);
            updateFrame(count, maxCount);
        }
        if (mUploadNumber!=null){
            mUploadNumber.setText(count + "/" + maxCount);
        }
    }

    /**
     * 显示上传成功
     */
    public void showUploadSuccess() {
        /*上传成功*/
        mTextUpload.setText(getContext().getResources().getString(R.string.issue_upload_audio_success));
        // Needs the views bound by onCreate, since this method and the other show methods use them
        // without null checks.
        mUploadAudioAnimationImage.setImageResource(R.drawable.anim_upload_suc);
        AnimationDrawable animationDrawable = (AnimationDrawable) mUploadAudioAnimationImage.getDrawable();
        animationDrawable.start();
        mTextUpload.setTextColor(getContext().getResources().getColor(R.color.text_days_age));
        mUploadNumber.setTextColor(getContext().getResources().getColor(R.color.text_days_age));
    }

    public void showUploadError() {
        /*上传失败*/
        mTextUpload.setText(getContext().getResources().getString(R.string.issue_upload_audio_error));
        mUploadAudioAnimationImage.setImageResource(R.mipmap.icon_upload_audio_failed);
        mTextUpload.setTextColor(getContext().getResources().getColor(R.color.focus_follow_text_sel));
        mUploadNumber.setTextColor(getContext().getResources().getColor(R.color.focus_follow_text_sel));
        // The only state that reveals the retry/cancel row; bottomBtnClicks hides it again.
        mBottomBtnGroup.setVisibility(View.VISIBLE);
    }

    /**
     * Restores the in-progress text, colors and start animation. It leaves the button row as it
     * is, so it does not hide the buttons shown by showUploadError.
     */
    public void showUploadStart(){
        mUploadAudioAnimationImage.setImageResource(R.drawable.anim_upload_audio_before);
        AnimationDrawable animationDrawable = (AnimationDrawable) mUploadAudioAnimationImage.getDrawable();
        animationDrawable.start();
        mTextUpload.setText(getContext().getResources().getString(R.string.issue_upload_audio));
        mTextUpload.setTextColor(getContext().getResources().getColor(R.color.normal_font_secondary));
        mUploadNumber.setTextColor(getContext().getResources().getColor(R.color.normal_font_secondary));
    }

    /**
     * Overrides Dialog.cancel without calling super. The close icon, and framework cancel paths
     * such as the back key, therefore only notify closeListener and never close the dialog by
     * themselves.
     */
    @OnClick(R.id.id_img_dialog_close_icon)
    @Override
    public void cancel() {
        if (closeListener!=null){
            closeListener.onClose();;
        }
    }

    public interface CloseListener {
        void onClose();
    }

    public interface RetryListener {
        void onRetry();
    }

    public interface CancelListener {
        void onCancel();
    }

    @OnClick({R.id.id_btn_cancle,R.id.id_btn_retry})
    public void bottomBtnClicks(View view){
        // Both bottom buttons share this handler and are told apart by view id.
        switch (view.getId()){
            case R.id.id_btn_cancle:
                if (cancelListener!=null){
                    cancelListener.onCancel();
                }
                // Cancel always hides the row and dismisses, whether or not a listener is set.
                hideAndDismiss();
                break;
            case R.id.id_btn_retry:
                // Retry hides the row only when a listener takes the retry; with none, the buttons
                // stay shown.
                if (retryListener!=null){
                    retryListener.onRetry();
                    mBottomBtnGroup.setVisibility(View.GONE);
                }
                break;
        }
    }

    private void hideAndDismiss(){
        mBottomBtnGroup.setVisibility(View.GONE);
        dismiss();
    }

    /**
     * init global window: centered and full screen
     */
    private void initWindow() {
        // Centres the window and makes it match the screen on both axes, then writes the
        // attributes back to the window.
        DisplayMetrics dm = new DisplayMetrics();
        getWindow().getWindowManager().getDefaultDisplay().getMetrics(dm);
        WindowManager.LayoutParams p = getWindow().getAttributes();
        getWindow().setGravity(Gravity.CENTER);
        p.height = ViewGroup.LayoutParams.MATCH_PARENT;
        p.width = ViewGroup.LayoutParams.MATCH_PARENT;
        getWindow().setAttributes(p);
    }
}
