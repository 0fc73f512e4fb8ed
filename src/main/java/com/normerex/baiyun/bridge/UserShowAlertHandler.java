/*
 * Shows data.message from a page message as a toast through ToastUtil. The callback is never
 * answered.
 */
package com.normerex.baiyun.bridge;

import android.app.Activity;

import com.normerex.baiyun.utils.ToastUtil;

import org.json.JSONException;
import org.json.JSONObject;

public class UserShowAlertHandler extends WebViewJavascriptBridge.BaseHandler {

    public static final String NAME = "userShowAlert";

    private Activity activity;


    public UserShowAlertHandler(Activity activity) {
        name = NAME;
        this.activity = activity;

    }

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {

        if (data == null) {
            return;
        }

        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject dataObj =  jsonObject.optJSONObject("data");

            // An absent message gives an empty string, which is still passed to ToastUtil.
            String msg = dataObj.optString("message", "");

            ToastUtil.showToast(msg);

        } catch (JSONException e) {
            // Malformed JSON is printed and no toast appears.
            e.printStackTrace();
        }
    }
}
