/*
 * Shows a short toast; it must be called on a thread with a Looper, usually the main thread.
 */
package com.normerex.baiyun.utils;

import android.content.Context;
import android.widget.Toast;

/**
 * Toasts of the Kotlin screens.
 */
public class ToastHelper {
    public static void showToast(Context context, String msg) {
        Toast.makeText(context, msg, Toast.LENGTH_SHORT).show();
    }
}
