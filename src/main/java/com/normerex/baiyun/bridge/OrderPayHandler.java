/*
 * Starts a payment from a page message and returns the outcome to the page. handleMessage reads
 * data.type. For "wxpay" it copies pay_info into a WeChatPayModel and sends a pay request on a new
 * thread. For "alipay" it hands data.orderSn and the callback to AliPayOwner. The WeChat result
 * comes back later as a WxPayMessageEvent, which onEvent passes to the callback saved by the
 * latest handleMessage, so the handler must be registered with EventBus to reply.
 */
package com.normerex.baiyun.bridge;

import android.app.Activity;

import com.normerex.baiyun.alipay.AliPayOwner;
import com.normerex.baiyun.bean.WeChatPayModel;
import com.normerex.baiyun.utils.ToastUtil;
import com.normerex.baiyun.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayReq;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class OrderPayHandler extends WebViewJavascriptBridge.BaseHandler {

    public static final String NAME = "orderPay";
    private Activity activity;
    /**
     * This holds the callback of the most recent message, and each new message overwrites it.
     */
    private WebViewJavascriptBridge.ResponseCallback mcallback = null;

    public OrderPayHandler(Activity activity) {
        name = NAME;
        this.activity = activity;
    }

    private IWXAPI iwxapi;

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {

        if (data == null) {
            return;
        }

        try {

            // The callback is stored before parsing, so it replaces the earlier one even if the
            // JSON turns out to be malformed or the type matches no branch.
            mcallback = callback;

            System.out.print(">>22>> "+data.toString());

            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject dataObj = jsonObject.optJSONObject("data");

            // The payload must be shaped {"data":{...}}. A missing or non-object data value
            // returns without any reply.
            if (dataObj == null) return;

            // optString gives an empty string when type is absent, so unknown or missing types
            // fall through with no reply.
            String type = dataObj.optString("type");

            if (type.equals("wxpay")) {
                JSONObject jsonObjectInfo = dataObj.optJSONObject("pay_info");
                // A missing pay_info ends silently. Absent fields inside it become empty strings
                // through optString.
                if (jsonObjectInfo == null) return;

                //解析参数
                WeChatPayModel myWeChatPayModel = new WeChatPayModel();
                myWeChatPayModel.setAppid(jsonObjectInfo.optString("appid"));
                myWeChatPayModel.setPartnerid(jsonObjectInfo.optString("partnerid"));
                myWeChatPayModel.setPrepayid(jsonObjectInfo.optString("prepayid"));
                myWeChatPayModel.setPackageValue(jsonObjectInfo.optString("package"));
                myWeChatPayModel.setNoncestr(jsonObjectInfo.optString("noncestr"));
                myWeChatPayModel.setSign(jsonObjectInfo.optString("sign"));
                myWeChatPayModel.setTimestamp(jsonObjectInfo.optString("timestamp"));
                //调用微信支付方法
                toWXPayNotSign(myWeChatPayModel);

            } else if(type.equals("alipay")) {
                String orderSn  = dataObj.optString("orderSn");
                // For Alipay, the callback goes to AliPayOwner, and this class sends no reply
                // itself.
                AliPayOwner.getInstance().toPay(activity, orderSn, callback);
            }

        } catch (JSONException e) {
            // For malformed JSON, the parser message is shown as a toast and the page gets no
            // reply.
            ToastUtil.showToast(e.getMessage());
            e.printStackTrace();
        }
    }

    /**
     * Builds a PayReq from the model field by field and sends it off the calling thread. The
     * result arrives through onEvent, not here.
     */
    private void toWXPayNotSign(WeChatPayModel weChatPayModel) {

        // 在子线程中发起微信支付请求
        Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                iwxapi =
                        WXAPIFactory.createWXAPI(activity, weChatPayModel.getAppid(), false);
                iwxapi.registerApp(weChatPayModel.getAppid());
                PayReq request = new PayReq();
                request.appId = weChatPayModel.getAppid();
                request.partnerId = weChatPayModel.getPartnerid();
                request.prepayId= weChatPayModel.getPrepayid();
                request.packageValue = weChatPayModel.getPackageValue();
                request.nonceStr= weChatPayModel.getNoncestr();
                request.timeStamp= weChatPayModel.getTimestamp();
                request.sign= weChatPayModel.getSign();
                iwxapi.sendReq(request);
            }
        };

        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }


    /**
     * Runs for each WxPayMessageEvent posted while registered and replies with the event's
     * toString text. mcallback is not cleared, so later events go to the same callback.
     */
    @Subscribe
    public void onEvent(WXPayEntryActivity.WxPayMessageEvent messageEvent) {
        if (mcallback != null) {
            String json = messageEvent.toString();
            System.out.print(">>> wxpay result:" + json);
            mcallback.onCallback(json);
        }
    }
}
