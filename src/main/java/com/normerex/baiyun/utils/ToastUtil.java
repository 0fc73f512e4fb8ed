package com.normerex.baiyun.utils;

import android.widget.Toast;

import com.normerex.baiyun.base.BaseApp;

/**
 * Toasts of the Java screens, shown on the application context.
 */
public class ToastUtil {
    public static void showToast(String msg) {
        Toast.makeText(BaseApp.getContext(), msg, Toast.LENGTH_SHORT).show();
    }

    public static void showLongToast(String msg) {
        Toast.makeText(BaseApp.getContext(), msg, Toast.LENGTH_LONG).show();
    }

    /** Shows a string resource. */
    public static void showToastCoustom(int resId) {
        showToast(BaseApp.getContext().getString(resId));
    }
}
