/*
 * Web screen that loads the "url" extra into a SuperWebView and ties that view to the activity.
 * The view gets its loading and error views before setup, is paused and resumed with the activity,
 * and is detached and destroyed when the activity ends. The reload button reloads the current
 * page, and the back key first steps through the page history.
 */
package com.normerex.baiyun.activity;

import android.Manifest;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.WebSettings;
import android.widget.Button;

import butterknife.BindView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.base.BaseActivity;
import com.normerex.baiyun.view.SuperWebView;

/**
 * Shows the page of the intent extra "url" in a SuperWebView, with the old generation's bridge
 * handlers (bridge.LogicHandlers), which SuperWebView installs and removes again on destroy.
 */
public class WebViewDetailActivity extends BaseActivity {

    public static String BACKGROUND_LOCATION_PERMISSION = Manifest.permission.ACCESS_BACKGROUND_LOCATION;

    public static final String UrlKey = "url";

    @BindView(R.id.webview)
    SuperWebView webView;
    @BindView(R.id.loading)
    View loadingView;
    @BindView(R.id.layout_error)
    View loadErrorView;
    @BindView(R.id.btn_reload)
    Button btnReload;

    @Override
    protected int getContentViewId() {
        return R.layout.activity_webview_detail;
    }

    @Override
    protected void initViews() {
        webView.setLoadErrorView(loadErrorView);
        webView.setLoadingView(loadingView);
        webView.setupWebView(this, webView.new CustomChromeClient());
    }

    @Override
    protected void initData() {
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        // A missing extra passes null to loadSuperUrl.
        webView.loadSuperUrl(getIntent().getStringExtra(UrlKey));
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
        if (webView != null) {
            // The view is taken out of its parent before destroy, since WebView.destroy expects it
            // to be detached from the window.
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Every back press is consumed here, so the default back handling never sees the key event
        // itself.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doPageBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    /** Back walks the page history first; the screen closes when there is no earlier page. */
    public void doPageBack() {
        if (webView.canGoBack()) {
            // The cache mode is switched before going back, so the earlier page is fetched again
            // rather than shown from cache; it stays switched for every later load in this view.
            webView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
        } else {
            onBackPressed();
        }
    }
}
