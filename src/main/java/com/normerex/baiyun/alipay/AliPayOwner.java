/*
 * Runs an Alipay payment for a given order string and reports the outcome to a JavaScript bridge
 * callback as JSON. toPay starts a background thread that makes the blocking PayTask.payV2 call.
 * It then posts the result map, paired with its callback, to mHandler, which builds JSON with
 * resultStatus, result and memo and passes it to the callback. A single shared instance is created
 * lazily by the holder class.
 */
package com.normerex.baiyun.alipay;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Pair;

import com.alipay.sdk.app.PayTask;
import com.normerex.baiyun.bridge.WebViewJavascriptBridge;
import com.normerex.baiyun.utils.ToastUtil;

import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class AliPayOwner {
    private static final int SDK_PAY_FLAG = 1;

    private AliPayOwner() {
    }

    public static AliPayOwner getInstance()
    {
        return VariableHolder.instance;
    }

    public void toPay(final Activity activity, final String orderInfo, final WebViewJavascriptBridge.ResponseCallback callback) {
        // An empty order only shows a toast; the callback is never called in that case.
        if (TextUtils.isEmpty(orderInfo)) {
            ToastUtil.showToast("orderInfo is empty.");
            return;
        }

        final Runnable payRunnable = new Runnable() {
            @Override
            public void run() {
                // 构造PayTask 对象
                PayTask alipay = new PayTask(activity);
                // 调用支付接口，获取支付结果
                Map<String, String> result = alipay.payV2(orderInfo, true);
                Message msg = new Message();
                msg.what = SDK_PAY_FLAG;
                // Each result goes back with its own payment's callback.
                msg.obj = new Pair<>(result, callback);
                mHandler.sendMessage(msg);
            }
        };

        // 必须异步调用
        Thread payThread = new Thread(payRunnable);
        payThread.start();
    }

    @SuppressLint("HandlerLeak")
    private Handler mHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            switch (msg.what) {
                case SDK_PAY_FLAG: {
                    @SuppressWarnings("unchecked")
                    Pair<Map<String, String>, WebViewJavascriptBridge.ResponseCallback> pay =
                            (Pair<Map<String, String>, WebViewJavascriptBridge.ResponseCallback>) msg.obj;
                    AliPayResult payResult = new AliPayResult(pay.first);
                    WebViewJavascriptBridge.ResponseCallback callback = pay.second;

                    if (callback != null) {
                        JSONObject result = new JSONObject();
                        // A JSONException is only printed, and whatever fields were already put
                        // still go to the callback.
                        try {
                            result.put("resultStatus", payResult.getResultStatus());
                            result.put("result", payResult.getResult());
                            result.put("memo", payResult.getMemo());
                        }catch (JSONException e) {
                            e.printStackTrace();
                        }
                        System.out.print(">>>alipay result:" + result.toString());
                        callback.onCallback(result.toString());
                    }

                    break;
                }
            }
        };
    };

    /**
     * The instance is built when this class is first loaded, on the first getInstance call.
     */
    private static class VariableHolder {
        private static final AliPayOwner instance = new AliPayOwner();
    }
}
