package com.normerex.baiyun.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import org.json.JSONObject;

import java.util.UUID;

/**
 * Device and app facts sent to the servers and the web pages.
 */
public class PhoneInfo {
    private static final PhoneInfo instance = new PhoneInfo();

    private PhoneInfo() {
    }

    public static PhoneInfo getInstance() {
        return instance;
    }

    /**
     * The IMEI where the platform gives it (it does not from Android 10 on); else the ANDROID_ID;
     * else an id made once and kept for this install.
     */
    public String getIMEI(Context context) {
        String id = null;
        try {
            TelephonyManager tm = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            id = tm.getImei();
        } catch (Exception ignored) {
            // no permission or no telephony
        }
        if (id == null || id.isEmpty()) {
            id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        }
        if (id == null || id.isEmpty()) {
            SharedPreferences sp = context.getSharedPreferences("phone_info", Context.MODE_PRIVATE);
            id = sp.getString("device_id", null);
            if (id == null) {
                id = UUID.randomUUID().toString();
                sp.edit().putString("device_id", id).apply();
            }
        }
        return id;
    }

    public static boolean hasNavigationBar(Context context) {
        Resources res = context.getResources();
        int id = res.getIdentifier("config_showNavigationBar", "bool", "android");
        return id > 0 && res.getBoolean(id);
    }

    /** {width, height} of the screen in px. */
    public int[] getWindowWidthHeight(Context context) {
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        return new int[]{dm.widthPixels, dm.heightPixels};
    }

    /** Device, system and app as JSON (the pages' USERENV). */
    public String getPhoneInfo(Context context) {
        JSONObject info = new JSONObject();
        try {
            info.put("deviceId", getIMEI(context));
            info.put("brand", Build.BRAND);
            info.put("model", Build.MODEL);
            info.put("system", "Android " + Build.VERSION.RELEASE);
            info.put("appName", getAppName(context));
            info.put("appVersion", getAppVersionName(context));
        } catch (Exception ignored) {
            // put only fails on a non-finite number
        }
        return info.toString();
    }

    public static String getAppName(Context context) {
        return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
    }

    public String getAppVersionName(Context context) {
        try {
            return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (Exception e) {
            return "";
        }
    }
}
