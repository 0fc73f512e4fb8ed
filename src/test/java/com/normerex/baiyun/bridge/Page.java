package com.normerex.baiyun.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.webkit.WebView;

import com.normerex.baiyun.R;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowWebView;

/** Drives a screen's WebView the way its page does through the bridge, and reads what goes back. */
public final class Page {
    static final String ANSWER = "WebViewJavascriptBridge._handleMessageFromNative(";

    public static WebView of(Activity activity) {
        return activity.findViewById(R.id.webview);
    }

    /** The page queues one message with callback cb_1 and loads the signal URL; the app takes the queue. */
    public static void send(WebView view, String handler, String data) {
        ShadowWebView shadow = shadowOf(view);
        assertTrue(shadow.getWebViewClient().shouldOverrideUrlLoading(view, "wvjbscheme://__WVJB_QUEUE_MESSAGE__"));
        assertEquals("WebViewJavascriptBridge._fetchQueue();", shadow.getLastEvaluatedJavascript());
        shadow.getLastEvaluatedJavascriptCallback().onReceiveValue(
                "[{\"handlerName\":\"" + handler + "\",\"callbackId\":\"cb_1\",\"data\":" + data + "}]");
    }

    public static boolean answered(WebView view) {
        return shadowOf(view).getLastEvaluatedJavascript().startsWith(ANSWER);
    }

    /** What the page's callback gets, once it has reached the page on the main thread. */
    public static Object answer(WebView view) throws Exception {
        for (int i = 0; i < 500 && !answered(view); i++) {
            shadowMainLooper().idle();
            if (!answered(view)) {
                Thread.sleep(10);
            }
        }
        String js = shadowOf(view).getLastEvaluatedJavascript();
        assertTrue("no answer reached the page: " + js, answered(view));
        JSONObject message = new JSONObject(js.substring(ANSWER.length(), js.length() - 2));
        assertEquals("cb_1", message.getString("responseId"));
        return message.opt("responseData");
    }

    /** Location permission granted and a GPS fix known to the framework. */
    public static void locate(double latitude, double longitude) {
        Context context = RuntimeEnvironment.getApplication();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        location.setTime(System.currentTimeMillis());
        LocationManager manager = context.getSystemService(LocationManager.class);
        shadowOf(manager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(manager).setLastKnownLocation(LocationManager.GPS_PROVIDER, location);
    }
}
