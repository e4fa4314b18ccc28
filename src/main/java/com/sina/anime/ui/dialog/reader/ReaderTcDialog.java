/*
 * Shows a bottom input dialog for posting a short comment, shown as a Danmaku, onto the current
 * page image of ComicReaderActivity. The send button and the keyboard's send action both call
 * sendComment, which skips empty text and hands the content to postTucao. postTucao takes the
 * image id and a random offset from the activity's current section, shows a reusable loading
 * dialog and calls the activity's comicApi. The sending flag blocks further posts until the
 * callback clears it. On success the dialog closes, the input is cleared, and a Danmaku with the
 * same image id, offset, text and user avatar becomes current on the activity's DanmakuHost.
 */
package com.sina.anime.ui.dialog.reader;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;

import butterknife.BindView;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseDialogFragment;
import com.sina.anime.bean.tucao.SendTucaoBean;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.activity.ComicReaderActivity;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.utils.ToastUtils;
import com.sina.anime.utils.UrlTextUtils;
import com.sina.app.comicreader.tucao.Danmaku;
import com.sina.app.comicreader.tucao.DanmakuHost;

import java.util.Random;

import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class ReaderTcDialog extends BaseDialogFragment {

    @BindView(R.id.reader_edit_text)
    EditText mEditText;

    @BindView(R.id.btnSend)
    View mSendBtn;

    private boolean sending;
    private Dialog loadingDialog;

    @Override
    protected void onAttachContext(Context context) {

    }

    @Override
    protected int getLayoutId() {
        return R.layout.dialog_reader_tucao;
    }


    @Override
    protected void initWindow(Window window) {
        setBottomLayoutParams(window);
        // ADJUST_RESIZE shrinks the window above the keyboard so the bottom input stays visible,
        // and STATE_VISIBLE opens the keyboard when the dialog appears.
        setSoftInputMode(window, WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE |
                WindowManager.LayoutParams.SOFT_INPUT_STATE_VISIBLE);
    }

    @Override
    protected void initViews(View rootView) {
        mSendBtn.setOnClickListener(view -> sendComment());

        // Only IME_ACTION_SEND is consumed; returning false for any other action leaves it to the
        // EditText's default handling.
        mEditText.setOnEditorActionListener((v, actionId, event) -> {
            if (actionId == EditorInfo.IME_ACTION_SEND) {
                sendComment();
                return true;
            }
            return false;
        });
    }

    @Override
    protected int getStyle() {
        return R.style.ReaderDialogTheme;
    }

    private void sendComment() {
        // Only an empty field is skipped; text made of spaces still goes to postTucao.
        if (TextUtils.isEmpty(mEditText.getText().toString())) {
            return;
        }

        String content = mEditText.getText().toString();
        postTucao(content);
    }

    private void postTucao(String content) {

        // The host must be a ComicReaderActivity or this cast throws; a null activity simply
        // returns.
        ComicReaderActivity activity = (ComicReaderActivity) getActivity();
        if (activity == null) {
            return;
        }

        // Blocks a second request while one is in flight; onError and handleSendSuccess reset the
        // flag.
        if (sending) {
            return;
        }

        sending = true;

        // "-1" is sent when the activity has no current section.
        String imageId = "-1";
        if (null == activity.section) {
            imageId = "-1";
        } else {
            imageId = activity.section.image_id;
        }

        // Random position around the image center; falls back to the center on failure
        int posX = 0;
        int posY = 0;
        Random r = new Random();
        try {
            if (activity.section != null) {
                // Example: an originalWidth of 100 gives nextInt(99) in 0..98; adding 1 gives
                // 1..99 and subtracting 50 gives -49..49, an offset from the centre. A width of 1
                // or less makes nextInt throw, and the catch sets both offsets to 0.
                posX = 1 + r.nextInt(activity.section.originalWidth - 1) - activity.section.originalWidth / 2;
                posY = 1 + r.nextInt(activity.section.originalHeight - 1) - activity.section.originalHeight / 2;
            }
        } catch (Exception e) {
            posX = 0;
            posY = 0;
        }

        showLoading();

        // Effectively-final copies let the anonymous callback capture these values, so the Danmaku
        // shown locally uses exactly the values that were sent.
        String finalImageId = imageId;
        int finalPosY = posY;
        int finalPosX = posX;
        activity.comicApi.sendTucao(imageId, content, posX, posY, new ParserSubscriber(getActivity()) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleSendSuccess((SendTucaoBean) parser, codeMsgBean);
            }

            @Override
            protected void onError(ApiException e) {
                ToastUtils.showToast(e.getMessage(true));
                sending = false;
                hideLoading();
            }

            protected void handleSendSuccess(SendTucaoBean response, CodeMsgBean codeMsgBean) {
                sending = false;
                // The inherited rootView must be non-null before the dialog is dismissed and its
                // input cleared.
                if (rootView != null) {
                    ReaderTcDialog.this.dismiss();
                    mEditText.setText(null);
                }

                if (getActivity() != null) {
                    Danmaku danmaku = new Danmaku();
                    danmaku.x = finalPosX;
                    danmaku.y = finalPosY;
                    danmaku.image_id = finalImageId;
                    danmaku.msg = content;

                    String avatarUrl = AccountHelper.getUserAvatar();
                    // The avatar is set only when the account value is not blank; otherwise the
                    // Danmaku keeps its default.
                    if (!UrlTextUtils.isBlankValue(avatarUrl)) {
                        danmaku.avatar = avatarUrl;
                    }

                    DanmakuHost.from(getActivity()).setCurrent(danmaku);
                }

                hideLoading();
            }
        });
    }

    private void showLoading() {
        if (getActivity() == null) {
            return;
        }

        // The loading dialog is created once and re-shown on later sends; touching outside it does
        // not cancel it while the request runs.
        if (loadingDialog == null) {
            loadingDialog = DialogFactory.showLoadingDialogRes(getActivity(), R.string.loading_sending_tucao);
            loadingDialog.setCanceledOnTouchOutside(false);
        } else {
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
        }
    }

    private void hideLoading() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }
}
