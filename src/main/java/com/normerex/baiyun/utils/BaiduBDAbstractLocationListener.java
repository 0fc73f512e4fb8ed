package com.normerex.baiyun.utils;

import com.baidu.location.BDAbstractLocationListener;
import com.baidu.location.BDLocation;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Hands each Baidu location on through EventBus, on the thread Baidu calls back on. A fix is sent
 * as {latitude, longitude} (type 0, the page's answer); a failed one is only reported (type 1).
 */
public class BaiduBDAbstractLocationListener extends BDAbstractLocationListener {

    @Override
    public void onReceiveLocation(BDLocation location) {
        BaiduLocalMessageEvent event = new BaiduLocalMessageEvent();
        int locType = location.getLocType();
        event.type = locType == BDLocation.TypeGpsLocation || locType == BDLocation.TypeNetWorkLocation ? 0 : 1;
        try {
            event.message = new JSONObject()
                    .put("latitude", location.getLatitude())
                    .put("longitude", location.getLongitude())
                    .put("locType", locType)
                    .toString();
        } catch (JSONException e) {
            event.message = "{}";
        }
        EventBus.getDefault().post(event);
    }

    public static class BaiduLocalMessageEvent {
        public String message;
        public int type;
    }
}
