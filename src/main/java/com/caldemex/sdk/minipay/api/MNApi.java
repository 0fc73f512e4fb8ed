/*
 * Entry point of the payment SDK, and init must run before startPay. init stores the context and
 * app id in SdkContext and registers a WeChat API in WxApiHolder. startPay checks that setup and
 * the request, then resets the saved request and PayResultHolder and stores the callback. It then
 * saves the request encrypted through PayRequestStore and launches MNInitActivity. The callback
 * fires later, when PayResultHolder.notifyResult runs after the last SDK activity closes.
 */
package com.caldemex.sdk.minipay.api;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.caldemex.sdk.minipay.api.result.PayResultHolder;
import com.caldemex.sdk.minipay.common.MNIProguardControl;
import com.caldemex.sdk.minipay.common.SdkContext;
import com.caldemex.sdk.minipay.funtion.MNInitActivity;
import com.caldemex.sdk.minipay.pay.wx.WxApiHolder;
import com.caldemex.sdk.minipay.stack.ActivityStack;
import com.caldemex.sdk.minipay.store.PayRequestStore;
import com.caldemex.sdk.minipay.util.AesCipher;
import com.caldemex.sdk.minipay.util.JsonUtil;
import com.caldemex.sdk.minipay.view.ToastHelper2;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 提供支付的api
 */
public enum  MNApi implements MNIProguardControl{
    /**
     * Enum singleton, so one shared API object exists per process.
     */
    INSTANCE;
    private MNApi() {  }

    /**
     * 聚合支付小程序初始化
     * @param context 上下文
     * @param appId 微信的app_id，用于注册微信api
     */
    public final void init(Context context, String appId) {
        SdkContext.INSTANCE.context = context;
        SdkContext.INSTANCE.appId = appId;
        WxApiHolder.INSTANCE.context = context;
        WxApiHolder.INSTANCE.wxApi = WXAPIFactory.createWXAPI(context, appId, true);
        WxApiHolder.INSTANCE.wxApi.registerApp(appId);
    }

    /**
     * 发起支付
     * @param context 上下文
     * @param params 请求参数
     * @param callbackInterface 回调函数
     */
    public final void startPay(Context context, MNRequestParams params, final MNCallbackInterface callbackInterface ) {
        // Without a callback no result can be reported, so only a toast is shown and nothing
        // starts.
        if(callbackInterface==null) {
            ToastHelper2.showMessage("没有回调参数");
            return;
        }
        // A null context means init was never called, so control skips to the INIT_FAIL_10007
        // callback at the end.
        if(SdkContext.INSTANCE.getContext()!=null) {
            // finishAll closes open SDK activities and, once the stack is empty, notifies whatever
            // callback the holder still has; control then also reaches the INIT_FAIL_10007
            // callback below.
            if(TextUtils.isEmpty(SdkContext.INSTANCE.appId)) {
                PayResultHolder.INSTANCE.setFailure(MNApiCodeEnum.INIT_FAIL_10007);
                ActivityStack.INSTANCE.finishAll(); //结束
            }
            if(!TextUtils.isEmpty(SdkContext.INSTANCE.appId)) {
                // A missing request or empty payInfo fails at once with PARAM_ERROR_10001, before
                // any stored state is touched.
                if(params == null || TextUtils.isEmpty(params.getPayInfo())) {
                    callbackInterface.onFailure(MNApiFailModel.getErrorByEnum(MNApiCodeEnum.PARAM_ERROR_10001));
                    return;
                }
                // 1 清空本地保存的请求参数和交易信息，重置支付结果
                PayRequestStore.INSTANCE.preferencesUtil.putValue("QFRequestParams","");
                PayRequestStore.INSTANCE.preferencesUtil.putValue("transaction","");
                PayResultHolder payResultHolder = PayResultHolder.INSTANCE;
                payResultHolder.isSuccess = false;
                payResultHolder.info = "";
                // The default outcome is user-cancel, so a flow that closes without setting a
                // result reports 10002.
                payResultHolder.mApiEnum = MNApiCodeEnum.USER_CANCEL_10002;
                // 2 设置新的回调
                Intent intent = new Intent(context, MNInitActivity.class);
                // Android requires FLAG_ACTIVITY_NEW_TASK when starting an activity from a
                // non-activity context such as the Application.
                if (context instanceof Application) {
                    intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                }
                // notifyResult clears this field after one call, so each startPay gets exactly its
                // own callback.
                payResultHolder.callbackInterface = callbackInterface;
                // 3 加密请求参数，并保存本地
                if (params != null) {
                    // The request is saved as JSON, then AES-encrypted to hex under
                    // "QFRequestParams", the key PayRequestStore.getRequestParams reads.
                    String savedParams = JsonUtil.toJsonString(params);
                    savedParams = AesCipher.encryptToHex(savedParams);
                    PayRequestStore.INSTANCE.preferencesUtil.putValue("QFRequestParams", savedParams);
                }
                // 4 启动支付页面
                context.startActivity(intent);
                return;
            }
        }
        callbackInterface.onFailure(MNApiFailModel.getErrorByEnum(MNApiCodeEnum.INIT_FAIL_10007));
    }

}
