/*
 * Connects the audio upload dialog's view fields and click handlers to views in its content, and
 * can undo that. The constructor looks up each required view and fails if one is absent. It routes
 * the close icon to cancel and both bottom buttons to bottomBtnClicks. unbind clears the fields
 * and listeners, and may run only once.
 */
package com.sina.anime.ui.dialog;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;

public class UploadTopicAudioDialog_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; null here marks the bindings as already released.
   */
  private UploadTopicAudioDialog target;

  private View closeIconView;

  private View cancelButtonView;

  private View retryButtonView;

  public UploadTopicAudioDialog_ViewBinding(final UploadTopicAudioDialog target, View source) {
    this.target = target;

    View view;
    target.mUploadAudioProgressBar = Utils.findRequiredViewAsType(source, R.id.upload_audio_progress, "field 'mUploadAudioProgressBar'", ProgressBar.class);
    target.mTextUpload = Utils.findRequiredViewAsType(source, R.id.id_text_upload, "field 'mTextUpload'", TextView.class);
    target.mUploadNumber = Utils.findRequiredViewAsType(source, R.id.upload_number, "field 'mUploadNumber'", TextView.class);
    target.mBottomBtnGroup = Utils.findRequiredViewAsType(source, R.id.ll_bottom_btn_group, "field 'mBottomBtnGroup'", LinearLayout.class);
    target.mUploadAudioAnimationImage = Utils.findRequiredViewAsType(source, R.id.iv_upload_audio_dialog_animation, "field 'mUploadAudioAnimationImage'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.id_img_dialog_close_icon, "method 'cancel'");
    closeIconView = view;
    // The debouncing wrapper drops repeat clicks that arrive in quick succession before calling
    // the dialog.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.cancel();
      }
    });
    // Cancel and retry share one handler; the dialog tells them apart by id.
    view = Utils.findRequiredView(source, R.id.id_btn_cancle, "method 'bottomBtnClicks'");
    cancelButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bottomBtnClicks(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_btn_retry, "method 'bottomBtnClicks'");
    retryButtonView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.bottomBtnClicks(v);
      }
    });
  }

  @Override
  public void unbind() {
    UploadTopicAudioDialog target = this.target;
    // A second unbind throws rather than clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.mUploadAudioProgressBar = null;
    target.mTextUpload = null;
    target.mUploadNumber = null;
    target.mBottomBtnGroup = null;
    target.mUploadAudioAnimationImage = null;

    // Listeners are removed before the view references are dropped, so the views stop calling into
    // the dialog.
    closeIconView.setOnClickListener(null);
    closeIconView = null;
    cancelButtonView.setOnClickListener(null);
    cancelButtonView = null;
    retryButtonView.setOnClickListener(null);
    retryButtonView = null;
  }
}
