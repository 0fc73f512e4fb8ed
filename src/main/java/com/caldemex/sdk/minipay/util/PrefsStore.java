package com.caldemex.sdk.minipay.util;

import android.content.Context;
import android.content.SharedPreferences;

public final class PrefsStore {
    private Context context;
    private String prefsName;
    private SharedPreferences prefs;

    /**
     * @param context   Context instance，You'd better to use the application context.
     * @param prefsName The storage is based on multi-preference file name.
     */
    public PrefsStore(final Context context, final String prefsName) {
        this.context = context;
        this.prefsName = prefsName;

        prefs = this.context.getSharedPreferences(this.prefsName, Context.MODE_PRIVATE);
    }

    /**
     * Put an value.
     */

    public final boolean putValue(final String key, final String value) {
        SharedPreferences.Editor editor = prefs.edit();
        editor.putString(key, value);
        return editor.commit();
    }

    /**
     * Get an value.
     *
     * @param defValue specified a default value.
     */
    public final String getValue(final String key, final String defValue) {
        return prefs.getString(key, defValue);
    }

}
