/*
 * Handles the page's "openNativeMap" call by letting the user pick an external map app for a
 * place. handleMessage reads the place title and coordinates from the "data" object. It creates a
 * SelectMapTypeView whose listener turns the chosen type into one of LocationUtil's open methods,
 * and shows the view if it is not already showing. Nothing is sent back through the callback.
 */
package com.normerex.baiyun.web.bridge;

import com.normerex.baiyun.bridge.WebViewJavascriptBridge;
import android.app.Activity;

import com.normerex.baiyun.web.ui.LocationUtil;
import com.normerex.baiyun.web.ui.pop.SelectMapTypeView;

import org.json.JSONException;
import org.json.JSONObject;

class OpenNativeMapHandler extends WebViewJavascriptBridge.BaseHandler {
    private Activity activity;
    public static final String NAME = "openNativeMap";


    public OpenNativeMapHandler(Activity activity) {
        this.name = NAME;
        this.activity = activity;
    }

    @Override
    public void handleMessage(Object data, final WebViewJavascriptBridge.ResponseCallback callback) {
        if (data == null) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject result = jsonObject.optJSONObject("data");
            String address = result.optString("coortitle", "");
            // Missing coordinates default to 0.0 and a missing "coortitle" defaults to an empty
            // string.
            final double latitude = result.optDouble("latitude", 0.00);
            final double longitude = result.optDouble("longitude", 0.00);


            SelectMapTypeView selectTypeView = SelectMapTypeView.create(activity, new SelectMapTypeView.OnAttachListener() {
                @Override
                public void onSelect(int type) {
                    // Type 1 calls openBaidu, 2 calls openGaode and 3 calls openTencent; any other
                    // value does nothing. openTencent takes the address as its last argument
                    // rather than its second.
                    if (type == 1) {
                        LocationUtil.openBaidu(activity, address, latitude, longitude);
                    } else if (type == 2) {
                        LocationUtil.openGaode(activity, address, latitude, longitude);

                    } else if (type == 3) {
                        LocationUtil.openTencent(activity, latitude, longitude, address);

                    }
                }
            });
            if (!selectTypeView.isShow()) {
                selectTypeView.show();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }


}
