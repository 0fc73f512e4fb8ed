// Stand-in for the JPush SDK (a push service that is not rebuilt here): records the alias the app sets.
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

public class JPushInterface {
    /** Binds the device to an alias; sequence numbers the request. The stand-in only logs it. */
    public static void setAlias(Context context, int sequence, String alias) {
        Log.i("JPushInterface", "setAlias " + sequence + " " + alias);
    }
}
