package com.normerex.baiyun.utils;

import android.content.Context;

public class Utils {
    /** The device id sent with a login (see PhoneInfo.getIMEI). */
    public static String getIMEI(Context context) {
        return PhoneInfo.getInstance().getIMEI(context);
    }
}
