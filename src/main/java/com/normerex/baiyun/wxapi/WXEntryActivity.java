/*
 * Receives WeChat's callback intents and passes each one to MNWXHandleInst along with this
 * activity as the event handler. The onReq and onResp callbacks forward the request or response
 * back to that same handler. The screen finishes right after each intent, whether it arrived at
 * creation or later.
 */
package com.normerex.baiyun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.caldemex.sdk.minipay.pay.wx.MNWXHandleInst;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * 微信回调入口：把微信（小程序支付）的请求和应答交给 MNWXHandleInst，然后关闭。
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        MNWXHandleInst.INSTANCE.handleIntent(getIntent(), this);
        finish();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // setIntent keeps getIntent in step with the latest WeChat callback.
        setIntent(intent);
        MNWXHandleInst.INSTANCE.handleIntent(intent, this);
        finish();
    }

    @Override
    public void onReq(BaseReq baseReq) {
        MNWXHandleInst.INSTANCE.onReq(baseReq);
    }

    @Override
    public void onResp(BaseResp baseResp) {
        MNWXHandleInst.INSTANCE.onResp(baseResp);
    }
}
