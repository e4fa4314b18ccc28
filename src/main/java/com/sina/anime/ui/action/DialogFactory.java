/*
 * Builds the app's dialogs and, in some cases, shows them: notice and confirm dialogs on the
 * dialog_notification layout, loading dialogs with an optional label, a single-button dialog, a
 * text editor, an action sheet and timed animation dialogs. Each method inflates its own layout,
 * hides or fills each view depending on whether its string is blank, and wires click handlers that
 * dismiss before calling back. The notice, confirm, edit and loading builders call show() only for
 * a live Activity (BaseActivity for loading dialogs), while the single-button and animation
 * builders return an unshown dialog for the caller to show. The confirm helpers all lead into
 * showDialogWithListeners, and showOrUpdateLoadingDialog reuses a loading dialog through
 * setLoadingText. Timed dialogs schedule their own dismissal with a Handler on the calling
 * thread's looper.
 */
package com.sina.anime.ui.action;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.drawable.AnimationDrawable;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.ui.callback.OnResultListener;
import com.sina.anime.ui.callback.OnStartStopListener;
import com.sina.anime.ui.dialog.ActionSheetDialog;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.KeyboardUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.ClearEditText;
import com.sina.anime.view.StateButton;

import java.util.ArrayList;
import java.util.List;

public class DialogFactory {

    /**
     * Fixed time in milliseconds after which showTopicPostLikeDialog dismisses its dialog,
     * independent of the animation's summed frame durations.
     */
    private static final int DELAY_MILLIS = 660;

    /**
     * Notice dialog showing the update-hint icon and text images. After OK, listener.onStart runs;
     * after cancel, listener.onStop runs; both run after the dialog is dismissed. A blank title,
     * msg or leftBtnMsg hides the matching view.
     */
    public static Dialog showNoticeDialog(Context context,
                                          String title,
                                          String msg,
                                          String leftBtnMsg,
                                          String rightBtnMsg,
                                          boolean remove,
                                          OnStartStopListener listener) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_notification, null);
        RelativeLayout viewDialog = v.findViewById(R.id.viewRoot);
        ImageView imgIcon = v.findViewById(R.id.img_dialog_hint_icon_update);
        ImageView imgText = v.findViewById(R.id.img_dialog_hint_text_update);
        TextView textContentOne = v.findViewById(R.id.textContentOne);
        TextView textContentTwo = v.findViewById(R.id.textContentTwo);
        TextView textOk = v.findViewById(R.id.textOk);
        TextView textCancel = v.findViewById(R.id.textCancel);
        imgIcon.setVisibility(View.VISIBLE);
        imgText.setVisibility(View.VISIBLE);
        if (UrlTextUtils.isBlankValue(title)) {
            textContentOne.setVisibility(View.GONE);
        } else {
            textContentOne.setVisibility(View.VISIBLE);
            textContentOne.setText(title);
        }

        if (UrlTextUtils.isBlankValue(msg)) {
            textContentTwo.setVisibility(View.GONE);
        } else {
            // The message line uses a 12sp size and the update_hint_net color, unlike the title
            // line.
            textContentTwo.setTextColor(context.getResources().getColor(R.color.update_hint_net));
            textContentTwo.setTextSize(12);
            textContentTwo.setVisibility(View.VISIBLE);
            textContentTwo.setText(msg);
        }

        if (UrlTextUtils.isBlankValue(leftBtnMsg)) {
            textOk.setVisibility(View.GONE);
        } else {
            textOk.setVisibility(View.VISIBLE);
            textOk.setText(leftBtnMsg);
        }

        final Dialog dialog = new Dialog(context, R.style.notificationStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(viewDialog, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        if (UrlTextUtils.isBlankValue(rightBtnMsg)) {
            textCancel.setVisibility(View.GONE);
        } else {
            textCancel.setVisibility(View.VISIBLE);
            textCancel.setText(rightBtnMsg);
        }
        // The remove flag overrides the visibility chosen from rightBtnMsg just above. With remove
        // false the cancel button is forced visible even when rightBtnMsg is blank. With remove
        // true it is hidden even when a label was given.
        if (!remove) {
            textCancel.setVisibility(View.VISIBLE);
            textCancel.setOnClickListener((cancelView) -> {
                cancelView.setTag("cancel");
                dialog.dismiss();
                if (listener != null) {
                    listener.onStop();
                }
            });
        } else {
            textCancel.setVisibility(View.GONE);
            // With no cancel button, back-key cancelling is also turned off so the user has to
            // press OK. Being called after the earlier setCancelable(true) is what makes it take
            // effect.
            dialog.setCancelable(false);
        }

        textOk.setOnClickListener((okView -> {
            okView.setTag("ok");
            dialog.dismiss();
            if (listener != null) {
                listener.onStart();
            }
        }));
        // Only a live Activity gets the dialog shown; for any other context, such as an
        // application context, the caller receives an unshown dialog.
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }

        return dialog;

    }

    /**
     * Loading dialog with the default loading text.
     */
    public static Dialog showLoadingDialog(Context context) {
        return showLoadingDialogWithText(context, AppUtils.getString(R.string.loading_text_default));
    }

    /**
     * 显示加载动画
     */
    public static Dialog showLoadingDialogRes(Context context, int resId) {
        return showLoadingDialogWithText(context, AppUtils.getString(resId));
    }


    /**
     * Reuses dialog when setLoadingText finds and updates its textLoading TextView, showing it
     * again if it is hidden. A null dialog, or one without that view, falls through to a new
     * loading dialog, so callers must keep the returned instance.
     */
    public static Dialog showOrUpdateLoadingDialog(Context context, Dialog dialog, int resId) {
        if (setLoadingText(dialog, resId)) {
            if (!dialog.isShowing()) {
                dialog.show();
            }
            return dialog;
        }

        return showLoadingDialogWithText(context, AppUtils.getString(resId));
    }


    /**
     * 显示加载动画
     */
    public static Dialog showLoadingDialogWithText(Context context, String loadingText) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading_text, null);
        android.support.v7.app.AlertDialog.Builder viewDialog = new android.support.v7.app.AlertDialog.Builder(context, R.style.AppDialogTheme);
        TextView mTextLoading = v.findViewById(R.id.textLoading);

        // A blank loadingText falls back to the default loading string, so the label is never
        // empty.
        if (!UrlTextUtils.isBlankValue(loadingText)) {
            mTextLoading.setText(loadingText);
        } else {
            mTextLoading.setText(AppUtils.getString(R.string.loading_text_default));
        }
        ProgressBar mProgressBar = v.findViewById(R.id.imgLoading);
        viewDialog.setView(v);
        mProgressBar.setVisibility(View.VISIBLE);

        android.support.v7.app.AlertDialog alertDialog = viewDialog.create();

        // Builder.show() creates and shows a separate dialog from the builder, so the alertDialog
        // created above is returned only when nothing is shown. A context that is not a
        // BaseActivity therefore always gets an unshown dialog.
        if (context instanceof BaseActivity && !((BaseActivity) context).isFinishing()) {
            return viewDialog.show();
        }
        return alertDialog;
    }

    public static Dialog showLoadingDialogNoText(Context context) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_loading_text, null);
        android.support.v7.app.AlertDialog.Builder viewDialog = new android.support.v7.app.AlertDialog.Builder(context, R.style.AppDialogTheme);
        TextView mTextLoading = v.findViewById(R.id.textLoading);

        // Hiding the label leaves only the progress bar visible.
        mTextLoading.setVisibility(View.GONE);
        ProgressBar mProgressBar = v.findViewById(R.id.imgLoading);
        viewDialog.setView(v);
        mProgressBar.setVisibility(View.VISIBLE);

        android.support.v7.app.AlertDialog alertDialog = viewDialog.create();

        if (context instanceof BaseActivity && !((BaseActivity) context).isFinishing()) {
            return viewDialog.show();
        }
        return alertDialog;
    }

    /**
     * 描述：设置加载文字
     */
    public static boolean setLoadingText(Dialog dialog, int resId) {
        // Returns true only when dialog is non-null and its textLoading view is a TextView; the
        // instanceof check also covers a null findViewById result.
        if (dialog != null) {
            View mTextLoading = dialog.findViewById(R.id.textLoading);
            if (mTextLoading instanceof TextView) {
                ((TextView) mTextLoading).setText(resId);
                return true;
            }
        }
        return false;
    }

    /**
     * 显示确认取消dialog
     */
    public static Dialog showConfirmDialog(Context context, String msg, View.OnClickListener clickListener) {
        // OK-only callback with the cancel button shown and no second text line.
        return showCancelableConfirmDialog(context, msg, false, clickListener);
    }


    /**
     * Same two-button layout, with a callback for cancel as well as OK.
     */
    public static Dialog showTwoButtonDialog(Context context, String msg, View.OnClickListener clickListener, View.OnClickListener cancelListener) {
        return showDialogWithListeners(context, msg, "", "确定", "取消", false, clickListener, cancelListener);
    }


    /**
     * 显示取消确认dialog
     */
    public static Dialog showCancelableConfirmDialog(Context context, String msg, boolean hideCancel, View.OnClickListener clickListener) {
        // hideCancel is passed through, but showDialogWithListeners only uses it to switch the
        // icon images; the "取消" button stays visible because its label is non-blank.
        return showDialog(context, msg, "", "确定", "取消", hideCancel, clickListener);
    }

    /**
     * 通用方法显示两个按钮的dialog
     */
    public static Dialog showDialog(Context context, String msg, String titleMsg,
                                    String leftBtnMsg, String rightBtnMsg, boolean hideCancel, View.OnClickListener clickListener) {
        return showDialogWithListeners(context, msg, titleMsg, leftBtnMsg, rightBtnMsg, hideCancel, clickListener, null);
    }

    /**
     * Central builder for the notification layout. msg fills the first text line and titleMsg the
     * second, and each button appears only when its label is non-blank. Both buttons dismiss
     * first, then call their listener if one was given.
     */
    public static Dialog showDialogWithListeners(Context context, String msg, String titleMsg,
                                                 String leftBtnMsg, String rightBtnMsg, boolean hideCancel, View.OnClickListener clickListener, View.OnClickListener cancelListener) {
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_notification, null);
        RelativeLayout viewDialog = v.findViewById(R.id.viewRoot);
        ImageView imgIcon = v.findViewById(R.id.img_dialog_icon);
        ImageView imgHintIcon = v.findViewById(R.id.img_dialog_hint_icon);
        ImageView imgHintText = v.findViewById(R.id.img_dialog_hint_text);
        TextView textContentOne = v.findViewById(R.id.textContentOne);
        TextView textContentTwo = v.findViewById(R.id.textContentTwo);
        TextView textOk = v.findViewById(R.id.textOk);
        TextView textCancel = v.findViewById(R.id.textCancel);
        // hideCancel picks the hint icon and hint text images instead of the plain icon. It does
        // not touch the cancel button, whose visibility comes only from rightBtnMsg below; for
        // example, hideCancel true with rightBtnMsg "取消" still shows a cancel button.
        if (hideCancel) {
            imgHintIcon.setVisibility(View.VISIBLE);
            imgHintText.setVisibility(View.VISIBLE);
            imgIcon.setVisibility(View.GONE);
        } else {
            imgIcon.setVisibility(View.VISIBLE);
            imgHintIcon.setVisibility(View.GONE);
            imgHintText.setVisibility(View.GONE);
        }
        if (UrlTextUtils.isBlankValue(msg)) {
            textContentOne.setVisibility(View.GONE);
        } else {
            textContentOne.setVisibility(View.VISIBLE);
            textContentOne.setText(msg);
        }

        if (UrlTextUtils.isBlankValue(titleMsg)) {
            textContentTwo.setVisibility(View.GONE);
        } else {
            textContentTwo.setVisibility(View.VISIBLE);
            textContentTwo.setText(titleMsg);
        }

        if (UrlTextUtils.isBlankValue(leftBtnMsg)) {
            textOk.setVisibility(View.GONE);
        } else {
            textOk.setVisibility(View.VISIBLE);
            textOk.setText(leftBtnMsg);
        }

        if (UrlTextUtils.isBlankValue(rightBtnMsg)) {
            textCancel.setVisibility(View.GONE);
        } else {
            textCancel.setVisibility(View.VISIBLE);
            textCancel.setText(rightBtnMsg);
        }
        final Dialog dialog = new Dialog(context, R.style.notificationStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(viewDialog, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        // The tag set on the clicked view lets a shared listener read view.getTag() as "cancel" or
        // "ok" to tell the buttons apart.
        textCancel.setOnClickListener(view -> {
            view.setTag("cancel");
            dialog.dismiss();
            if (cancelListener != null) {
                cancelListener.onClick(view);
            }
        });

        textOk.setOnClickListener(view -> {
            view.setTag("ok");
            dialog.dismiss();
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        });
        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }

        return dialog;
    }


    /**
     * 显示只有一个确定的dialog
     */
    public static Dialog showSingleButtonDialog(Context context, String msg, String btnMsg, boolean isClose, View.OnClickListener clickListener) {
        // Returned without being shown, so the caller must call show(). A visible close image only
        // dismisses, and a blank msg or btnMsg keeps the layout's default text.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_single_button, null);
        RelativeLayout viewDialog = v.findViewById(R.id.viewRoot);
        TextView textContent = v.findViewById(R.id.textContent);
        StateButton textOk = v.findViewById(R.id.btnConfirm);
        ImageView imgClose = v.findViewById(R.id.imgClose);
        final Dialog dialog = new Dialog(context, R.style.notificationStyle);
        dialog.setCancelable(true);
        dialog.setCanceledOnTouchOutside(true);
        dialog.setContentView(viewDialog, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        if (!UrlTextUtils.isBlankValue(msg)) {
            textContent.setText(msg);
        }

        imgClose.setVisibility(isClose ? View.VISIBLE : View.GONE);
        imgClose.setOnClickListener(view -> dialog.dismiss());

        if (!UrlTextUtils.isBlankValue(btnMsg)) {
            textOk.setText(btnMsg);
        }

        // With a null clickListener the confirm button does nothing, not even dismiss; the dialog
        // then closes only through the close image, the back key or an outside touch.
        textOk.setOnClickListener(view -> {
            if (clickListener != null) {
                dialog.dismiss();
                clickListener.onClick(view);
            }
        });


        return dialog;
    }

    public static Dialog showSexTipsDialog(Context context, boolean isMale) {
        // Starts the 800 ms drop-and-grow of img2 as soon as the dialog is built, even before it
        // is shown. img1 (the selected boy or girl icon) and the button stay invisible until the
        // animation ends.
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sex_tips, null);

        ImageView img1 = view.findViewById(R.id.img1);
        ImageView img2 = view.findViewById(R.id.img2);
        ImageView imgButton = view.findViewById(R.id.button);

        img1.setImageResource(isMale ? R.mipmap.icon_boys_selected : R.mipmap.icon_girls_selected);
        img1.setVisibility(View.INVISIBLE);
        imgButton.setVisibility(View.INVISIBLE);

        ObjectAnimator scaleYAnimator = ObjectAnimator.ofFloat(img2, "scaleY", .5f, 1f);
        ObjectAnimator scaleXAnimator = ObjectAnimator.ofFloat(img2, "scaleX", .5f, 1f);
        // Starts a fifth of the screen height above its final place, for example -384 px on a 1920
        // px screen; integer division drops any remainder.
        ObjectAnimator dropAnimator = ObjectAnimator.ofFloat(img2, "translationY", -(ScreenUtils.getScreenHeight() / 5), 0f);
        AnimatorSet set = new AnimatorSet();
        set.play(dropAnimator).with(scaleYAnimator).with(scaleXAnimator);
        set.setDuration(800L);
        set.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                img1.setVisibility(View.VISIBLE);
                imgButton.setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        set.start();


        // Neither the back key nor an outside touch closes this dialog, so the button revealed
        // when the animation ends is the user's way out; its click uploads a PointLog entry and
        // dismisses.
        Dialog dialog = new Dialog(context, R.style.SexSelectedTipsDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        imgButton.setOnClickListener(v -> {
            PointLog.upload("02", "001", "011");
            dialog.dismiss();
        });

        return dialog;
    }


    public static Dialog showSexChangeDialog(Context context, String sex) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_sex_change, null);
        ImageView imageView = view.findViewById(R.id.animImage);
        imageView.setVisibility(View.GONE);
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) imageView.getLayoutParams();
        // The image spans the screen width at a 3:2 width-to-height ratio, for example 1080 px
        // wide gives 720 px high.
        layoutParams.width = ScreenUtils.getScreenWidth();
        layoutParams.height = (int) (ScreenUtils.getScreenWidth() * (2.0f / 3f));
        imageView.setLayoutParams(layoutParams);
        // "male" plays the girls-to-boys animation; any other value plays boys-to-girls.
        if (sex.equals("male")) {
            imageView.setImageResource(R.drawable.anim_girls_2_boys);
        } else {
            imageView.setImageResource(R.drawable.anim_boys_2_girls);
        }
        imageView.setVisibility(View.VISIBLE);
        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.setOneShot(true);
        animationDrawable.start();
        // Sums every frame's duration so the dialog closes as the one-shot animation finishes, for
        // example 20 frames of 50 ms give 1000 ms.
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }
        Dialog dialog = new Dialog(context, R.style.SexSelectedTipsDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        // new Handler() binds to the calling thread's looper, so this method has to run on a
        // looper thread such as the main thread.
        new Handler().postDelayed(DismissRunnable.create(dialog), duration);
        return dialog;
    }

    public static Dialog showTopicPostLikeDialog(Context context) {
        View view = LayoutInflater.from(context).inflate(R.layout.dialog_topic_post_like, null);

        ImageView imageView = view.findViewById(R.id.animImage);
        imageView.setImageResource(R.drawable.anim_topic_post_like);

        final AnimationDrawable animationDrawable = (AnimationDrawable) imageView.getDrawable();
        animationDrawable.setOneShot(true);
        animationDrawable.start();
        int duration = 0;
        for (int i = 0; i < animationDrawable.getNumberOfFrames(); i++) {
            duration += animationDrawable.getDuration(i);
        }

        Dialog dialog = new Dialog(context, R.style.TopicPostDialog);
        dialog.setCancelable(false);
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(view);
        AppLog.logError("SHE", "duration===" + duration);
        // Dismissal here uses the fixed DELAY_MILLIS; the summed duration above is only logged.
        new Handler().postDelayed(() -> dialog.dismiss(), DELAY_MILLIS);

        return dialog;
    }

    /**
     * 下载dialog
     */
    public static void showDownloadDialog(Activity context, ActionSheetDialog.ItemClickListener itemListener) {
        // Action sheet with a single download entry. itemListener receives the tap, and the sheet
        // is shown right away with no finishing check.
        List<String> items = new ArrayList<>();
        items.add(context.getString(R.string.dialog_download));
        ActionSheetDialog dialog = new ActionSheetDialog(context, R.style.BottomListFullScreen, itemListener, items);
        dialog.show();
    }


    /**
     * 描述：文字编辑dialog
     */
    public static Dialog showEditTextDialog(Context context, String beforeText, OnResultListener listener) {
        // Edit dialog prefilled with beforeText. Cancel dismisses, hides the keyboard and calls
        // onSuccess. Confirm hides the keyboard and, for non-blank text, calls onResult without
        // dismissing the dialog.
        View v = LayoutInflater.from(context).inflate(R.layout.dialog_edit_text, null);
        RelativeLayout viewDialog = v.findViewById(R.id.viewRoot);
        ClearEditText editText = v.findViewById(R.id.editText);
        View mViewPhoneLine = v.findViewById(R.id.viewPhoneLine);
        TextView tvCancel = v.findViewById(R.id.btnCancel);
        TextView tvSuccess = v.findViewById(R.id.btnSuccess);
        editText.setText(beforeText);
        // Requests the soft keyboard 100 ms later, after the show() call at the end of this method
        // has run.
        new Handler().postDelayed(() -> KeyboardUtils.showSoftInput(editText), 100);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed blank text greys the underline and the confirm label; any other text
                // highlights them, matching the initial state set below.
                if (UrlTextUtils.isBlankValue(editText.getText().toString().trim())) {
                    mViewPhoneLine.setBackgroundResource(R.color.divider);
                    tvSuccess.setTextColor(context.getResources().getColor(R.color.button_disabled));
                } else {
                    mViewPhoneLine.setBackgroundResource(com.raltalix.swiper.R.color.colorBase);
                    tvSuccess.setTextColor(context.getResources().getColor(R.color.text_span_color));
                }
            }
        });

        if (!UrlTextUtils.isBlankValue(beforeText)) {
            mViewPhoneLine.setBackgroundResource(com.raltalix.swiper.R.color.colorBase);
            tvSuccess.setTextColor(context.getResources().getColor(R.color.text_span_color));
            // Puts the cursor after the prefilled text.
            editText.setSelection(beforeText.length());
        } else {
            mViewPhoneLine.setBackgroundResource(R.color.divider);
            tvSuccess.setTextColor(context.getResources().getColor(R.color.button_disabled));
        }

        final Dialog dialog = new Dialog(context, R.style.notificationStyle);
        dialog.setCancelable(true);
        // Outside touches can't close it, but the back key still can, and that path calls no
        // listener.
        dialog.setCanceledOnTouchOutside(false);
        dialog.setContentView(viewDialog, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        tvCancel.setOnClickListener(v1 -> {
            v1.setTag("cancel");
            dialog.dismiss();
            KeyboardUtils.hideSoftInput(editText);
            if (listener != null) {
                listener.onSuccess();
            }
        });


        tvSuccess.setOnClickListener((view -> {
            view.setTag("ok");
            KeyboardUtils.hideSoftInput(editText);
            // Blank input leaves the dialog open and skips the callback. onResult's first argument
            // is true when the trimmed text equals beforeText; for example, beforeText "abc" with
            // input " abc " reports the text as unchanged.
            if (UrlTextUtils.isBlankValue(editText.getText().toString().trim())) return;
            if (listener != null) {
                listener.onResult(beforeText.equals(editText.getText().toString().trim()), editText.getText().toString().trim());
            }
        }));

        if (context instanceof Activity && !((Activity) context).isFinishing()) {
            dialog.show();
        }

        return dialog;

    }
}
