package com.normerex.baiyun.web.ui;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * Opens a route to a place in a map app, by the app's own URI, or toasts when the app is missing.
 * The page's coordinates are taken as GCJ-02, as Gaode and Tencent read them; Baidu is told so.
 */
public class LocationUtil {

    public static final String BAIDU_PACKAGE = "com.baidu.BaiduMap";
    public static final String GAODE_PACKAGE = "com.autonavi.minimap";
    public static final String TENCENT_PACKAGE = "com.tencent.map";

    public static void openBaidu(Activity activity, String address, double latitude, double longitude) {
        open(activity, BAIDU_PACKAGE, "百度地图", "baidumap://map/direction?destination=latlng:"
                + latitude + "," + longitude + "|name:" + Uri.encode(address)
                + "&coord_type=gcj02&mode=driving&src=" + activity.getPackageName());
    }

    public static void openGaode(Activity activity, String address, double latitude, double longitude) {
        open(activity, GAODE_PACKAGE, "高德地图", "amapuri://route/plan/?sourceApplication="
                + activity.getPackageName() + "&dlat=" + latitude + "&dlon=" + longitude
                + "&dname=" + Uri.encode(address) + "&dev=0&t=0");
    }

    public static void openTencent(Activity activity, double latitude, double longitude, String address) {
        open(activity, TENCENT_PACKAGE, "腾讯地图", "qqmap://map/routeplan?type=drive&to=" + Uri.encode(address)
                + "&tocoord=" + latitude + "," + longitude + "&referer=" + activity.getPackageName());
    }

    private static void open(Activity activity, String packageName, String appName, String uri) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
        intent.setPackage(packageName);
        try {
            activity.startActivity(intent);
        } catch (ActivityNotFoundException e) {
            Toast.makeText(activity, "请先安装" + appName, Toast.LENGTH_SHORT).show();
        }
    }
}
