/*
 * Checks the stored request and WeChat availability, then asks the WeChat SDK to open a release
 * mini program at the stored path; each failure records an error code in the shared result holder
 * and closes the page.
 */
package com.caldemex.sdk.minipay.funtion;

import com.caldemex.sdk.minipay.api.MNApiCodeEnum;
import com.caldemex.sdk.minipay.api.result.PayResultHolder;
import com.caldemex.sdk.minipay.base.MNBaseActivity;
import com.caldemex.sdk.minipay.pay.wx.WxApiHolder;
import com.caldemex.sdk.minipay.store.PayRequestStore;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;

/**
 * 支付页面：读取保存的请求参数，拉起微信小程序完成支付。
 * 微信的回调经 WXEntryActivity 交给 MNWXHandleInst，由它关闭本页面并通知结果；
 * 用户未支付直接返回时，关闭页面得到默认结果（用户已取消）。
 */
public class MNInitActivity extends MNBaseActivity {

    /** 支付小程序的原始id（占位，与 U.WXAPPID 一样由接入方填写） */
    private static final String MINI_PROGRAM_USER_NAME = "YOUR_MINI_PROGRAM_ID";

    @Override
    public int getLayoutId() {
        return defaultLayoutId;
    }

    @Override
    public void initView() {
        PayRequestStore store = PayRequestStore.INSTANCE;
        // Without saved request parameters the page closes with the parameter error before
        // touching WeChat.
        if (store.getRequestParams() == null) {
            closeWith(MNApiCodeEnum.PARAM_ERROR_10001);
            return;
        }
        IWXAPI wxApi = WxApiHolder.INSTANCE.wxApi;
        if (!wxApi.isWXAppInstalled()) {
            closeWith(MNApiCodeEnum.FAIL_WX_NOT_INSTALL_10005);
            return;
        }
        WXLaunchMiniProgram.Req req = new WXLaunchMiniProgram.Req();
        req.userName = MINI_PROGRAM_USER_NAME;
        req.path = store.getMiniProgramPath();
        req.miniprogramType = WXLaunchMiniProgram.Req.MINIPTOGRAM_TYPE_RELEASE;
        // False means the request was not handed to WeChat; on true the page stays open awaiting
        // the callback.
        if (!wxApi.sendReq(req)) {
            closeWith(MNApiCodeEnum.PAY_WX_INVOKE_FAIL_10009);
        }
    }

    /**
     * The failure is recorded before finish so it is in place when the page closes.
     */
    private void closeWith(MNApiCodeEnum errorEnum) {
        PayResultHolder.INSTANCE.setFailure(errorEnum);
        finish();
    }
}
