package com.normerex.baiyun.utils;

import android.content.Context;
import android.content.SharedPreferences;

import com.normerex.baiyun.base.BaseApp;

/**
 * App-wide flags kept in SharedPreferences.
 */
public class AppSPCommonUtil {
    private static final String SP_NAME = "app_sp_common";
    private static final String KEY_FIRST_OPEN = "isFirstOpenApp";

    /** True on the app's very first open only; the open is recorded at once. */
    public static boolean isFirstOpenApp() {
        SharedPreferences sp = BaseApp.getContext().getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        boolean first = sp.getBoolean(KEY_FIRST_OPEN, true);
        if (first) {
            sp.edit().putBoolean(KEY_FIRST_OPEN, false).apply();
        }
        return first;
    }
}
