/*
 * Holds one WeChat API client and sends WeChat Pay requests built from a server order. getInstance
 * creates the instance lazily under a class lock. sendWxPayRequest stores the caller's
 * PayCallback, replacing any earlier one, and sends the request. Results reach the caller only
 * when onPaySuccess or onPayFailed is called on this instance, which forwards them to the stored
 * callback.
 */
package com.sina.anime.widget.pay;

import android.content.Context;

import com.sina.anime.bean.pay.PayOrderBean;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

public class WxPayer implements PayCallback {

    private static IWXAPI wxApi;
    private PayCallback callback;

    public static WxPayer getInstance(Context context) {
        if (instance == null) {
            synchronized (WxPayer.class) {
                if (instance == null) {
                    // Only the first call's context is used to create the client; later contexts
                    // are ignored until release.
                    instance = new WxPayer(context);
                }
            }
        }
        return instance;
    }

    private WxPayer(Context context) {
        wxApi = WXAPIFactory.createWXAPI(context, "YOUR_WECHAT_APP_ID");
    }

    public void sendWxPayRequest(Context context, PayOrderBean order, PayCallback cb) {
        this.callback = cb;

        PayReq request = new PayReq();
        request.appId = order.appid;
        request.partnerId = order.partner_id;
        request.prepayId = order.prepay_id;
        request.nonceStr = order.noncestr;
        request.timeStamp = order.timestamp;
        request.packageValue = order.packageStr;
        request.sign = order.sign;
        request.extData = "app data";
        wxApi.sendReq(request);
    }

    private static WxPayer instance;

    @Override
    public void onPaySuccess(String payType) {
        // With no stored callback, for example after release, the result is not passed on.
        if (callback != null) {
            callback.onPaySuccess(payType);
        }
    }

    @Override
    public void onPayFailed(String payType, String error) {
        if (callback != null) {
            callback.onPayFailed(payType, error);
        }
    }

    public void release() {
        // After release the next getInstance builds a new client, because both wxApi and instance
        // are cleared.
        this.callback = null;

        if (wxApi != null) {
            wxApi.detach();
            wxApi = null;
        }

        instance = null;

    }
}
