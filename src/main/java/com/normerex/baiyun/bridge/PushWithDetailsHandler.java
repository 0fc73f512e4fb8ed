/*
 * Runs page commands chosen by data.type. These cover navigation (home, backpage), account actions
 * (del_cookie, autologin, loginout, login), the status bar (get_barstatus, barstatus) and location
 * (get_gps, stop_gps). The constructor requests runtime permissions through the host BaseActivity
 * and sets up a Baidu LocationClient with its listener. get_gps saves its callback, checks
 * permission and location providers, and then starts locating. The fix arrives as a
 * BaiduLocalMessageEvent, and onEvent stops the client and sends the text to the saved callback,
 * so get_gps gets an answer only while the handler is registered with EventBus.
 */
package com.normerex.baiyun.bridge;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.location.LocationManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import androidx.core.content.ContextCompat;

import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.normerex.baiyun.R;
import com.normerex.baiyun.activity.HomeActivity2;
import com.normerex.baiyun.activity.LoginActivity;
import com.normerex.baiyun.activity.WebViewDetailActivity;
import com.normerex.baiyun.activity.WebViewDetailActivity2;
import com.normerex.baiyun.base.BaseActivity;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.BaiduBDAbstractLocationListener;
import com.normerex.baiyun.utils.QMUIStatusBarHelper;
import com.normerex.baiyun.utils.ToastUtil;
import com.google.gson.Gson;

import org.greenrobot.eventbus.Subscribe;
import org.json.JSONException;
import org.json.JSONObject;

public class PushWithDetailsHandler extends WebViewJavascriptBridge.BaseHandler {

    public static final String NAME = "PushWithDetails";

    /**
     * setFitSystemWindow fills this lazily with the first child of the content view, then reuses
     * it.
     */
    private View contentViewGroup;
    private Activity activity;
    // 定位参数
    private LocationClientOption locationOption = null;
    // 定位客户端
    public LocationClient mLocationClient = null;
    // 定位回调监听
    private BaiduBDAbstractLocationListener myListener = null;
    /**
     * This is the callback of the latest get_gps message. onEvent replies to it and never clears
     * it.
     */
    private WebViewJavascriptBridge.ResponseCallback mcallback = null;

    // 创建一个数组来存放这些动态权限参数
    protected String[] needPermissions = {
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE,
            Manifest.permission.READ_PHONE_STATE,
    };

    public PushWithDetailsHandler(Activity activity) {
        name = NAME;
        this.activity = activity;

        // When the device is above Android 9 (API 28) and the app also targets above it, the list
        // is replaced with one that adds the background-location permission. Both conditions must
        // hold.
        if ((Build.VERSION.SDK_INT > Build.VERSION_CODES.P
                && activity.getApplicationInfo().targetSdkVersion > Build.VERSION_CODES.P) ) {

            needPermissions = new String[] {
                    Manifest.permission.ACCESS_COARSE_LOCATION,
                    Manifest.permission.ACCESS_FINE_LOCATION,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.READ_PHONE_STATE,
                    WebViewDetailActivity.BACKGROUND_LOCATION_PERMISSION
            };
        }

        // Runtime prompts exist from API 23. The cast requires the host activity to be a
        // BaseActivity, and the check is skipped when its isNeedCheck flag is false.
        if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M) ) {
            BaseActivity baseActivity = (BaseActivity)activity;
            if (baseActivity.isNeedCheck) {
                baseActivity.checkPermissions(needPermissions);
            }
        }

        //初始化定位参数
        locationOption = new LocationClientOption();
        //返回地址信息
        locationOption.setIsNeedAddress(true);
        locationOption.setIsNeedLocationDescribe(true);
        locationOption.setIsNeedLocationPoiList(true);
        // Results come in BD09ll coordinates, not raw WGS84 GPS values.
        locationOption.setCoorType("BD09ll");
        locationOption.setNeedNewVersionRgc(true);
        //高精度定位模式
        locationOption.setLocationMode(LocationClientOption.LocationMode.Hight_Accuracy);

        //初始化定位
        mLocationClient = new LocationClient(activity);
        myListener = new BaiduBDAbstractLocationListener();
        //给定位客户端对象设置定位参数
        mLocationClient.setLocOption(locationOption);
        //设置定位回调监听
        mLocationClient.registerLocationListener(myListener);
    }

    /**
     * 检查Gps状态
     */
    private boolean checkGPS() {
        // Returns true only when fine location is granted (or the OS is below API 23) and the GPS
        // or network provider is on. Otherwise it shows a toast and returns false.
        boolean gpsOpen = true;
        //首先检查权限
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                && ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED) {
            gpsOpen = false;
            Toast.makeText(activity, "请确保已经获取定位权限!", Toast.LENGTH_SHORT).show();
        } else {
            //检查Gps是否打开
            LocationManager locationManager
                    = (LocationManager) activity.getSystemService(Context.LOCATION_SERVICE);
            // One provider is enough, and the location settings screen opens only when both are
            // off.
            if (!(locationManager.isProviderEnabled(LocationManager.GPS_PROVIDER))
                    && !(locationManager.isProviderEnabled(LocationManager.NETWORK_PROVIDER))) {
                gpsOpen = false;
                Toast.makeText(activity, "请打开网络或GPS定位功能!", Toast.LENGTH_SHORT).show();
                //引导用户开启Gps
                Intent viewIntent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                activity.startActivity(viewIntent);
            }
        }
        return gpsOpen;
    }

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {

        if (data == null) {
            return;
        }

        try {

            System.out.print(">>11>> "+data.toString());

            JSONObject jsonObject = new JSONObject(data.toString());
            JSONObject dataObj =  jsonObject.optJSONObject("data");

            Log.e("1111111111", dataObj.toString());

            // A missing type becomes an empty string, and unknown types match no branch and get no
            // reply.
            String type = dataObj.optString("type", "");

            if (type.equals("home")) {

                Intent intent = new Intent(activity, HomeActivity2.class);
                activity.startActivity(intent);

            } else if (type.equals("backpage")) {
                // Only these three detail activity types can go back. In any other host, backpage
                // does nothing.
                if (activity instanceof WebViewDetailActivity) {
                    ((WebViewDetailActivity) activity).doPageBack();
                } else if (activity instanceof WebViewDetailActivity2) {
                    ((WebViewDetailActivity2) activity).doPageBack();
                } else if (activity instanceof com.normerex.baiyun.web.WebViewDetailActivity) {
                    ((com.normerex.baiyun.web.WebViewDetailActivity) activity).doPageBack();
                }
            } else if (type.equals("del_cookie")) {

                AccountManager.clearCookies();

                if (callback !=null) {
                    // Replies with an empty string once the cookies are cleared.
                    callback.onCallback("");
                }

            } else if (type.equals("autologin")) {

                AccountManager.getInstance().userAutoLogin();
            } else if (type.equals("loginout")) {

                AccountManager.getInstance().loginOut();
                ToastUtil.showToast("退出成功");
            } else if (type.equals("login")) {

                // When logged out, it opens LoginActivity and sends no reply. When logged in, it
                // replies with the current user serialized by Gson.
                if (!AccountManager.getInstance().getLoginStatus()) {
                    Intent intent = new Intent(activity, LoginActivity.class);
                    activity.startActivity(intent);
                }else {
                    if (callback !=null) {
                        callback.onCallback(new Gson().toJson(AccountManager.getInstance().getCurrentUser()));
                    }
                }

            }  else if (type.equals("get_barstatus")) {

                if (callback !=null) {
                    callback.onCallback(QMUIStatusBarHelper.isFullScreen(activity));
                }
            } else if (type.equals("barstatus")) {
                // true, or false by default when absent, decides the mode. true makes the status
                // bar transparent and lets content draw under it. false restores the blue status
                // bar colour and a stable layout. setStatusBarColor exists only from API 21, hence
                // the version checks. statusH is only printed.
                boolean status = dataObj.optBoolean("status", false);
                int statusH = QMUIStatusBarHelper.getStatusbarHeight(activity);
                System.out.println(">>>>barstatus:" + status + "| statusH:"+statusH);

                if (status) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setStatusBarColor(Color.TRANSPARENT);
                    }

                    //内容延伸到状态栏下方,覆盖在之前设置的状态栏颜色上
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);

                } else {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                        activity.getWindow().setStatusBarColor(activity.getResources().getColor(R.color.colorStatusBarBlue));
                    }

                    //保持稳定布局，不再延伸到状态栏下方
                    activity.getWindow().getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE);
                }
            } else if (type.equals("stop_gps")) {

                if (callback != null) {
                    // This branch leaves the location client alone and only replies with fixed
                    // zero coordinates.
                    callback.onCallback("{\"latitude\":0,\"longitude\":0}");
                }

            } else if (type.equals("get_gps")) {

                // The callback is saved before checkGPS, so a failed check still replaces the
                // earlier callback, and that request gets no reply.
                mcallback = callback;
                if (!checkGPS()) {
                    return;
                }

                //启动定位
                if (mLocationClient.isStarted()) {
                    mLocationClient.restart();
                } else {
                    mLocationClient.start();
                }
                mLocationClient.requestLocation();
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * 设置根布局内容是否预留状态栏位置
     * @param fitSystemWindow true表示预留状态栏位置，false不预留
     */
    protected void setFitSystemWindow(boolean fitSystemWindow) {
        // The content root is looked up once. The activity's layout must already be set, since
        // getChildAt(0) returns null for an empty content view.
        if (contentViewGroup == null) {
            //根布局填充内容
            contentViewGroup = ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        }
        contentViewGroup.setFitsSystemWindows(fitSystemWindow);
    }


    @Subscribe
    public void onEvent(BaiduBDAbstractLocationListener.BaiduLocalMessageEvent messageEvent) {
        String result = messageEvent.message;

        // The client is stopped on every event, so locating ends after the first result for each
        // get_gps.
        mLocationClient.stop();

        // Events of type 1 are only logged and never reach the page. Any other type is sent to the
        // saved callback as text.
        if (messageEvent.type == 1) {
            Log.d(">>> GPS", result);
            return;
        }

        if (mcallback != null) {
            mcallback.onCallback(result);
        }
    }

}
