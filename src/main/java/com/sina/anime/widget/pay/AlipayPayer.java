/*
 * Starts an Alipay payment on a worker thread and turns the SDK's result map into a PayCallback
 * call on the thread that built the payer. startAlipayPay runs payV2 off that thread and posts the
 * map as message 1 to handler, which reads its resultStatus. The statuses "9000" and "8000" become
 * onPaySuccess("alipay"); any other status goes to onPayFailed with that status as the error.
 */
package com.sina.anime.widget.pay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;

import com.alipay.sdk.app.PayTask;

import java.util.Map;

public class AlipayPayer {
    public String orderInfo;
    public Activity activity;
    public PayCallback callback;

    public AlipayPayer(Activity activity, String orderInfo, PayCallback cb) {
        this.activity = activity;
        this.callback = cb;
        this.orderInfo = orderInfo;
    }

    @SuppressLint("HandlerLeak")
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1: {
                    PayResult payResult = new PayResult((Map<String, String>) msg.obj);
                    payResult.getResult();
                    String resultStatus = payResult.getResultStatus();
                    if (TextUtils.equals(resultStatus, "9000")) {
                        if (callback != null) callback.onPaySuccess("alipay");
                    } else {
                        // "8000" 同样按支付成功处理
                        if (TextUtils.equals(resultStatus, "8000")) {
                            if (callback != null) callback.onPaySuccess("alipay");
                        } else {
                            // 其他状态按支付失败处理
                            if (callback != null) callback.onPayFailed("alipay", resultStatus);
                        }
                    }

                    break;
                }
                default:
                    break;
            }
        }
    };

    public void startAlipayPay() {
        Runnable payRunnable = () -> {
            PayTask alipay = new PayTask(activity);
            Map<String, String> result = alipay.payV2(orderInfo, true);
            Log.i("devlog", result.toString());

            // The what value 1 is the only case handleMessage acts on.
            Message msg = new Message();
            msg.what = 1;
            msg.obj = result;
            handler.sendMessage(msg);
        };

        // 在子线程中发起支付
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }
}
