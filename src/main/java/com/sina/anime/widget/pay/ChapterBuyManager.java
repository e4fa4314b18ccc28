/*
 * Buys a single chapter through PayApi, first changing the comic's auto-buy setting when needed.
 * create builds an instance and its loading dialog. startBuy shows the dialog and either calls
 * buyChapter at once or calls autoBuyChapter, which calls buyChapter only after the server accepts
 * the new setting. On success buyChapter updates the stored vcoin balance and posts an EventPay
 * through onBuySuccess; on code 3 it shows the pay_no_much_money message and posts an EventPayMobi
 * instead.
 */
package com.sina.anime.widget.pay;

import android.app.Dialog;
import android.text.TextUtils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.mobi.AutoBuyBean;
import com.sina.anime.bean.pay.PayMoBiBean;
import com.sina.anime.bean.statistic.PointLog;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.rxbus.EventPay;
import com.sina.anime.rxbus.EventPayMobi;
import com.sina.anime.sharesdk.account.AccountHelper;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.activity.DownloadActivity;
import com.sina.anime.utils.ToastUtils;

import sources.retrofit2.api.PayApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

//单节购买
public class ChapterBuyManager {
    private Dialog loadingDialog;
    private PayApi requestApi;
    private BaseActivity activity;
    private String comicId;
    private String chapterId;
    private int coinNum;
    private String autoBuyFlag, downloadAutoBuyFlag;

    private static ChapterBuyManager instance;

    public static ChapterBuyManager create(BaseActivity activity, String comicId, String chapterId, String autoBuyFlag, String downloadAutoBuyFlag, int coinNum) {
        instance = new ChapterBuyManager(activity, comicId, chapterId, autoBuyFlag, downloadAutoBuyFlag, coinNum);
        return instance;
    }

    private ChapterBuyManager(BaseActivity activity, String comicId, String chapterId, String autoBuyFlag, String downloadAutoBuyFlag, int coinNum) {
        this.activity = activity;
        this.comicId = comicId;
        this.chapterId = chapterId;
        this.coinNum = coinNum;
        this.autoBuyFlag = autoBuyFlag;
        this.downloadAutoBuyFlag = downloadAutoBuyFlag;
        requestApi = new PayApi(activity);
        // The dialog is built here but shown by startBuy; buyChapter's success and error handlers
        // dismiss it.
        loadingDialog = DialogFactory.showLoadingDialog(activity);
    }

    private void buyChapter() {
        requestApi.createChapterOrder(chapterId, new ParserSubscriber(activity) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean bean) {
                handleSuccess((PayMoBiBean) parser, bean);
            }

            protected void handleSuccess(PayMoBiBean payMoBi, CodeMsgBean parser) {
                loadingDialog.dismiss();
                // Code 1 completes the purchase and code 3 takes the pay_no_much_money path. Every
                // other code is passed to onError as an ApiException carrying the server code and
                // message, so dismissal and messaging follow one path.
                if (parser.code == 1) {
                    AccountHelper.setUserTotalVcoin(payMoBi.user_total_vcoin);
                    onBuySuccess();
                } else if (parser.code == 3) {
                    ToastUtils.showLongToast(activity.getString(R.string.pay_no_much_money));
                    // The balance is refreshed only when the response holds a non-empty order
                    // number.
                    if (payMoBi != null && payMoBi.orderno != null && !TextUtils.isEmpty(payMoBi.orderno)) {
                        AccountHelper.setUserTotalVcoin(payMoBi.user_total_vcoin);
                    }
                    new EventPayMobi(3, activity.getEventTag()).sendRxBus();
                } else {
                    onError(new ApiException(null, 3, parser.code, parser.message));
                }
            }

            @Override
            protected void onError(ApiException e) {
                loadingDialog.dismiss();
                // A server error with code 2 follows the success path, giving the same event,
                // toast and log as a normal purchase.
                if (e.isServerError() && e.code == 2) {
                    onBuySuccess();
                } else {
                    ToastUtils.showLongToast(e.getMessage());
                }
            }
        });
    }


    private void onBuySuccess() {
        // From DownloadActivity only the event is sent, carrying downloadAutoBuyFlag; the toast
        // and statistics upload are skipped.
        if (activity instanceof DownloadActivity) {
            new EventPay(activity.getEventTag(), comicId, chapterId, downloadAutoBuyFlag, 1).sendRxBus();
        } else {
            new EventPay(activity.getEventTag(), comicId, chapterId, autoBuyFlag, 1).sendRxBus();//发出成功事件消息
            //自动购买逻辑
            int autoBuyRetCode = (downloadAutoBuyFlag.equals(PayUtils.AUTO_BUY_ON) && autoBuyFlag.equals(PayUtils.AUTO_BUY_ON)) ? 1 : 0;
            if (autoBuyRetCode != 0) {
                ToastUtils.showToast(activity.getString(R.string.pay_chapter_auto_success));
            } else {
                ToastUtils.showToast(activity.getString(R.string.pay_chapter_success));
            }

            // 上传统计日志
            PointLog.upload(new String[]{"comic_id", "chapter_id", "coin_num", "buy_status"}, new String[]{comicId, chapterId, String.valueOf(coinNum), String.valueOf(autoBuyRetCode)}, "99", "019", "001");
        }
    }


    private void autoBuyChapter() {
        requestApi.setAutoBuy(comicId, autoBuyFlag, new ParserSubscriber(activity) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean bean) {
                handleSuccess((AutoBuyBean) parser, bean);
            }

            protected void handleSuccess(AutoBuyBean autoBuyBean, CodeMsgBean parser) {
                // Any other code leaves the chapter order unsent.
                if (parser.code == 1) {
                    buyChapter();//设置自动购买状态后购买
                }
            }

            @Override
            protected void onError(ApiException e) {
                ToastUtils.showLongToast(activity.getString(R.string.pay_failed));
                loadingDialog.dismiss();
            }
        });
    }

    public void startBuy() {
        loadingDialog.show();
        DevLog2.log(R.string.openPayDialogClickPath);
        // Equal flags mean the auto-buy setting needs no change: "1" and "1" buy directly, while
        // "1" and "2" first send the setting "1". autoBuyFlag must be non-null unless the activity
        // is a DownloadActivity.
        if (activity instanceof DownloadActivity || autoBuyFlag.equals(downloadAutoBuyFlag)) {
            buyChapter();//无需变更自动购买状态，直接购买
        } else {
            autoBuyChapter();//先设置自动购买状态
        }
    }
}
