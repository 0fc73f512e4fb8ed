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

    /**
     * Compares dotted versions part by part as numbers, so "1.0.10" is newer than "1.0.9"; a missing
     * part counts as 0. A part that is not a number throws NumberFormatException.
     */
    public static int compareVersion(String version, String other) {
        String[] parts = version.split("\\."), otherParts = other.split("\\.");
        for (int i = 0; i < Math.max(parts.length, otherParts.length); i++) {
            int diff = Integer.compare(i < parts.length ? Integer.parseInt(parts[i]) : 0,
                    i < otherParts.length ? Integer.parseInt(otherParts[i]) : 0);
            if (diff != 0) {
                return diff;
            }
        }
        return 0;
    }
}
