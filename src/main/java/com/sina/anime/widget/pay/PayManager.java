/*
 * Places a vcoin order, pays it through Alipay or WeChat Pay, then confirms the order with the
 * server. startPay stores the listener and calls createOrder, which keeps the new order number and
 * hands the order to the payer matching payType. The payer reports back through callback: success
 * starts queryOrderStatus, which polls checkOrder every 500 ms until the server confirms payment
 * or the retries run out. Cancellation and failure go straight to the listener. The listener hears
 * onStart on confirmed payment, onClear on cancel and onInput with a message on errors.
 */
package com.sina.anime.widget.pay;

import android.app.Dialog;
import android.os.Handler;
import android.text.TextUtils;

import com.kanmanhuan.migu.R;
import com.sina.anime.base.BaseActivity;
import com.sina.anime.bean.pay.CheckOrderBean;
import com.sina.anime.bean.pay.PayOrderBean;
import com.sina.anime.control.message.DevLog2;
import com.sina.anime.ui.action.DialogFactory;
import com.sina.anime.ui.callback.OnInputListener;
import com.sina.anime.utils.AppLog;
import com.sina.anime.utils.ToastUtils;

import sources.retrofit2.api.PayApi;
import sources.retrofit2.bean.customparser.CodeMsgBean;
import sources.retrofit2.bean.customparser.Parser;
import sources.retrofit2.callback.ParserSubscriber;
import sources.retrofit2.exception.ApiException;

public class PayManager {
    private Dialog loadingDialog;
    private PayApi requestApi;
    private BaseActivity activity;
    private OnInputListener listener;
    private String productId;
    private String payType;
    private String orderNo;
    /**
     * Shared by both handlers of queryOrderStatus and reset only by createOrder, so each new order
     * starts counting from 0.
     */
    private int retryCount = 0; //轮询请求次数,最多30次

    private static PayManager instance;

    /**
     * Each call builds a new instance with its own dialog, order number and retry count.
     */
    public static PayManager create(BaseActivity activity, String productId, String payType) {
        instance = new PayManager(activity, productId, payType);
        return instance;
    }

    /**
     * listener may be null; every use below checks it.
     */
    public void startPay(OnInputListener listener) {
        this.listener = listener;
        DevLog2.log(R.string.openPayDialogClickPath);
        createOrder();
    }

    private PayManager(BaseActivity activity, String productId, String payType) {
        this.activity = activity;
        this.productId = productId;
        this.payType = payType;
        requestApi = new PayApi(activity);

        if (loadingDialog == null) {
            loadingDialog = DialogFactory.showLoadingDialog(this.activity);
        }
    }


    private void createOrder() {
        retryCount = 0;
        requestApi.createVcoinOrder(productId, payType, new ParserSubscriber(activity) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean bean) {
                handleSuccess((PayOrderBean) parser, bean);
            }

            protected void handleSuccess(PayOrderBean order, CodeMsgBean parser) {
                loadingDialog.dismiss();
                // A code other than 1 or a null order only dismisses the dialog; no payer is
                // started and the listener is not called.
                if (parser.code == 1 && order != null) {
                    orderNo = order.order_no;
                    startThirdPartyPay(order);

                }
            }

            @Override
            protected void onError(ApiException e) {
                ToastUtils.showToast(e.getMessage());
                logError(e.getMessage());
                loadingDialog.dismiss();
                if (listener != null) {
                    listener.onInput(e.getMessage());
                }
            }
        });
    }

    private void queryOrderStatus() {
        requestApi.checkOrder(orderNo, new ParserSubscriber(activity) {
            @Override
            protected void onSuccess(Parser parser, CodeMsgBean bean) {
                handleSuccess((CheckOrderBean) parser, bean);
            }

            protected void handleSuccess(CheckOrderBean order, CodeMsgBean parser) {
                    if (parser.code == 1 && order.isPaySuccess) {
                        if (loadingDialog != null) {
                            loadingDialog.dismiss();
                        }
                        if (listener != null) {
                            listener.onStart();
                        }
                        showToast(R.string.pay_order_success);
                    } else {
                        // An unconfirmed response counts as a retry, just like a failed request.
                        // Retries 1 to 30 reschedule the check and the 31st stops, so at most 31
                        // unconfirmed checks run with about 15 seconds of added delay. Unlike
                        // onError, giving up here does not call the listener.
                        retryCount++;
                        if (retryCount > 30) {
                            if (loadingDialog != null) {
                                loadingDialog.dismiss();
                            }
                            showToast(R.string.pay_query_failed);
                        } else {
                            new Handler().postDelayed(() -> queryOrderStatus(), 500L);
                        }
                    }
            }

            @Override
            protected void onError(ApiException e) {
                retryCount++;
                if (retryCount > 30) {
                    if (loadingDialog != null) {
                        loadingDialog.dismiss();
                    }
                    if (listener != null) {
                        listener.onInput(e.getMessage());
                    }
                    showToast(R.string.pay_query_failed);
                } else {
                    //延时0.5秒钟重复请求
                    new Handler().postDelayed(() -> queryOrderStatus(), 500L);
                }
            }


            @Override
            protected void onStart() {
                super.onStart();
                // createOrder dismisses the dialog before the payer starts, so each polling
                // request shows it again if it is hidden.
                if (!loadingDialog.isShowing()) {
                    loadingDialog.show();
                }
            }

            @Override
            public void onComplete() {
                super.onComplete();

            }
        });
    }

    /**
     * The callback field is set by its initializer before the constructor body runs, so it is
     * ready here. A payType other than "alipay" or "wxpay" starts nothing and leaves the listener
     * uncalled.
     */
    private void startThirdPartyPay(PayOrderBean order) {
        if (payType.equals("alipay")) {
            new AlipayPayer(activity, order.res_data, callback).startAlipayPay();
        } else if (payType.equals("wxpay")) {
            WxPayer.getInstance(activity).sendWxPayRequest(activity, order, callback);
        }
    }

    //支付结果回调
    private PayCallback callback = new PayCallback() {
        @Override
        public void onPaySuccess(String payType) {
            // A payer's success report only starts the server check; the dialog is shown again for
            // the polling.
            if (!loadingDialog.isShowing()) {
                loadingDialog.show();
            }
            queryOrderStatus();
        }

        @Override
        public void onPayFailed(String payType, String error) {
            // Alipay status "6001" and WeChat code "-2" are handled as cancellation, so the
            // listener hears onClear rather than onInput; any other payType gets no toast or
            // listener call.
            if ("alipay".equals(payType)) {
                if (TextUtils.equals(error, "6001")) {
                    showToast(R.string.pay_action_cancel);
                    if (listener != null) {
                        listener.onClear();
                    }
                } else {
                    showToast(R.string.pay_order_failed);
                    if (listener != null) {
                        listener.onInput(error);
                    }
                }
            } else if ("wxpay".equals(payType)) {
                if (TextUtils.equals(error, "-2")) {
                    showToast(R.string.pay_action_cancel);
                    if (listener != null) {
                        listener.onClear();
                    }
                } else {
                    showToast(R.string.pay_order_failed);
                    if (listener != null) {
                        listener.onInput(error);
                    }
                }
            }
        }
    };

    private void logError(String e) {
        AppLog.logError("PayManager", e);
    }

    private void showToast(int msgResId) {
        // No toast is shown when activity is null.
        if (activity != null) {
            ToastUtils.showToast(activity.getString(msgResId));
        }
    }
}
