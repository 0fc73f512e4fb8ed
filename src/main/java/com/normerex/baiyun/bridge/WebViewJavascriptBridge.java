/*
 * Connects one WebView's pages to native handlers registered by name; a later registration under
 * the same name replaces the earlier one. Page start clears the failure flag, an error sets it,
 * and page finish injects the script only when the last checked URL was a web page and the load
 * did not fail. Queue signals trigger a fetch whose result is parsed and dispatched message by
 * message in order. Answers go back as script calls, posted to the main thread when needed.
 */
package com.normerex.baiyun.bridge;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.webkit.WebView;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.HashMap;
import java.util.Map;

/**
 * The app side of the page bridge. After each page load the script in assets
 * ({@link #SCRIPT_ASSET}) is injected. A page message waits in the script's queue and the page
 * signals it by loading {@code wvjbscheme://__WVJB_QUEUE_MESSAGE__}; shouldOverrideUrlLoading then
 * takes the queue ({@code [{handlerName, callbackId, data}]}) and hands each message's data to the
 * handler registered under its name, or to {@link LogHandler} when none is. A handler's answer goes
 * back to the page's callback on the main thread.
 */
public class WebViewJavascriptBridge {

    private static final String TAG = "WebViewJavascriptBridge";
    static final String SCRIPT_ASSET = "WebViewJavascriptBridge.js";
    static final String SCHEME = "wvjbscheme://";
    static final String QUEUE_HAS_MESSAGE = "__WVJB_QUEUE_MESSAGE__";

    private final WebView mWebView;
    private final Map<String, BaseHandler> mHandlers = new HashMap<>();
    private final LogHandler mDefaultHandler = new LogHandler();
    private final Handler mMainHandler = new Handler(Looper.getMainLooper());
    private String mScript;
    /**
     * True by default, so a bridge whose URL check never ran still injects.
     */
    private boolean mInject = true;
    private boolean mLoadFailed = false;

    public WebViewJavascriptBridge(WebView webView) {
        mWebView = webView;
    }

    public void registerHandler(String name, BaseHandler handler) {
        mHandlers.put(name, handler);
    }

    /** Web pages (http, https, file) get the bridge; other schemes loaded into the view do not. */
    public void determineInjectJavascriptBridge(WebView webView, String url) {
        // "http" also covers "https"; "about:blank" or a null URL turns injection off until the
        // next check.
        mInject = url != null && (url.startsWith("http") || url.startsWith("file"));
    }

    public void onPageStarted(WebView webView) {
        // Cleared at each start, so an error from the previous load does not block the next page.
        mLoadFailed = false;
    }

    public void onPageFinished(WebView webView) {
        if (mInject && !mLoadFailed) {
            // The script text is read once and reused for every later page.
            webView.evaluateJavascript(script(webView), null);
        }
    }

    /** An error page gets no bridge. */
    public void onReceiveError(WebView webView) {
        mLoadFailed = true;
    }

    public boolean shouldOverrideUrlLoading(WebView webView, String url) {
        if (url == null || !url.startsWith(SCHEME)) {
            // Other URLs return false so the WebView loads them itself.
            return false;
        }
        if (url.contains(QUEUE_HAS_MESSAGE)) {
            webView.evaluateJavascript("WebViewJavascriptBridge._fetchQueue();", this::dispatchQueue);
        }
        // Every wvjbscheme URL is consumed so the view never navigates to it, even when it is not
        // the queue signal.
        return true;
    }

    private void dispatchQueue(String queue) {
        // evaluateJavascript delivers its result as JSON text; anything not starting with "[",
        // such as "null" when the script is not on the page, is dropped.
        if (queue == null || !queue.startsWith("[")) {
            return;
        }
        try {
            JSONArray messages = new JSONArray(queue);
            for (int i = 0; i < messages.length(); i++) {
                JSONObject message = messages.getJSONObject(i);
                String handlerName = message.optString("handlerName");
                // A message without a callbackId gets a null callback, so handlers must accept
                // null.
                final String callbackId = message.optString("callbackId", null);
                BaseHandler handler = mHandlers.get(handlerName);
                if (handler == null) {
                    // The shared default handler is given the missing name right before the call.
                    mDefaultHandler.setMissedHandlerName(handlerName);
                    handler = mDefaultHandler;
                }
                ResponseCallback callback = callbackId == null ? null : new ResponseCallback() {
                    @Override
                    public void onCallback(Object data) {
                        respond(callbackId, data);
                    }
                };
                handler.handleMessage(message.opt("data"), callback);
            }
        } catch (JSONException e) {
            // A bad entry ends the loop: messages after it are not handled, while those before it
            // already were.
            Log.e(TAG, "bad message queue: " + queue, e);
        }
    }

    private void respond(String callbackId, Object data) {
        JSONObject message = new JSONObject();
        try {
            message.put("responseId", callbackId);
            // An Error becomes an object with errCode and message; JSONObject.put drops the
            // responseData key when data is null.
            if (data instanceof Error) {
                Error error = (Error) data;
                data = new JSONObject().put("errCode", error.errCode).put("message", error.message);
            }
            message.put("responseData", data);
        } catch (JSONException e) {
            Log.e(TAG, "bad response", e);
        }
        // JSONObject does not escape U+2028 and U+2029, but they end a line inside a JavaScript
        // string literal, so they are escaped before the text is inlined.
        final String js = "WebViewJavascriptBridge._handleMessageFromNative("
                + message.toString().replace("\u2028", "\\u2028").replace("\u2029", "\\u2029") + ");";
        // evaluateJavascript must run on the main thread; handlers may answer from another thread,
        // so those calls are posted.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            mWebView.evaluateJavascript(js, null);
        } else {
            mMainHandler.post(() -> mWebView.evaluateJavascript(js, null));
        }
    }

    private String script(WebView webView) {
        if (mScript == null) {
            try (InputStream in = webView.getContext().getAssets().open(SCRIPT_ASSET)) {
                ByteArrayOutputStream out = new ByteArrayOutputStream();
                byte[] buffer = new byte[4096];
                // Copies until the stream reports no more bytes.
                for (int n; (n = in.read(buffer)) > 0; ) {
                    out.write(buffer, 0, n);
                }
                mScript = out.toString("UTF-8");
            } catch (IOException e) {
                // Surfaces from onPageFinished when the asset is absent.
                throw new IllegalStateException("missing asset " + SCRIPT_ASSET, e);
            }
        }
        return mScript;
    }

    public abstract static class BaseHandler {
        protected String name;

        public abstract void handleMessage(Object data, ResponseCallback callback);
    }

    public interface ResponseCallback {
        void onCallback(Object data);
    }

    public static class Error {
        public int errCode;
        public String message;
    }
}
