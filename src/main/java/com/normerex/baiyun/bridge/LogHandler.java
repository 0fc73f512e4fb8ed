/*
 * Fallback bridge handler for a message whose handler name is not registered. It logs the name set
 * through setMissedHandlerName and, if the page gave a callback, replies with an Error of code 1
 * carrying the same text.
 */
package com.normerex.baiyun.bridge;

import android.util.Log;

class LogHandler extends WebViewJavascriptBridge.BaseHandler {

    private String mMissedHandlerName;

    public LogHandler() {
        name = "Default";
    }

    /**
     * Call this before handleMessage, or the log and error text end with "null".
     */
    public void setMissedHandlerName(String name) {
        mMissedHandlerName = name;
    }

    @Override
    public void handleMessage(Object data, WebViewJavascriptBridge.ResponseCallback callback) {
        Log.e("MessageHandler", "no handler implementation for " + mMissedHandlerName);

        if (callback != null) {
            WebViewJavascriptBridge.Error err = new WebViewJavascriptBridge.Error();
            err.errCode = 1;
            err.message = "no handler implementation for " + mMissedHandlerName;
            callback.onCallback(err);
        }
    }
}
