package com.normerex.baiyun.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.normerex.baiyun.base.U;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * WeChat starts this screen with the result of a payment sent by sendReq(PayReq). The result is
 * posted as a {@link WxPayMessageEvent} for the bridge's orderPay handler, and the screen closes.
 */
public class WXPayEntryActivity extends Activity implements IWXAPIEventHandler {

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, U.getWXAPPID());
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
            EventBus.getDefault().post(new WxPayMessageEvent(resp.errCode, resp.errStr));
        }
        finish();
    }

    /** A WeChat payment result; toString() is the JSON the page gets: {errCode, errStr}. */
    public static class WxPayMessageEvent {
        public final int errCode;
        public final String errStr;

        public WxPayMessageEvent(int errCode, String errStr) {
            this.errCode = errCode;
            this.errStr = errStr;
        }

        @Override
        public String toString() {
            try {
                return new JSONObject().put("errCode", errCode).put("errStr", errStr == null ? "" : errStr).toString();
            } catch (JSONException e) {
                return "{\"errCode\":" + errCode + "}";
            }
        }
    }
}
