/*
 * Opens WebViewDetailActivity for data.url taken from a page message's JSON payload. No reply is
 * sent to the callback.
 */
package com.normerex.baiyun.bridge;

import android.app.Activity;
import android.content.Intent;

import com.normerex.baiyun.activity.WebViewDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

class PushUrlHandler extends WebViewJavascriptBridge.BaseHandler {

    public static final String NAME = "pushUrl";

    private Activity activity;

    public PushUrlHandler(Activity activity) {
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

            // A missing url becomes an empty string, which is still put into the url extra and
            // launched.
            String url = dataObj.optString("url", "");

            //跳转WebViewDetailActivity
            Intent intent = new Intent(activity, WebViewDetailActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } catch (JSONException e) {
            // Unparseable JSON is only printed, and the page gets no response.
            e.printStackTrace();
        }
    }
}
