package com.kanmanhuan.migu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.sina.anime.widget.pay.WxPayer;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * WeChat hands the result of a payment that WxPayer started to this activity of the app's package
 * (<package>.wxapi.WXPayEntryActivity). The result goes on to WxPayer as its PayCallback: errCode 0
 * is onPaySuccess, anything else onPayFailed with the code as text ("-2" is a cancel). A success
 * only makes PayManager ask the server whether the order is paid.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {
    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The same app id WxPayer registers its requests with.
        api = WXAPIFactory.createWXAPI(this, "YOUR_WECHAT_APP_ID");
        if (!api.handleIntent(getIntent(), this)) {
            finish();
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        if (!api.handleIntent(intent, this)) {
            finish();
        }
    }

    @Override
    public void onReq(BaseReq req) {
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (resp.getType() == ConstantsAPI.COMMAND_PAY_BY_WX) {
            if (resp.errCode == BaseResp.ErrCode.ERR_OK) {
                WxPayer.getInstance(this).onPaySuccess("wxpay");
            } else {
                WxPayer.getInstance(this).onPayFailed("wxpay", String.valueOf(resp.errCode));
            }
        }
        finish();
    }
}
