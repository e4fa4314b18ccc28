/*
 * Deletes a comic item by id on the server after login and user confirmation, then tells the rest
 * of the app. deleteDownloadedComic runs login first if needed and resumes with the same arguments
 * once login succeeds. The confirm dialog's OK button opens a loading dialog and starts
 * requestDeleteComic, which calls TopicApi.deletePost. On success, or on an error with code 3, the
 * loading dialog is dismissed, shareCallback receives the id, an EventPostAction carrying the id
 * is sent, and a toast is shown. Other errors dismiss the loading dialog and toast the error
 * message.
 */
package com.sina.anime.ui.action;

import android.app.Dialog;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.app.NullBean;
import com.sina.anime.rxbus.EventPostAction;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.sharesdk.account.LoginListenerAdapter;
import com.sina.anime.sharesdk.share.ShareLauncher;
import com.sina.anime.utils.ToastUtils;

import sources.retrofit2.api.TopicApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class DownloadedComicDeleter {

    /**
     * Holds the loading dialog only until the request that follows it takes it over; each
     * deletion then dismisses its own dialog.
     */
    private static Dialog loadingDialog;

    public static void deleteDownloadedComic(BaseActivity activity, String comicId, ShareLauncher.ShareCallback shareCallback) {
        if (!AccountHelper.isLoggedIn()) {
            AccountHelper.startLogin(activity, "", new LoginListenerAdapter() {
                @Override
                public void onLogin() {
                    super.onLogin();
                    confirmDeleteDownloaded(activity,comicId,shareCallback);
                }
            });
        } else {
            confirmDeleteDownloaded(activity,comicId,shareCallback);
        }
    }

    private static void confirmDeleteDownloaded(BaseActivity activity, String comicId, ShareLauncher.ShareCallback shareCallback) {
        DialogFactory.showDialog(activity,
                activity.getResources().getString(R.string.delete_hint), "",
                activity.getResources().getString(R.string.hint_quit),
                activity.getResources().getString(R.string.cancel),
                false, v -> {
                    // The field must be set before requestDeleteComic runs, because that method
                    // takes its dialog from the field. Calling show() here also covers the case
                    // where showLoadingDialogRes returned the dialog unshown.
                    loadingDialog = DialogFactory.showLoadingDialogRes(activity, R.string.loading_text_delete_downloaded_comic);
                    loadingDialog.show();
                    requestDeleteComic(activity, comicId, shareCallback);
                });
    }

    private static void  requestDeleteComic(BaseActivity activity, String comicId, ShareLauncher.ShareCallback shareCallback) {
        final Dialog deleteLoadingDialog = loadingDialog;
        loadingDialog = null;
        TopicApi mTopicApi = new TopicApi(activity);
        mTopicApi.deletePost(new ParserSubscriber(activity) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean codeMsgBean) {
                handleDeleteResult((NullBean) parser, codeMsgBean);
            }

            protected void handleDeleteResult(NullBean bean, CodeMsgBean codeMsgBean) {
                if (deleteLoadingDialog != null) {
                    deleteLoadingDialog.dismiss();
                }
                onDeleteSuccess();
            }

            @Override
            protected void onError(ApiException e) {
                if (deleteLoadingDialog != null) {
                    deleteLoadingDialog.dismiss();
                }
                // Error code 3 is handled like a successful delete and runs the same callback,
                // event and toast steps.
                if (e.code == 3) {
                    onDeleteSuccess();
                } else {
                    ToastUtils.showToast(e.getMessage());
                }
            }

            private void onDeleteSuccess() {
                if (shareCallback != null) {
                    shareCallback.onShareResult(comicId);
                }

                // Subscribers to EventPostAction receive the comic id as the event's content.
                EventPostAction action = new EventPostAction();
                action.setContent(comicId);
                action.send();
                // 删除成功
                ToastUtils.showToast(context.getResources().getString(R.string.delete_comment_ok));
            }
        }, comicId);
    }
}
