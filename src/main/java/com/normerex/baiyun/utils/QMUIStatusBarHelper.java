/*
 * Tells whether the Activity window has FLAG_FULLSCREEN set, and gives the status bar height as
 * StatusBarUtils reports it.
 */
package com.normerex.baiyun.utils;

import android.app.Activity;
import android.content.Context;
import android.view.WindowManager;

/**
 * Status bar state for the web page's "get_barstatus"/"barstatus" calls.
 */
public class QMUIStatusBarHelper {
    public static boolean isFullScreen(Activity activity) {
        return (activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_FULLSCREEN) != 0;
    }

    public static int getStatusbarHeight(Context context) {
        return StatusBarUtils.getStatusBarHeight2(context);
    }
}
