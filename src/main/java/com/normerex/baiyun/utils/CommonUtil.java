package com.normerex.baiyun.utils;

import com.normerex.baiyun.base.BaseApp;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class CommonUtil {
    /** The day of a time in ms as yyyy-MM-dd (MessageAdapter parses it back with that pattern). */
    public static String getDateToString(long milliseconds) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.getDefault()).format(new Date(milliseconds));
    }

    public static String getString(int resId) {
        return BaseApp.getContext().getString(resId);
    }
}
