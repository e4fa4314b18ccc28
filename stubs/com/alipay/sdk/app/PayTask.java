/*
 * Stand-in for Alipay's com.alipay.sdk.app.PayTask (the project calls it from
 * com.sina.anime.widget.pay.AlipayPayer). The served SDK (com.alipay.sdk:alipaysdk-android
 * 15.8.40) cannot run here: with no Alipay app installed its PayTask turns to Alipay's web
 * cashier on the internet (mobilegw.alipay.com), and nothing but loopback may be called. This
 * stand-in therefore answers every payment as not paid (resultStatus "4000", the SDK's "order
 * payment failed"), in the SDK's result form {resultStatus, result, memo}. Only a test's own call
 * of answerNextAsPaid() makes the next payment answer "9000" (paid); the app never calls it, and
 * even then the app still asks the server whether the order is paid.
 */
package com.alipay.sdk.app;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayTask {
    private static boolean nextPaid;

    public PayTask(Activity activity) {
    }

    /** For tests only: the next payV2 answers "9000" (paid) once. */
    public static synchronized void answerNextAsPaid() {
        nextPaid = true;
    }

    public synchronized Map<String, String> payV2(String orderInfo, boolean showPayLoading) {
        boolean paid;
        synchronized (PayTask.class) {
            paid = nextPaid;
            nextPaid = false;
        }
        Map<String, String> result = new HashMap<>();
        result.put("resultStatus", paid ? "9000" : "4000");
        result.put("result", "");
        result.put("memo", paid ? "" : "支付宝不可用，订单未支付");
        return result;
    }
}
