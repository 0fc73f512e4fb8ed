/*
 * Wires the native handlers into a WebViewJavascriptBridge for one activity. install builds each
 * handler with the activity and registers it under its NAME constant. It keeps the pay,
 * detail-push and map handlers in static fields, then subscribes the pay and detail-push handlers
 * to the default EventBus. uninstall unsubscribes those same two instances.
 */
package com.normerex.baiyun.web.bridge;

import com.normerex.baiyun.bridge.PushWithDetailsHandler;
import com.normerex.baiyun.bridge.ShowBigImageHandler;
import com.normerex.baiyun.bridge.UserShowAlertHandler;
import com.normerex.baiyun.bridge.WebViewJavascriptBridge;
import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

public class LogicHandlers {
    public static final String TAG = "LogicHandlers";
    
    /**
     * These fields hold the instances from the latest install, so a second install replaces them
     * and uninstall only reaches the newest pair.
     */
    public static PushWithDetailsHandler pushWithDetailsHandler;
    public static OrderPayHandler orderPayHandler;
    public static OpenNativeMapHandler openNativeMapHandler;

    public static void install(WebViewJavascriptBridge webviewJSBridge, Activity activity) {
        pushWithDetailsHandler = new PushWithDetailsHandler(activity);
        webviewJSBridge.registerHandler(PushWithDetailsHandler.NAME, pushWithDetailsHandler);

        webviewJSBridge.registerHandler(ShowBigImageHandler.NAME, new ShowBigImageHandler(activity));

        webviewJSBridge.registerHandler(PushUrlHandler.NAME, new PushUrlHandler(activity));

        webviewJSBridge.registerHandler(UserShowAlertHandler.NAME, new UserShowAlertHandler(activity));

        orderPayHandler = new OrderPayHandler(activity);
        webviewJSBridge.registerHandler(OrderPayHandler.NAME, orderPayHandler);

        openNativeMapHandler = new OpenNativeMapHandler(activity);
        webviewJSBridge.registerHandler(OpenNativeMapHandler.NAME, openNativeMapHandler);

        webviewJSBridge.registerHandler(AutonaviHandler.NAME, new AutonaviHandler(activity));

        // Must come after the handlers are built, because registerEventBus reads the static fields
        // set above.
        registerEventBus();
    }

    static void registerEventBus() {
        EventBus.getDefault().register(orderPayHandler);
        EventBus.getDefault().register(pushWithDetailsHandler);
    }

    public static void uninstall() {
        EventBus.getDefault().unregister(orderPayHandler);
        EventBus.getDefault().unregister(pushWithDetailsHandler);
    }
}
