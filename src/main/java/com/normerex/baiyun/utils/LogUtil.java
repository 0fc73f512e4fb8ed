/*
 * Debug logging with one global switch: d writes under the tag LogUtil only while the last isDebug
 * call passed true, which is also the default.
 */
package com.normerex.baiyun.utils;

import android.util.Log;

/**
 * Debug log that App.initialize switches off.
 */
public class LogUtil {
    private static final String TAG = "LogUtil";
    private static boolean debug = true;

    public static void isDebug(boolean isDebug) {
        debug = isDebug;
    }

    public static void d(String msg) {
        if (debug) {
            Log.d(TAG, msg);
        }
    }
}
