/*
 * Shows a comment bar in the comic reader that either takes typing directly or, as read-only text,
 * opens a ReaderCommentDialog when tapped. The send button trims and checks the text and asks for
 * login when needed. It then posts a comment, or a reply when a reply target is set, through the
 * CommentApi built in setDialog. A successful post clears this bar and the activity's other
 * comment input, dismisses the loading and comment dialogs, and sends an EventComment plus
 * statistics. setDialog must run before sending, since both send paths return early without an API
 * object.
 */
package com.sina.anime.widget.reader;

import android.app.Dialog;
import android.content.Context;
import android.content.res.TypedArray;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.kanmanhuan.migu.R;
import com.sina.anime.WeiBoAnimeApplication;
import com.sina.anime.bean.app.ObjectBean;
import com.sina.anime.bean.comment.BaseCommentItemBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.navigation.ChallengeStatTracker;
import com.sina.anime.rxbus.EventComment;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.ui.dialog.reader.ReaderCommentDialog;
import com.sina.anime.utils.AppUtils;
import com.sina.anime.utils.ScreenUtils;
import com.sina.anime.utils.ColorUtils;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.CommentPointLogger;
import com.sina.anime.utils.ClickThrottleUtils;
import com.sina.anime.view.CommentEditText;
import com.sina.anime.view.StateButton;

import org.json.JSONObject;

import sources.retrofit2.api.CommentApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

/**
 * 阅读器评论条
 *
 */
public class ReaderCommentView extends FrameLayout implements TextWatcher {
    /**
     * Chosen once from the first styleable attribute: true uses the layout's editable field and
     * the reader background, false uses the tappable text.
     */
    private boolean useEditText = false;

    /**
     * The hosting context must resolve to a ComicReaderActivity, as initViews casts to it; sends
     * and dialog display stop once it is finishing.
     */
    private ComicReaderActivity activity;
    /**
     * Both come from setTarget and are passed to every post and event; an empty tag also keeps a
     * tap from opening the dialog.
     */
    private String sourceTag;
    private String sourceId;
    // default view is a TextView
    private TextView        inputView;
    private StateButton     sendButton;
    private Dialog          loadingDialog;
    /**
     * Told of each text change in editable mode, but only while no reply target is set.
     */
    private CommentListener listener;
    private CommentApi commentApi;
    /**
     * When non-null, the send button posts a reply to this comment instead of a new comment.
     */
    private BaseCommentItemBean replyTarget;
    /**
     * Opened by tapping the read-only text, closed by the back key or a successful post, and
     * released when the view detaches.
     */
    private ReaderCommentDialog commentDialog;

    public ReaderCommentView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ReaderCommentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        if (attrs != null) {
            TypedArray a = getContext().obtainStyledAttributes(attrs, com.sina.anime.R.styleable.ReaderCommentView);
            useEditText = a.getBoolean(0, false);
            a.recycle();
        }

        initViews(context);
    }

    private void initViews(Context context) {
        activity = (ComicReaderActivity) AppUtils.getActivity(context);
        LayoutInflater.from(context).inflate(R.layout.reader_comment_send, this, true);
        // Only the input picked by useEditText is made visible; the other is left as the layout
        // sets it.
        inputView = (TextView) findViewById(useEditText ? R.id.editComment : R.id.textComment);
        inputView.setVisibility(View.VISIBLE);
        sendButton = (StateButton) findViewById(R.id.btnSend);
        if (useEditText) {
            setBackgroundResource(R.color.reader_menu_bg);
            inputView.addTextChangedListener(this);
        } else {
            inputView.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The dialog opens only when setDialog gave one, the activity is alive and
                    // setTarget gave a non-empty tag.
                    if (commentDialog != null && activity != null && !activity.isFinishing()) {
                        if (!TextUtils.isEmpty(sourceTag)) {
                            commentDialog.show(activity.getFragmentManager(), commentDialog.getTag());
                        }
                    }
                }
            });

            // The watcher is attached in both modes so the send button and the hint icon follow
            // the text.
            inputView.addTextChangedListener(this);
        }

        sendButton.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // A true answer from the throttle check, a dead activity or an empty field ends
                // the click silently.
                if (activity == null || activity.isFinishing() || ClickThrottleUtils.tryAcquire() || TextUtils.isEmpty(getText())) {
                    return;
                }

                // The raw check above lets whitespace through, so "   " reaches here, trims to ""
                // and gets the please_input_comment toast.
                String text = getText().trim();
                if (TextUtils.isEmpty(text)) {
                    ToastUtils.showToastRes(R.string.please_input_comment);
                    return;
                }

                if (!AccountHelper.isLoggedIn()) {
                    // The trimmed text is captured now, but replyTarget is read only when onLogin
                    // fires, so a target changed during login decides between reply and comment.
                    AccountHelper.startLogin(activity, null, new LoginListenerAdapter() {
                        @Override
                        public void onLogin() {
                            super.onLogin();
                            focusInput();
                            if (replyTarget != null) {
                                sendReply(text, replyTarget);
                            } else {
                                sendComment(text);
                            }
                        }

                        @Override
                        public void onLoginResult(boolean isLogin) {
                            // Focus returns to the field whatever the login outcome, so the user
                            // can keep editing.
                            super.onLoginResult(isLogin);
                            focusInput();
                        }
                    });
                } else {
                    // 发送评论
                    if (replyTarget != null) {
                        sendReply(text, replyTarget);
                    } else {
                        sendComment(text);
                    }
                }
            }
        });
    }

    public void setDialog(ReaderCommentDialog commentDialog) {
        this.commentDialog = commentDialog;
        // Requests are tied to the dialog when there is one, otherwise to the activity; call this
        // even with null, as both send paths need commentApi.
        commentApi = new CommentApi(commentDialog == null ? activity : commentDialog);
    }

    public void setReplyTarget(BaseCommentItemBean replyTarget, boolean needFocus) {
        this.replyTarget = replyTarget;
        if (inputView != null) {
            if (this.replyTarget != null) {
                // A target shows as a hint like "回复 name："; clearing it restores the hint that
                // matches the input type.
                inputView.setHint("回复 " + replyTarget.user_nickname + "：");
            } else {
                inputView.setHint(inputView instanceof EditText ? R.string.add_comments_dialog_hint : R.string.add_comments);
            }

            // needFocus only empties the field here; it does not request focus.
            if (needFocus) {
                inputView.setText("");
            }
        }
    }

    /**
     * 发布评论
     */
    private void sendComment(String text) {
        if (activity == null || commentApi == null || activity.isFinishing()) {
            return;
        }

        // The loading dialog is reused across posts and cannot be closed by an outside tap while
        // the request runs.
        loadingDialog = DialogFactory.showOrUpdateLoadingDialog(activity, loadingDialog, R.string.loading_text_send_comment);
        loadingDialog.setCanceledOnTouchOutside(false);

        commentApi.sendCommentByType(3, sourceId, sourceTag, text, new ParserSubscriber(activity) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                showResult((ObjectBean) parser, codeMsg);
            }

            protected void showResult(ObjectBean resultBean, CodeMsgBean codeMsg) {
                ToastUtils.showToastRes(R.string.send_comment_ok);
                String mobi_msg = extractCreditMessage(resultBean);
                if (!TextUtils.isEmpty(mobi_msg)) {
                    ToastUtils.showCustomToast(mobi_msg);
                }

                // Success clears this bar and then the activity's separate comment input, so
                // neither keeps the sent text.
                setText("");

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                // isAdded keeps dismiss from running on a dialog that is not shown.
                if (commentDialog != null && commentDialog.isAdded()) {
                    commentDialog.dismiss();
                }

                if (activity != null && !activity.isFinishing() && activity.getCommentInput() != null) {
                    activity.getCommentInput().setText(null);
                }

                ChallengeStatTracker.getInstance().increaseCount(6, sourceId);

                // Unlike the reply path, the event carries no reply bean, and a PointLog click
                // record follows.
                EventComment.createReply(3, sourceId, sourceTag, null, text).sendRxBus();
                CommentPointLogger.uploadComment(3, sourceId, sourceTag, text, resultBean);

                PointLog.upload(new String[]{"click_type"}, new String[]{"reader_up"}, "99", "045", "001");
            }

            @Override
            protected void onError(ApiException error) {
                // On failure the text stays in the field so the user can send again.
                ToastUtils.showToast(error.getMessage());
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Mirrors sendComment, but the reply bean goes to the API and the event, the toast strings
     * differ, and no PointLog upload follows.
     */
    private void sendReply(String text, BaseCommentItemBean reply) {
        if (activity == null || commentApi == null || activity.isFinishing()) {
            return;
        }

        loadingDialog = DialogFactory.showOrUpdateLoadingDialog(activity, loadingDialog, R.string.loading_text_send_reply);
        loadingDialog.setCanceledOnTouchOutside(false);
        commentApi.sendReplyByType(3, sourceId, sourceTag, reply, text, new ParserSubscriber(activity) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsg) {
                showResult((ObjectBean) parser, codeMsg);
            }

            protected void showResult(ObjectBean resultBean, CodeMsgBean codeMsg) {
                ToastUtils.showToastRes(R.string.response_comment_ok);
                String mobi_msg = extractCreditMessage(resultBean);
                if (!TextUtils.isEmpty(mobi_msg)) {
                    ToastUtils.showCustomToast(mobi_msg);
                }

                setText("");

                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }

                if (commentDialog != null && commentDialog.isAdded()) {
                    commentDialog.dismiss();
                }

                if (activity != null && !activity.isFinishing() && activity.getCommentInput() != null) {
                    activity.getCommentInput().setText(null);
                }

                ChallengeStatTracker.getInstance().increaseCount(6, sourceId);
                CommentPointLogger.uploadComment(3, sourceId, sourceTag, text, resultBean);

                EventComment.createReply(3, sourceId, sourceTag, reply, text).sendRxBus();
            }

            @Override
            protected void onError(ApiException error) {
                ToastUtils.showToast(error.getMessage());
                if (loadingDialog != null && loadingDialog.isShowing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * Pulls an optional credit notice from the JSON result: {"credit_row":{"message":"+5"}} gives
     * "+5", while a missing row or message, a non-JSON result or a null bean gives "" and no extra
     * toast.
     */
    private String extractCreditMessage(ObjectBean resultObject) {
        String mobi_msg = "";
        if (resultObject != null) {
            if (resultObject.mObject instanceof JSONObject) {
                JSONObject json = (JSONObject) resultObject.mObject;

                JSONObject credit_json = json.optJSONObject("credit_row");

                if (credit_json != null) {
                    mobi_msg = credit_json.optString("message");
                }
            }
        }
        return mobi_msg;
    }

    public void setReaderCommentViewListener(CommentListener listener) {
        this.listener = listener;
    }

    public interface CommentListener {
        void onCommentSubmit(String text);
    }

    public void setTarget(String sourceId, String sourceTag) {
        this.sourceTag = sourceTag;
        this.sourceId = sourceId;
    }

    /**
     * In editable mode the cursor moves to the end, so "abc" leaves the selection at 3.
     */
    public void setText(String text) {
        if (inputView != null) {
            inputView.setText(text);
            if (!TextUtils.isEmpty(text) && inputView instanceof EditText) {
                ((EditText) inputView).setSelection(text.length());
            }
        }
    }

    /**
     * Returns the untrimmed text; null only if no input view was found.
     */
    public String getText() {
        return inputView != null
                ? inputView.getText().toString()
                : null;
    }

    /**
     * Only the editable field takes focus; in read-only mode this does nothing.
     */
    public void focusInput() {
        if (inputView != null && inputView instanceof EditText) {
            inputView.requestFocus();
        }
    }

    /**
     * Enabled uses the theme base color with white text; disabled turns off clicks and uses the
     * secondary and tertiary font colors, for both normal and pressed states.
     */
    private void updateSendButton(boolean enable) {
        if (sendButton != null) {
            if (enable) {
                sendButton.setClickable(true);
                sendButton.setNormalBackgroundColor(ColorUtils.getColorById(getContext(), com.raltalix.swiper.R.attr.colorBase));
                sendButton.setPressedBackgroundColor(ColorUtils.getColorById(getContext(), R.color.colorBtnPressed));
                sendButton.setNormalTextColor(WeiBoAnimeApplication.instance.getResources().getColor(R.color.white));
                sendButton.setPressedTextColor(WeiBoAnimeApplication.instance.getResources().getColor(R.color.white));
            } else {
                sendButton.setClickable(false);
                sendButton.setNormalBackgroundColor(WeiBoAnimeApplication.instance.getResources().getColor(R.color.normal_font_secondary));
                sendButton.setPressedBackgroundColor(WeiBoAnimeApplication.instance.getResources().getColor(R.color.normal_font_secondary));
                sendButton.setNormalTextColor(WeiBoAnimeApplication.instance.getResources().getColor(R.color.normal_font_tertiary));
                sendButton.setPressedTextColor(WeiBoAnimeApplication.instance.getResources().getColor(R.color.normal_font_tertiary));
            }
        }
    }

    @Override
    public void beforeTextChanged(CharSequence s, int start, int count, int after) {
    }

    @Override
    public void onTextChanged(CharSequence s, int start, int before, int count) {
        // A CommentEditText that wraps past one line gets the two-line background, and returns to
        // the single-line one when it shrinks.
        if (inputView != null && inputView instanceof CommentEditText) {
            if (inputView.getLineCount() > 1) {
                inputView.setBackground(getResources().getDrawable(R.drawable.bg_reader_comment_input_two));
            } else {
                inputView.setBackground(getResources().getDrawable(R.drawable.bg_reader_comment_input));
            }
        }
    }

    @Override
    public void afterTextChanged(Editable s) {
        String text = s == null ? null : s.toString();
        // Any non-empty text, whitespace included, enables sending; the click handler catches
        // blank text after trimming.
        if (TextUtils.isEmpty(text)) {
            updateSendButton(false);
        } else {
            updateSendButton(true);
        }

        // EditText is itself a TextView, so it must be tested first; the else branch covers only
        // the read-only text.
        if (inputView instanceof EditText) {
            if (listener != null && replyTarget == null) {
                listener.onCommentSubmit(text);
            }
        } else if (inputView instanceof TextView) {
            // Empty read-only text shows the left comment icon and is unselected; any text hides
            // the icon and marks it selected, with a 10 dp left padding either way.
            if (TextUtils.isEmpty(text)) {
                inputView.setCompoundDrawablesWithIntrinsicBounds(R.mipmap.ic_comment_edittext_left, 0, 0, 0);
                inputView.setPadding(ScreenUtils.dpToPx(WeiBoAnimeApplication.instance, 10.0F), inputView.getPaddingTop(),
                        inputView.getPaddingRight(), inputView.getPaddingBottom());
                inputView.setSelected(false);
            } else {
                inputView.setCompoundDrawablesWithIntrinsicBounds(0, 0, 0, 0);
                inputView.setPadding(ScreenUtils.dpToPx(WeiBoAnimeApplication.instance, 10.0F), inputView.getPaddingTop(),
                        inputView.getPaddingRight(), inputView.getPaddingBottom());
                inputView.setSelected(true);
            }
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Dropping the dialog makes later taps and back keys skip it after the view leaves the
        // window.
        commentDialog = null;
    }

    @Override
    public boolean dispatchKeyEventPreIme(KeyEvent event) {
        // This runs before the input method sees the key, so a back press closes the dialog and is
        // consumed even while the keyboard is up.
        if (event.getKeyCode() == KeyEvent.KEYCODE_BACK && commentDialog != null) {
                commentDialog.dismiss();
            return true;
        }
        return super.dispatchKeyEventPreIme(event);
    }
}
