/*
 * Bottom-anchored dialog fragment for writing a comment or a reply and posting it. initViews reads
 * the arguments from newInstance and wires the text, key and send-button listeners. The send click
 * checks the text, asks for login if needed, then calls sendReply when replyTarget is set and
 * sendComment otherwise. setReplyTarget, onResume and onDismiss share replyTarget, commentItem and
 * replyFlag to keep the hint and text in step with the current target. On success both send paths
 * close the dialog, clear the text and broadcast an EventComment.
 */
package com.sina.anime.ui.dialog.comment;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.widget.TextView;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseDialogFragment;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.navigation.ChallengeStatTracker;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.utils.ColorUtils;
import com.sina.anime.utils.CommentPointLogger;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.anime.view.CommentEditText;
import com.sina.anime.view.StateButton;

import org.json.JSONObject;

import sources.retrofit2.api.CommentApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class CommentSendDialog extends BaseDialogFragment {
    @BindView(R.id.editComment)
    CommentEditText dialogEdit;
    @BindView(R.id.btnSend)
    StateButton mBtnSend;

    /**
     * Passed unchanged to the comment API, the point logger and the EventComment broadcast;
     * objectId1 is also the key given to the challenge counter.
     */
    private String objectId1;
    private String objectId2;
    /**
     * Source type from the arguments; type 4 gets a 2000-character limit and a minimum-length
     * check on send, every other type gets 500 and no minimum.
     */
    private int sourceType;
    /**
     * Comment handed in through newInstance; onResume uses it as the reply target when none is
     * set, and onDismiss returns to it.
     */
    private BaseCommentItemBean commentItem;
    /**
     * Comment being answered; while non-null, the send button posts a reply instead of a top-level
     * comment.
     */
    private BaseCommentItemBean replyTarget;
    private String clickType;
    /**
     * Set when a clear is requested before the views are bound, so onResume can apply it once
     * dialogEdit exists.
     */
    private boolean replyFlag;


    /**
     * A null target is ignored here, so this never switches a reply back to a plain comment;
     * onDismiss does that.
     */
    public void setReplyTarget(BaseCommentItemBean replyTarget) {
        if (replyTarget != null) {
            applyReplyTarget(replyTarget, true);
        }
    }

    public void setClickType(String clickType) {
        this.clickType = clickType;
    }

    /**
     * Stores the target and sets the hint to name the replied-to user, or the default hint for
     * null. With clear true and the edit box bound, the text is emptied at once; if the box is not
     * bound yet, clear is kept in replyFlag for onResume. Passing clear false also resets
     * replyFlag.
     */
    public void applyReplyTarget(BaseCommentItemBean comment, boolean clear) {
        replyTarget = comment;
        if (dialogEdit != null) {
            if (comment != null) {
                dialogEdit.setHint("回复 " + comment.user_nickname + "：");
            } else {
                dialogEdit.setHint(R.string.add_comments_dialog_hint);
            }
        }

        if (clear && dialogEdit != null) {
            dialogEdit.setText("");
            replyFlag = false;
        } else {
            replyFlag = clear;
        }
    }

    @Override
    protected void initWindow(Window dialogWindow) {
        setBottomLayoutParams(dialogWindow);
    }

    public static CommentSendDialog newInstance(int source, String objectId1, String objectId2) {
        return newInstance(source, objectId1, objectId2, null);
    }

    /**
     * The comment bean goes into the bundle only when non-null, so initViews checks containsKey
     * before reading it.
     */
    public static CommentSendDialog newInstance(int source, String objectId1, String objectId2, BaseCommentItemBean commentItemBean) {
        Bundle bundle = new Bundle();
        bundle.putInt("source", source);
        bundle.putString("objectId1", objectId1);
        bundle.putString("objectId2", objectId2);
        if (null != commentItemBean) {
            bundle.putSerializable("commentItemBean", commentItemBean);
        }
        CommentSendDialog commentDialog = new CommentSendDialog();
        commentDialog.setArguments(bundle);
        return commentDialog;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @SuppressLint("NewApi")
    @Override
    protected void initViews(View root) {
        // Starts disabled; afterTextChanged enables it once the box holds text.
        updateSendButton(false);
        commentApi = new CommentApi(this);
        Bundle b = getArguments();
        if (b != null) {
            sourceType = b.getInt("source");
            objectId1 = b.getString("objectId1");
            objectId2 = b.getString("objectId2");
            if (b.containsKey("commentItemBean")) {
                commentItem = (BaseCommentItemBean) b.getSerializable("commentItemBean");
            }
            // LengthFilter counts chars, so a character outside the basic plane uses two of the
            // 2000 or 500.
            if (4 == sourceType) {
                dialogEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(2000)});
            } else {
                //不是话题默认500
                dialogEdit.setFilters(new InputFilter[]{new InputFilter.LengthFilter(500)});
            }
        }
        dialogEdit.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Switches to the second background once the text wraps past one line, and back
                // when it fits on one line again.
                if (dialogEdit.getLineCount() > 1) {
                    dialogEdit.setBackground(getResources().getDrawable(R.drawable.bg_comment_input_two));
                } else {
                    dialogEdit.setBackground(getResources().getDrawable(R.drawable.bg_comment_input));
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Only checks for emptiness, so whitespace alone enables the button; the click
                // handler trims the text and filters it later.
                if (TextUtils.isEmpty(editable.toString())) {
                    updateSendButton(false);
                } else {
                    updateSendButton(true);
                }
            }
        });
        dialogEdit.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Returning false leaves editor actions to the default handling.
                return false;
            }
        });
        dialogEdit.setListener(new CommentEditText.KeyEventListener() {
            @Override
            public boolean onKey(int keyCode, KeyEvent event) {
                // Back closes the dialog and is consumed so it goes no further.
                if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    dismiss();
                    return true;
                }
                return false;
            }
        });
        // Checks run on the trimmed text. Type 4 needs an effective length of at least 5 and shows
        // its own message for empty text. Other types skip both checks and only drop content that
        // UrlTextUtils.isBlankValue rejects, with no message.
        mBtnSend.setOnClickListener(v -> {
            //防抖动
            if (ClickThrottleUtils.tryAcquire()) {
                // A true result from the throttle drops this tap.
                return;
            }
            String content = dialogEdit.getText().toString().trim();
            int length = countEffectiveLength(content);
            //如果没有输入字符串
            if (length == 0 && 4 == sourceType) {
                ToastUtils.showToastRes(R.string.please_input_comment);
            } else if (4 == sourceType && length < 5) {
                ToastUtils.showToastRes(R.string.error_hint_topic_post_comment);
            } else if (!UrlTextUtils.isBlankValue(content)) {
                //判断登录方法
                if (!AccountHelper.isLoggedIn()) {
                    // The content is captured at the click, so the post made after login sends
                    // that text; replyTarget is read only when login completes.
                    AccountHelper.startLogin(getActivity(), null, new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            if (replyTarget != null) {
                                sendReply(content);
                            } else {
                                sendComment(content);
                            }
                        }
                    });
                } else {
                    if (replyTarget != null) {
                        sendReply(content);
                    } else {
                        sendComment(content);
                    }
                }
            }
        });
    }

    /**
     * Returns the raw length outside 5 to 10 characters. Within that range, chars accepted by
     * isXmlChar count one each and the rest count half, rounded down. Four letters plus an emoji
     * stored as two surrogate chars give length 6, then 4 + 2/2 = 5. The result only feeds the
     * type-4 minimum check.
     */
    private int countEffectiveLength(String str) {
        if (TextUtils.isEmpty(str)) {
            return 0;
        }
        int len = str.length();
        if (len < 5 || len > 10) {
            return len;
        } else {
            int xmlCharCount = 0;
            int otherCount = 0;
            for (int i = 0; i < len; i++) {
                if (!isXmlChar(str.charAt(i))) {
                    otherCount++;
                } else {
                    xmlCharCount++;
                }
            }
            // Integer division: an odd count loses one, so 3 such chars count as 1.
            otherCount /= 2;
            xmlCharCount += otherCount;
            return xmlCharCount;
        }
    }

    /**
     * Enabled uses the base and pressed colours; disabled stops clicks and uses input_normal for
     * both states.
     */
    private void updateSendButton(boolean enable) {
        if (enable) {
            mBtnSend.setClickable(true);
            mBtnSend.setNormalBackgroundColor(ColorUtils.getColorById(getActivity(), com.raltalix.swiper.R.color.colorBase));
            mBtnSend.setPressedBackgroundColor(ColorUtils.getColorById(getActivity(), R.color.colorBtnPressed));
        } else {
            mBtnSend.setClickable(false);
            mBtnSend.setNormalBackgroundColor(getResources().getColor(R.color.input_normal));
            mBtnSend.setPressedBackgroundColor(getResources().getColor(R.color.input_normal));
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        dialogEdit.requestFocus();

        // Falls back to commentItem, so a dialog created with a comment bean replies to it, and
        // replays any clear kept in replyFlag now that the views exist.
        applyReplyTarget(replyTarget == null ? commentItem : replyTarget, replyFlag);
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        super.onDismiss(dialog);
        // Only a target set from outside that differs from commentItem is undone. The dialog
        // returns to commentItem, or to a plain comment when that is null, and the text is cleared
        // so the old reply draft does not carry over.
        if (replyTarget != null && replyTarget != commentItem) {
            replyTarget = null;
            applyReplyTarget(commentItem, true);
        }
    }

    public void clearInput() {
        if (dialogEdit != null) {
            dialogEdit.setText("");
        }
    }

    private CommentApi commentApi;
    /**
     * Held across sends and passed back to showOrUpdateLoadingDialog each time; success and error
     * both close it if showing.
     */
    private Dialog loadingDialog;

    private void sendComment(String content) {
        loadingDialog = DialogFactory.showOrUpdateLoadingDialog(getActivity(),
                loadingDialog, R.string.loading_text_send_comment);
        // Touches outside cannot close the loading dialog while the request is in flight.
        loadingDialog.setCanceledOnTouchOutside(false);
        commentApi.sendCommentByType(sourceType, objectId1, objectId2, content,
                new ParserSubscriber(getActivity()) {
                    @Override
                    protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                        ObjectBean bean = (ObjectBean) parser;
                        handleSuccess(bean, codeMsgBean);
                    }

                    @Override
                    protected void onError(ApiException t) {
                        // On failure the input dialog stays open with its text, so the user can
                        // send again.
                        ToastUtils.showToast(t.getMessage());
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();
                    }

                    protected void handleSuccess(ObjectBean bean, CodeMsgBean codeMsgBean) {
                        ToastUtils.showToastRes(R.string.send_comment_ok);
                        String tips = extractCreditMessage(bean);
                        if (!TextUtils.isEmpty(tips)) {
                            ToastUtils.showCustomToast(tips);
                        }

                        CommentPointLogger.uploadComment(sourceType, objectId1, objectId2, content, bean);

                        // The dialog closes first, then the text is emptied; the broadcast that
                        // follows passes no target, unlike the reply path.
                        dismiss();
                        clearInput();
                        ChallengeStatTracker.getInstance().increaseCount(6, objectId1);
                        EventComment.createReply(sourceType, objectId1, objectId2, null,
                                content).sendRxBus();
                        if (loadingDialog != null && loadingDialog.isShowing())
                            loadingDialog.dismiss();

                        // The click point is logged only when a caller set clickType through
                        // setClickType.
                        if (!TextUtils.isEmpty(clickType))
                            PointLog.upload(new String[]{"click_type"}, new String[]{clickType}, "99", "045", "001");
                    }
                });
    }

    /**
     * Reads credit_row.message from a JSONObject payload. Returns an empty string when the
     * payload, the row or the message is missing, and callers then skip the extra toast.
     */
    private String extractCreditMessage(ObjectBean bean) {
        if (null != bean && bean.mObject instanceof JSONObject) {
            JSONObject creditRow = ((JSONObject) bean.mObject).optJSONObject("credit_row");
            if (null != creditRow) {
                return creditRow.optString("message");
            }
        }
        return "";
    }

    private void sendReply(String content) {
        loadingDialog = DialogFactory.showOrUpdateLoadingDialog(getActivity(),
                loadingDialog,
                R.string.loading_text_send_reply);
        loadingDialog.setCanceledOnTouchOutside(false);
        // Sends replyTarget, which the click handler checked for null just before choosing this
        // path.
        commentApi.sendReplyByType(sourceType, objectId1, objectId2, replyTarget, content,
                new ParserSubscriber(getActivity()) {
                    @Override
                    protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                        ObjectBean bean = (ObjectBean) parser;
                        handleSuccess(bean, codeMsgBean);
                    }

                    @Override
                    protected void onError(ApiException t) {
                        ToastUtils.showToast(t.getMessage());
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                    }

                    protected void handleSuccess(ObjectBean bean, CodeMsgBean codeMsgBean) {
                        ToastUtils.showToastRes(R.string.response_comment_ok);
                        String tips = extractCreditMessage(bean);
                        if (!TextUtils.isEmpty(tips)) {
                            ToastUtils.showCustomToast(tips);
                        }

                        dismiss();
                        clearInput();
                        ChallengeStatTracker.getInstance().increaseCount(6, objectId1);
                        // The event target falls back to commentItem when replyTarget is null at
                        // this point.
                        EventComment.createReply(sourceType, objectId1, objectId2, (replyTarget == null ? commentItem : replyTarget),
                                content).sendRxBus();
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // Unlike sendComment, the point log runs after the dialog closes, and no
                        // click-type point is sent.
                        CommentPointLogger.uploadComment(sourceType, objectId1, objectId2, content, bean);
                    }
                });
    }

    @Override
    protected int getLayoutId() {
        return R.layout.view_comment_send;
    }

    /**
     * Accepts NUL, tab, newline, carriage return and the listed ranges; surrogate halves and other
     * control codes fall outside, so countEffectiveLength counts them half.
     */
    private static boolean isXmlChar(char c) {
        return (c == 0x0)
                || (c == 0x9)
                || (c == 0xA)
                || (c == 0xD)
                || (c >= 0x20 && c <= 0xD7FF)
                || (c >= 0xE000 && c <= 0xFFFD)
                || (c >= 0x10000 && c <= 0x10FFFF);
    }

    @Override
    protected void onAttachContext(Context context) {
    }

    @Override
    protected int getStyle() {
        return R.style.CommentDialogTheme;
    }
}
