/*
 * Registers the page-callable handlers on a bridge for one activity. The two handlers that get
 * results later are kept in static fields, subscribed to the default EventBus on install and
 * unsubscribed by uninstall. install must run first, and uninstall reaches only the instances
 * created by the latest install.
 */
package com.normerex.baiyun.bridge;

import android.app.Activity;

import org.greenrobot.eventbus.EventBus;

public class LogicHandlers {

    public static final String TAG = "LogicHandlers";

    /**
     * These are static so that uninstall unregisters the same objects that registerEventBus
     * subscribed.
     */
    public static PushWithDetailsHandler pushWithDetailsHandler;
    public static OrderPayHandler orderPayHandler;

    public static void install(WebViewJavascriptBridge webViewJavascriptBridge, Activity activity) {

        pushWithDetailsHandler = new PushWithDetailsHandler(activity);
        webViewJavascriptBridge.registerHandler(PushWithDetailsHandler.NAME, pushWithDetailsHandler);

        webViewJavascriptBridge.registerHandler(ShowBigImageHandler.NAME, new ShowBigImageHandler(activity));

        webViewJavascriptBridge.registerHandler(PushUrlHandler.NAME, new PushUrlHandler(activity));
        webViewJavascriptBridge.registerHandler(UserShowAlertHandler.NAME, new UserShowAlertHandler(activity));
        orderPayHandler = new OrderPayHandler(activity);
        webViewJavascriptBridge.registerHandler(OrderPayHandler.NAME, orderPayHandler);
        registerEventBus();
    }

    /**
     * Subscribes the two handlers whose replies come back as events (payment result and location
     * fix), so install must create them first.
     */
    static void registerEventBus() {
        EventBus.getDefault().register(orderPayHandler);
        EventBus.getDefault().register(pushWithDetailsHandler);
    }

    public static void uninstall() {
        EventBus.getDefault().unregister(orderPayHandler);
        EventBus.getDefault().unregister(pushWithDetailsHandler);
    }

}
