/*
 * Shows a payment authorization web page in a full-screen WebView and reports the page's lifecycle
 * to a shared pay listener. onCreate first tells the listener the page opened. It then reads the
 * payment parameters from the launching intent, configures the WebView with PayWebViewClient
 * attached, and calls loadAuthPage. loadAuthPage applies the background colour, optionally
 * schedules a timed close, and loads a URL built from the environment flag, the package name and
 * the SDK info. onStop may finish the page early, and onDestroy notifies the listener and resets
 * the shared payment state.
 */
package com.caldemex.zsppay_lib.common;

import a.PayWebViewClient;
import paycore.PayListenerHolder;

import android.app.Activity;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.caldemex.zsppay_lib.IPayListener;
import com.caldemex.zsppay_lib.R;
import com.caldemex.zsppay_lib.ZSPPayApi;
import com.caldemex.zsppay_lib.ZSP_Param;

/*
 * 发起支付页面
 * */
public class ZSP_StartPay_Ac extends Activity {

    public WebView webView;
    public ConstraintLayout container;
    /**
     * Stays null when the intent carries no extras, and loadAuthPage then loads nothing.
     */
    public ZSP_Param payParam = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The listener comes from a shared holder, and this call is paired with onPageClose in
        // onDestroy.
        IPayListener payListener = PayListenerHolder.INSTANCE.listener;
        if (payListener != null) {
            payListener.onPageOpen();
        }

        if (getIntent() != null) {
            if( getIntent().getExtras()!=null){
                // The extra must be stored under this key as a ZSP_Param, or the cast throws
                // ClassCastException.
                payParam = (ZSP_Param) getIntent().getExtras().getSerializable("DATA_ZSPPAY");
            }
        }

        // This must run before setContentView, or Android throws an AndroidRuntimeException.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.zsp_ac_startpay);

        webView = findViewById(R.id.zsp_wv);
        container = findViewById(R.id.zsp_container);
        if (webView != null) {
            WebSettings settings = webView.getSettings();
            settings.setDefaultTextEncodingName("utf-8");
            settings.setJavaScriptEnabled(true);
            settings.setLoadsImagesAutomatically(true);
            settings.setUseWideViewPort(true);
            settings.setLoadWithOverviewMode(true);
            settings.setTextZoom(100);
            settings.setAllowFileAccessFromFileURLs(false);
            settings.setAllowUniversalAccessFromFileURLs(false);
            settings.setMixedContentMode(WebSettings.MIXED_CONTENT_NEVER_ALLOW);
            settings.setDisplayZoomControls(false);//隐藏webview缩放按钮
            settings.setSupportZoom(true);//可以缩放
            settings.setBuiltInZoomControls(true);//使用内置缩放机制
            settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);

            settings.setAppCachePath(getCacheDir().getAbsolutePath());
            settings.setAppCacheEnabled(true);
            settings.setDomStorageEnabled(true);
            settings.setAllowContentAccess(true);
            settings.setAllowFileAccess(true);
            settings.setDatabaseEnabled(true); // 开启 database storage API 功能


            PayWebViewClient webViewClient = new PayWebViewClient(this);
            webView.setWebViewClient(webViewClient);
            webView.setWebChromeClient(new WebChromeClient());
        }
        // show web page
        loadAuthPage();
    }

    public final void loadAuthPage() {
        if (payParam != null) {
            runOnUiThread(() -> {
                // An Integer is used directly as an ARGB colour, and a String such as "#FFFFFF"
                // goes through Color.parseColor, which throws on unknown text; any other type
                // keeps the layout's default background.
                if(payParam.getBackgroundColor() instanceof Integer){
                    container.setBackgroundColor((Integer) payParam.getBackgroundColor());
                    webView.setBackgroundColor((Integer) payParam.getBackgroundColor());
                }else if(payParam.getBackgroundColor() instanceof String){
                    container.setBackgroundColor(Color.parseColor((String) payParam.getBackgroundColor()));
                    webView.setBackgroundColor(Color.parseColor((String) payParam.getBackgroundColor()));
                }
            });
            // Only showTime values from 1 to 300 schedule a close, after that many seconds.
            if (payParam.isAutoClose() && payParam.getShowTime()>0 && payParam.getShowTime()<=300) {
                // For example, a showTime of 30 posts finish after 30000 ms; the 1000L keeps the
                // multiplication in long arithmetic.
                webView.postDelayed(() -> finish(), payParam.getShowTime() * 1000L);
            }
            String url = "";
            if (payParam.isPro()) {
                // 正式
                url = "https://pay.checkout.example";
            } else {
                // 测试
                url = "https://qa.checkout.example";
            }
            // Uri.encode escapes characters such as & and = in sdkInfo so they cannot split the
            // query string.
            url += "/trx/sd/nonenativeali/auth?appId=" + getPackageName() + "&sdkInfo=" + Uri.encode(payParam.getSdkInfo());
            webView.loadUrl(url);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // This runs however the page closes (back key, timer or onStop), so the listener always
        // gets onPageClose before resetPay clears the payment state.
        IPayListener payListener = PayListenerHolder.INSTANCE.listener;
        if (payListener != null) {
            payListener.onPageClose();
        }
        ZSPPayApi.INSTANCE.resetPay();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key first steps back through the WebView's history, and the default handling,
        // which closes the activity, applies only when there is no earlier page.
        if (keyCode == KeyEvent.KEYCODE_BACK && webView != null && webView.canGoBack()) {
            webView.goBack();// 返回前一个页面
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onStop() {
        super.onStop();
        // With auto close on, leaving the screen for another app or activity ends the payment page
        // instead of keeping it in the background.
        if(payParam != null && payParam.isAutoClose()){
            finish();
        }
    }
}
