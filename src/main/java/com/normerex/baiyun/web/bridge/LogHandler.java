/*
 * Fallback handler named "Default" that answers calls to handler names with no implementation. Set
 * the missing name with setMissedHandlerName before handleMessage runs. handleMessage logs that
 * name and, if there is a callback, replies with an Error whose errCode is 1.
 */
package com.normerex.baiyun.web.bridge;

import com.normerex.baiyun.bridge.WebViewJavascriptBridge;
import android.util.Log;

class LogHandler extends WebViewJavascriptBridge.BaseHandler {
    private String mMissedHandlerName;

    public LogHandler() {
        name = "Default";
    }

    public void setMissedHandlerName(String name) {
        mMissedHandlerName = name;
    }

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {
        Log.e("MessageHandler", "no handler implementation for " + mMissedHandlerName);
        if (callback != null) {
            WebViewJavascriptBridge.Error error = new WebViewJavascriptBridge.Error();
            error.errCode = 1;
            error.message = "no handler implementation for " + mMissedHandlerName;
            callback.onCallback(error);
        }
    }
}
