/*
 * Starts the payments requested by the page's "orderPay" call and sends the outcome back.
 * handleMessage stores the latest callback in mcallback, reads the "data" object and branches on
 * its "type" string. "wxpay" builds a request sent on a background thread; "alipay" and
 * "alipay_gaode" go through AliPayOwner; "wxpay_hlb" and "alipay_hlb" go through the MNApi and
 * ZSPPayApi SDKs, whose listeners answer the callback directly. The "wxpay" result comes later as
 * a WxPayMessageEvent on EventBus, which onEvent relays to mcallback, so the handler must be
 * registered with EventBus, as LogicHandlers.install does.
 */
package com.normerex.baiyun.web.bridge;

import com.normerex.baiyun.bridge.WebViewJavascriptBridge;
import android.app.Activity;
import android.util.Log;

import com.normerex.baiyun.alipay.AliPayOwner;
import com.normerex.baiyun.bean.WeChatPayModel;
import com.normerex.baiyun.wxapi.WXPayEntryActivity;
import com.google.gson.Gson;
import com.caldemex.sdk.minipay.api.MNApi;
import com.caldemex.sdk.minipay.api.MNApiFailModel;
import com.caldemex.sdk.minipay.api.MNApiSuccessModel;
import com.caldemex.sdk.minipay.api.MNCallbackInterface;
import com.caldemex.sdk.minipay.api.MNRequestParams;
import com.caldemex.zsppay_lib.IPayListener;
import com.caldemex.zsppay_lib.ZSPPayApi;
import com.caldemex.zsppay_lib.ZSP_Param;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayHandler extends WebViewJavascriptBridge.BaseHandler {
    private Activity activity;
    public static final String NAME = "orderPay";

    /**
     * Replaced on each "wxpay" payment by an API object bound to that order's appid.
     */
    private IWXAPI iwxapi;

    public OrderPayHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }

    /**
     * Holds only the callback of the most recent message. If two payments overlap, the earlier
     * page callback is replaced, and the event result goes to the later one.
     */
    private WebViewJavascriptBridge.ResponseCallback mcallback = null;

    @Override
    public void handleMessage(Object data, final WebViewJavascriptBridge.ResponseCallback callback) {
        if (data == null) {
            return;
        }
        try {
            mcallback = callback;
            System.out.print(">>22>> " + data.toString());
            Log.d("TAG", data.toString());
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject result = jsonObject.optJSONObject("data");
            if (result == null) {
                return;
            }

            // The type is an empty string when absent, which matches no branch, so an unknown or
            // missing type gets no reply.
            String type = result.optString("type");
            if (type.equals("wxpay")) {
                JSONObject payInfo = result.optJSONObject("pay_info");
                // "wxpay" needs "pay_info" as an object. Its fields are copied unchanged into the
                // model, and absent ones become empty strings.
                if (payInfo == null) return;
                WeChatPayModel weChatPayModel = new WeChatPayModel();
                weChatPayModel.setAppid(payInfo.optString("appid"));
                weChatPayModel.setPartnerid(payInfo.optString("partnerid"));
                weChatPayModel.setPrepayid(payInfo.optString("prepayid"));
                weChatPayModel.setPackageValue(payInfo.optString("package"));
                weChatPayModel.setNoncestr(payInfo.optString("noncestr"));
                weChatPayModel.setSign(payInfo.optString("sign"));
                weChatPayModel.setTimestamp(payInfo.optString("timestamp"));
                // No reply is sent here; the result arrives through onEvent.
                toWXPayNotSign(weChatPayModel);

            } else if (type.equals("alipay")) {
                String orderSn = result.optString("orderSn");
                AliPayOwner.getInstance().toPay(activity, orderSn, callback);

            } else if (type.equals("wxpay_hlb")) {
                Log.i("PAY——————", "微信");

                MNRequestParams params = new MNRequestParams();
                // Here "pay_info" is read with optString, while the "wxpay" branch reads the same
                // key as an object. An object value is therefore passed as its JSON text.
                params.setPayInfo(result.optString("pay_info"));
                MNApi.INSTANCE.startPay(activity, params, new MNCallbackInterface() {
                    @Override
                    public void onSuccess(MNApiSuccessModel resultModel) {
                        Gson gson = new Gson();
                        // Success and failure replies are both the Gson JSON form of the SDK
                        // model, so the page tells them apart only by their content.
                        String json = gson.toJson(resultModel);

                        Log.d("TAG", "支付成功" + resultModel.toString());
                        if (callback != null) {
                            callback.onCallback(json);
                        }
                    }

                    @Override
                    public void onFailure(MNApiFailModel error) {
                        Gson gson = new Gson();
                        String json = gson.toJson(error);

                        Log.d("TAG", "支付失败" + json);
                        if (callback != null) {
                            callback.onCallback(json);
                        }
                    }
                });

            } else if (type.equals("alipay_hlb")) {
                Log.i("PAY——————", "支付宝");


                ZSP_Param param = new ZSP_Param(result.optString("orderSn"));
                param.setAutoClose(true);
                param.setNeedPage(false);
                ZSPPayApi.INSTANCE.startPay(activity, param, new IPayListener() {
                    @Override
                    public <T> void onSuccess(T result) {
                        Log.d("TAG", "onSuccess" + result.toString());
                        if (callback != null) {
                            callback.onCallback(result.toString());
                        }
                    }

                    @Override
                    public void onFail(String errorCode, String errorMsg) {
                        Log.d("TAG", "onFail" + errorCode.toString() + "   " + errorMsg);
                        if (callback != null) {
                            // The failure reply joins errorCode and errorMsg with no separator, so
                            // code "4000" and message "failed" give "4000failed".
                            callback.onCallback(errorCode.toString() + errorMsg.toString());
                        }
                    }

                    @Override
                    public void onPageOpen() {
                        Log.d("TAG", "onPageOpen");
                    }

                    @Override
                    public void onPageClose() {
                        Log.d("TAG", "onPageClose");
                    }
                });

            } else if (type.equals("alipay_gaode")) {
                // "alipay_gaode" expects "orderSn" to be an object holding an "orderStr" string,
                // and that string is what goes to AliPayOwner. A plain string under "orderSn"
                // makes optJSONObject return null, and the message is dropped with no reply.
                JSONObject payInfo = result.optJSONObject("orderSn");
                if (payInfo == null) return;
                String orderStr = payInfo.optString("orderStr");


                AliPayOwner.getInstance().toPay(activity, orderStr, callback);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * Copies the server-provided fields, signature included, into a PayReq and sends it from a new
     * thread. No signature is computed on the device.
     */
    private void toWXPayNotSign(final WeChatPayModel weChatPayModel) {
        //调起微信Api发送订单给微信 不需要我们自己的服务器签名
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                iwxapi = WXAPIFactory.createWXAPI(activity, weChatPayModel.getAppid());
                PayReq request = new PayReq();
                //微信开放的appid
                request.appId = weChatPayModel.getAppid();
                /**
                 * 微信开户平台商户号id
                 */
                request.partnerId = weChatPayModel.getPartnerid();
                /**
                 * 预支付码
                 */
                request.prepayId = weChatPayModel.getPrepayid();
                /**
                 * 此字段需固定
                 */
                request.packageValue = weChatPayModel.getPackageValue();
                /**
                 * 随机字符串  可以不进行处理  直接用服务器返回的
                 */
                request.nonceStr = weChatPayModel.getNoncestr();
                /**
                 * 时间戳  可以不进行处理  直接用服务器返回的
                 */
                request.timeStamp = weChatPayModel.getTimestamp();
                /**
                 * 签名   可以不进行处理  直接用服务器返回的
                 */
                request.sign = weChatPayModel.getSign();
                iwxapi.sendReq(request);
            }
        };
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Relays WeChat pay result events to the stored callback as the event's toString text, and
     * ignores them when no callback is stored. mcallback is never cleared, so a later event
     * reaches the same callback again.
     */
    @Subscribe
    public void onEvent(WXPayEntryActivity.WxPayMessageEvent event) {
        if (mcallback != null) {
            String strEvent = event.toString();
            System.out.print(">>> wxpay result:" + strEvent);
            mcallback.onCallback(strEvent);
        }
    }

}
