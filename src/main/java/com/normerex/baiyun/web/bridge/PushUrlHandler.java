/*
 * Handles the page's "pushUrl" call by opening WebViewDetailActivity at the given address.
 * handleMessage reads "url" from the "data" object, using an empty string if it is absent, and
 * passes it as the "url" extra. Nothing is sent back through the callback.
 */
package com.normerex.baiyun.web.bridge;

import com.normerex.baiyun.bridge.WebViewJavascriptBridge;
import android.app.Activity;
import android.content.Intent;

import com.normerex.baiyun.web.WebViewDetailActivity;

import org.json.JSONException;
import org.json.JSONObject;

class PushUrlHandler extends WebViewJavascriptBridge.BaseHandler {
    private Activity activity;
    public static final String NAME = "pushUrl";

    public PushUrlHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object data, final WebViewJavascriptBridge.ResponseCallback callback) {
        if (data == null) {
            return;
        }
        try {
            // Invalid JSON is caught and only printed, so the page gets no signal that the screen
            // did not open.
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject result = jsonObject.optJSONObject("data");
            String url = result.optString("url", "");

            Intent intent = new Intent(activity, WebViewDetailActivity.class);
            intent.putExtra("url", url);
            activity.startActivity(intent);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
