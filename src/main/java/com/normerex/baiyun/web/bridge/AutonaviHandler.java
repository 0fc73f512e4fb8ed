/*
 * Answers the page's "getCurrentLocation" bridge call with the device position. handleMessage
 * parses the message as JSON, reads a location from the LocationUtils singleton, calls remove on
 * it, then replies through the callback with a latitude/longitude JSON string.
 */
package com.normerex.baiyun.web.bridge;

import com.normerex.baiyun.bridge.WebViewJavascriptBridge;
import android.app.Activity;
import android.location.Location;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

public class AutonaviHandler extends WebViewJavascriptBridge.BaseHandler {
    private Activity activity;
    public static final String NAME = "getCurrentLocation";

    public AutonaviHandler(Activity activity) {
        this.name = NAME;

        this.activity = activity;
    }

    private WebViewJavascriptBridge.ResponseCallback mcallback = null;

    @Override
    public void handleMessage(Object data, final WebViewJavascriptBridge.ResponseCallback callback) {
        if (data == null) {
            return;
        }
        try {
            mcallback = callback;
            System.out.print(">>autonavi>> " + data.toString());
            Log.d("TAG", data.toString());
            // Text that is not valid JSON throws JSONException here, before any location is read,
            // so the callback is never invoked.
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject result = jsonObject.optJSONObject("data");
            Location location = LocationUtils.getInstance(activity).showLocation();
            LocationUtils.getInstance(activity).remove();
            if (callback != null) {
                // A location at 23.1, 113.3 gives {"latitude":23.1,"longitude":113.3}. A null
                // location gives {"latitude":0.0,"longitude":0.0}, because the int 0 is promoted
                // to double in the ternary.
                callback.onCallback("{\"latitude\":" + (location == null ? 0 : location.getLatitude())
                        + ",\"longitude\":" + (location == null ? 0 : location.getLongitude()) + "}");
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
