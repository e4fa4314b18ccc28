/*
 * Finds the IssueTopicActivity views in the inflated layout, assigns them to the activity fields
 * and routes five clickable views to the single activity.onViewClicked method, which receives the
 * clicked view. Plain views are found and typed in one step. Clickable ones are found, kept in
 * fields of this class, cast, then given a listener. unbind reverses this: it nulls every activity
 * field, detaches the five listeners so the views stop referencing the activity, and finally runs
 * the base unbind.
 */
package com.sina.anime.ui.activity;

import android.support.constraint.ConstraintLayout;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseAndroidActivity_ViewBinding;
import com.sina.anime.widget.topic.ColorArcProgressBar;
import com.sina.anime.widget.topic.Listen2PasteEditText;

public class IssueTopicActivity_ViewBinding extends BaseAndroidActivity_ViewBinding {
  /**
   * Set in the constructor and nulled on unbind; a null value marks that unbinding already
   * happened, and a repeat call then throws.
   */
  private IssueTopicActivity activity;

  /**
   * Kept only so unbind can remove the listeners set on these views.
   */
  private View toolbarCancelView;
  private View toolbarIssueView;
  private View imgAddView;
  private View imgKeyboardView;
  private View switchVoiceModelView;

  public IssueTopicActivity_ViewBinding(final IssueTopicActivity activity, View source) {
    super(activity, source);

    this.activity = activity;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given class,
    // naming the field in its message.
    activity.mToolbar = Utils.findRequiredViewAsType(source, R.id.toolbar, "field 'mToolbar'", Toolbar.class);
    activity.mEditText = Utils.findRequiredViewAsType(source, R.id.id_edittext, "field 'mEditText'", Listen2PasteEditText.class);
    activity.mRecyclerView = Utils.findRequiredViewAsType(source, R.id.id_recyclerview, "field 'mRecyclerView'", RecyclerView.class);
    // Reused for each clickable view: found as a plain View, stored in this class, then cast for
    // the activity field.
    View view;
    view = Utils.findRequiredView(source, R.id.toolbar_cancle, "field 'mToolbarCancle' and method 'onViewClicked'");
    activity.mToolbarCancle = Utils.castView(view, R.id.toolbar_cancle, "field 'mToolbarCancle'", TextView.class);
    toolbarCancelView = view;
    // DebouncingOnClickListener ignores further clicks on any bound view until the main thread
    // re-enables clicking after the current one. Every clickable view here shares onViewClicked,
    // so that method must tell them apart by the view it receives.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.mToolbarTitle = Utils.findRequiredViewAsType(source, R.id.toolba_title, "field 'mToolbarTitle'", TextView.class);
    view = Utils.findRequiredView(source, R.id.toolbar_issue, "field 'mToolbarIssue' and method 'onViewClicked'");
    activity.mToolbarIssue = Utils.castView(view, R.id.toolbar_issue, "field 'mToolbarIssue'", TextView.class);
    toolbarIssueView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.mTextSize = Utils.findRequiredViewAsType(source, R.id.id_textSize, "field 'mTextSize'", TextView.class);
    activity.mRootView = Utils.findRequiredView(source, R.id.rootView, "field 'mRootView'");
    activity.mBtmView = Utils.findRequiredViewAsType(source, R.id.id_btm_view, "field 'mBtmView'", ConstraintLayout.class);
    view = Utils.findRequiredView(source, R.id.id_img_add, "field 'mImgAdd' and method 'onViewClicked'");
    activity.mImgAdd = Utils.castView(view, R.id.id_img_add, "field 'mImgAdd'", ImageView.class);
    imgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.id_img_keyboard, "field 'mImgKeyboard' and method 'onViewClicked'");
    activity.mImgKeyboard = Utils.castView(view, R.id.id_img_keyboard, "field 'mImgKeyboard'", ImageView.class);
    imgKeyboardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    // The remaining audio recording and preview controls are bound without listeners here.
    activity.mScrollView = Utils.findRequiredViewAsType(source, R.id.id_scrollew, "field 'mScrollView'", ScrollView.class);
    activity.mVoiceModelView = Utils.findRequiredViewAsType(source, R.id.cl_voice_model_view, "field 'mVoiceModelView'", ConstraintLayout.class);
    activity.mInputNumberGroup = Utils.findRequiredViewAsType(source, R.id.ll_input_number_group, "field 'mInputNumberGroup'", LinearLayout.class);
    activity.mAudioRecord = Utils.findRequiredViewAsType(source, R.id.btn_audio_record, "field 'mAudioRecord'", ImageButton.class);
    // The voice mode switch is the only audio control whose click is wired in this binding.
    view = Utils.findRequiredView(source, R.id.btn_switch_voice_model, "field 'mSwitchVoiceModel' and method 'onViewClicked'");
    activity.mSwitchVoiceModel = Utils.castView(view, R.id.btn_switch_voice_model, "field 'mSwitchVoiceModel'", ImageButton.class);
    switchVoiceModelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        activity.onViewClicked(v);
      }
    });
    activity.mAudioGroup = Utils.findRequiredViewAsType(source, R.id.ll_audio_group, "field 'mAudioGroup'", LinearLayout.class);
    activity.mCancelRecordBtn = Utils.findRequiredViewAsType(source, R.id.btn_cancel_record, "field 'mCancelRecordBtn'", ImageButton.class);
    activity.mPreviewRecordBtn = Utils.findRequiredViewAsType(source, R.id.btn_audio_preview, "field 'mPreviewRecordBtn'", ImageButton.class);
    activity.mRecordProgressBar = Utils.findRequiredViewAsType(source, R.id.record_progress_bar, "field 'mRecordProgressBar'", ColorArcProgressBar.class);
    activity.mRecordTips = Utils.findRequiredViewAsType(source, R.id.tips_view, "field 'mRecordTips'", TextView.class);
    activity.mTimeGroup = Utils.findRequiredViewAsType(source, R.id.time_group, "field 'mTimeGroup'", LinearLayout.class);
    activity.mClTimeWarn = Utils.findRequiredViewAsType(source, R.id.cl_time_warn, "field 'mClTimeWarn'", ConstraintLayout.class);
    activity.mTvRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_record_time, "field 'mTvRecordTime'", TextView.class);
    activity.mPreviewAudioGroup = Utils.findRequiredViewAsType(source, R.id.cl_preview_audio_group, "field 'mPreviewAudioGroup'", ConstraintLayout.class);
    activity.mAudioReRecord = Utils.findRequiredViewAsType(source, R.id.btn_audio_re_record, "field 'mAudioReRecord'", ImageButton.class);
    activity.mPreviewSend = Utils.findRequiredViewAsType(source, R.id.btn_send, "field 'mPreviewSend'", ImageButton.class);
    activity.mPreviewPlayerAudio = Utils.findRequiredViewAsType(source, R.id.btn_preview_player_audio, "field 'mPreviewPlayerAudio'", ImageButton.class);
    activity.mPreviewRecordTime = Utils.findRequiredViewAsType(source, R.id.tv_preview_record_time, "field 'mPreviewRecordTime'", TextView.class);
    activity.mPreviewRecordProgressBar = Utils.findRequiredViewAsType(source, R.id.preview_record_progress_bar, "field 'mPreviewRecordProgressBar'", ColorArcProgressBar.class);
  }

  /**
   * The activity reference is taken and cleared first so a repeat call throws, then the fields are
   * nulled, then the listeners are removed, then the base class runs.
   */
  @Override
  public void unbind() {
    IssueTopicActivity activity = this.activity;
    if (activity == null) throw new IllegalStateException("Bindings already cleared.");
    this.activity = null;

    activity.mToolbar = null;
    activity.mEditText = null;
    activity.mRecyclerView = null;
    activity.mToolbarCancle = null;
    activity.mToolbarTitle = null;
    activity.mToolbarIssue = null;
    activity.mTextSize = null;
    activity.mRootView = null;
    activity.mBtmView = null;
    activity.mImgAdd = null;
    activity.mImgKeyboard = null;
    activity.mScrollView = null;
    activity.mVoiceModelView = null;
    activity.mInputNumberGroup = null;
    activity.mAudioRecord = null;
    activity.mSwitchVoiceModel = null;
    activity.mAudioGroup = null;
    activity.mCancelRecordBtn = null;
    activity.mPreviewRecordBtn = null;
    activity.mRecordProgressBar = null;
    activity.mRecordTips = null;
    activity.mTimeGroup = null;
    activity.mClTimeWarn = null;
    activity.mTvRecordTime = null;
    activity.mPreviewAudioGroup = null;
    activity.mAudioReRecord = null;
    activity.mPreviewSend = null;
    activity.mPreviewPlayerAudio = null;
    activity.mPreviewRecordTime = null;
    activity.mPreviewRecordProgressBar = null;

    // Listeners are cleared through the stored views rather than the activity fields, which are
    // already null at this point.
    toolbarCancelView.setOnClickListener(null);
    toolbarCancelView = null;
    toolbarIssueView.setOnClickListener(null);
    toolbarIssueView = null;
    imgAddView.setOnClickListener(null);
    imgAddView = null;
    imgKeyboardView.setOnClickListener(null);
    imgKeyboardView = null;
    switchVoiceModelView.setOnClickListener(null);
    switchVoiceModelView = null;

    // Base unbind runs last, after this class has released its own fields and listeners.
    super.unbind();
  }
}
