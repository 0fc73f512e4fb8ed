/*
 * Hosts a web page behind a JavaScript bridge. initViews wires the loading and error views into
 * the WebView and builds the bridge over it. It then routes page start, page finish, errors and
 * URL overrides to the bridge, and installs the handlers. initData sets the title and starts the
 * load, so the bridge must exist before either step. onDestroy reverses this: handlers are removed
 * first, then the WebView is detached and destroyed.
 */
package com.normerex.baiyun.web;

import android.graphics.Bitmap;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;

import com.normerex.baiyun.R;
import com.normerex.baiyun.base.BaseActivity;
import com.normerex.baiyun.bridge.WebViewJavascriptBridge;
import com.normerex.baiyun.view.NavigationHeaderView;
import com.normerex.baiyun.view.SuperWebView2;
import com.normerex.baiyun.web.bridge.LogicHandlers;

/**
 * The new generation's web page: the extra "url" in a SuperWebView2 with the bridge and the
 * web.bridge handlers, under the extra "title". With isPermission = "YesPermission" the location
 * permissions are asked for on opening (PushWithDetailsHandler's needPermissions, through
 * isNeedCheck), before the page needs them.
 */
public class WebViewDetailActivity extends BaseActivity {

    public static final String UrlKey = "url";
    public static final String TitleKey = "title";
    public static final String PermissionKey = "isPermission";

    SuperWebView2 webView;
    View loadingView;
    View loadErrorView;
    Button btnReload;
    NavigationHeaderView navigationHeader;

    private WebViewJavascriptBridge mBridge;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_web_view_detail;
    }

    @Override
    protected void initViews() {
        webView = findViewById(R.id.webview);
        loadingView = findViewById(R.id.loading);
        loadErrorView = findViewById(R.id.layout_error);
        btnReload = findViewById(R.id.btn_reload);
        navigationHeader = findViewById(R.id.navigat_header);

        // Only the exact string "YesPermission" turns the check on. A missing extra or any other
        // value leaves it off.
        isNeedCheck = "YesPermission".equals(getIntent().getStringExtra(PermissionKey));
        webView.setLoadErrorView(loadErrorView);
        webView.setLoadingView(loadingView);
        // The chrome client and the web client are inner classes of this webView instance, and
        // setupWebView runs before the bridge is built over the same view.
        webView.setupWebView(this, webView.new CustomChromeClient());
        mBridge = new WebViewJavascriptBridge(webView);
        webView.setWebViewClient(webView.new CustomWebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // URLs starting with "javascript" are not passed on, so the bridge's start and
                // finish hooks see only ordinary page loads.
                if (!url.startsWith("javascript")) {
                    mBridge.onPageStarted(view);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                if (!url.startsWith("javascript")) {
                    mBridge.onPageFinished(view);
                }
            }

            @Override
            public void onReceivedError(WebView view, int error, String description, String failingUrl) {
                // The bridge hears of the error before the base client handles it.
                mBridge.onReceiveError(view);
                super.onReceivedError(view, error, description, failingUrl);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The bridge gets the first look at every URL. The base client decides only when
                // the bridge returns false.
                return mBridge.shouldOverrideUrlLoading(view, url) || super.shouldOverrideUrlLoading(view, url);
            }
        });
        // Handlers are installed last, once the bridge and its client are in place.
        LogicHandlers.install(mBridge, this);
    }

    @Override
    protected void initData() {
        navigationHeader.setTitleText(getIntent().getStringExtra(TitleKey));
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                webView.reload();
            }
        });
        String url = getIntent().getStringExtra(UrlKey);
        // The bridge is given the URL before loadSuperUrl starts the load.
        mBridge.determineInjectJavascriptBridge(webView, url);
        webView.loadSuperUrl(url);
    }

    @Override
    protected void onResume() {
        super.onResume();
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    protected void onDestroy() {
        // Handlers are uninstalled first, while the bridge and WebView still exist.
        LogicHandlers.uninstall();
        // The WebView is taken out of the view tree and its loading is stopped before destroy is
        // called.
        ViewParent parent = webView.getParent();
        if (parent != null) {
            ((ViewGroup) parent).removeView(webView);
        }
        webView.stopLoading();
        webView.destroy();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            // The back key is always consumed here. doPageBack chooses between page history and
            // closing.
            doPageBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Back walks the page history first; the screen closes when there is no earlier page. */
    public void doPageBack() {
        if (webView.canGoBack()) {
            // The earlier page is loaded without the cache. This cache mode stays set on the
            // WebView for all later loads too.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
        } else {
            onBackPressed();
        }
    }
}
