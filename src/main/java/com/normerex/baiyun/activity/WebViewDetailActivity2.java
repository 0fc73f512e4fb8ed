/*
 * Hosts a web page in a full-screen activity: the address and header title come from the launching
 * intent, pages load through the SuperWebView, and a custom chrome client sends the page's
 * file-picker requests to a system image chooser. The chooser callbacks wait in two fields until
 * onActivityResult delivers the pick and clears them, so each request is answered once. The back
 * key walks the page history before it leaves the activity, and onDestroy detaches and tears down
 * the web view before the base class runs.
 */
package com.normerex.baiyun.activity;

import android.content.Intent;
import android.net.Uri;
import android.util.Log;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.webkit.DownloadListener;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebHistoryItem;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Button;
import android.widget.Toast;

import butterknife.BindView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.base.BaseActivity;
import com.normerex.baiyun.view.NavigationHeaderView;
import com.normerex.baiyun.view.SuperWebView;

public class WebViewDetailActivity2 extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell which waiting callback a result belongs to:
     * 10001 goes to the Uri[] callback and 10002 to the single-Uri callback.
     */
    private final static int FILECHOOSER_RESULTCODE = 10001;
    private final static int FILECHOOSER_RESULTCODE_ANDROID_4 = 10002;


    @BindView(R.id.webview)
    SuperWebView webView;

    @BindView(R.id.loading)
    View loadingView;
    @BindView(R.id.layout_error)
    View loadErrorView;
    @BindView(R.id.btn_reload)
    Button btnReload;
    @BindView(R.id.navigat_header)
    NavigationHeaderView mnavigat_header;

    /**
     * Intent extra keys read in initData: callers put the page address under "url" and the header
     * text under "title".
     */
    public static final String UrlKey = "url";
    public static final String TitleKey = "title";
    /**
     * Set from the "isad2" extra in initData and used there to decide whether the header shows its
     * left image.
     */
    public boolean isAd2 = false;

    private String titleStr = "";
    private String urlStr = "";


    @Override
    protected void initViews() {
        webView.isADView = true;
        webView.setLoadErrorView(loadErrorView);
        webView.setLoadingView(loadingView);
        // File-chooser requests and title changes from the page are routed to CustomChromeClient1.
        webView.setupWebView(this, new CustomChromeClient1()
        );
        // Downloads are not fetched in the app. The URL is handed to whatever activity handles
        // ACTION_VIEW, and if no such activity exists, startActivity throws and a toast is shown
        // instead.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {

                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (Exception e) {
                    Toast.makeText(WebViewDetailActivity2.this, R.string.no_browser, Toast.LENGTH_SHORT).show();
                }
            }
        });
    }


    @Override
    protected void initData() {
        titleStr = getIntent().getStringExtra(TitleKey);
        mnavigat_header.setTitleText(titleStr);

        // The extra defaults to false, so the header's left image is switched on only when a
        // caller passes true.
        isAd2 = getIntent().getBooleanExtra("isad2", false);
        if (isAd2) {
            mnavigat_header.setLeftImg(true);
        }

        urlStr = getIntent().getStringExtra(UrlKey);

        // The null check skips the reload once webView has been cleared.
        btnReload.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (webView != null) {
                    webView.reload();
                }
            }
        });
        Log.d("webview2", ">>>urlStr:" + urlStr);
        webView.loadSuperUrl(urlStr);
    }

    @Override
    protected void onDestroy() {
        // The view is removed from its parent before destroy(), because a WebView should not be
        // destroyed while still attached. Loading is stopped and JavaScript is turned off first,
        // so no script runs during teardown.
        if (null != webView) {
            ViewParent parent = webView.getParent();
            if (parent != null) {
                ((ViewGroup) parent).removeView(webView);
            }
            webView.stopLoading();
            webView.getSettings().setJavaScriptEnabled(false);
            webView.clearHistory();
            webView.clearView();
            webView.removeAllViews();
            webView.destroy();
        }
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Forwarded so the WebView pauses and resumes its own work along with the activity.
        webView.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
        webView.onPause();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The back key is always consumed here, and doPageBack decides between going back in the
        // page history and leaving the activity.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            doPageBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);

    }

    public void doPageBack() {
        if (webView.canGoBack()) {
            WebSettings ws = webView.getSettings();
            // The cache is turned off before going back so the previous page is fetched fresh. The
            // setting stays on these WebSettings for every later load as well.
            ws.setCacheMode(WebSettings.LOAD_NO_CACHE);
            webView.goBack();
        } else {
            onBackPressed();
        }
    }

    /**
     * Callback waiting for a result from onShowFileChooser. It is set when the chooser opens and
     * set to null once onActivityResult has answered it.
     */
    public ValueCallback<Uri[]> mUploadMessage;
    /**
     * Single-Uri callback waiting for a result from openFileChooser. It is handled the same way
     * under FILECHOOSER_RESULTCODE_ANDROID_4.
     */
    private ValueCallback<Uri> mUploadMessage4;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        if (requestCode == FILECHOOSER_RESULTCODE) {
            // A result that arrives with no waiting callback is ignored.
            if (null == mUploadMessage)
                return;
            Uri result = null;
            // A cancelled pick or a result without data leaves result null. That case is still
            // answered, with an empty array, because the page waits until its callback receives a
            // value.
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            if (result != null) {
                mUploadMessage.onReceiveValue(new Uri[]{result});
            } else {
                mUploadMessage.onReceiveValue(new Uri[]{});
            }
            // Cleared so that a later result cannot be delivered to a callback that has already
            // been answered.
            mUploadMessage = null;
        } else if (requestCode == FILECHOOSER_RESULTCODE_ANDROID_4) {
            if (null == mUploadMessage4) {
                return;
            }
            Uri result = null;
            if (intent != null && resultCode == RESULT_OK) {
                result = intent.getData();
            }
            // On this older path a cancelled pick is passed on as null instead of as an empty
            // array.
            mUploadMessage4.onReceiveValue(result);
            mUploadMessage4 = null;
        }

    }

    public class CustomChromeClient1 extends WebChromeClient {
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> uploadMsg, FileChooserParams fileChooserParams) {
            openFileChooserImpl(uploadMsg);
            return true;
        }

        @Override
        public void openFileChooser(ValueCallback<Uri> valueCallback, String acceptType, String capture) {
            openFileChooserImpl4(valueCallback);
        }

        private void openFileChooserImpl4(ValueCallback<Uri> uploadMsg) {
            mUploadMessage4 = uploadMsg;
            // Asks for openable content of any image type, wraps the request with createChooser
            // and reports the result under the ANDROID_4 code.
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            startActivityForResult(Intent.createChooser(i, "File Chooser"), FILECHOOSER_RESULTCODE_ANDROID_4);
        }

        private void openFileChooserImpl(ValueCallback<Uri[]> uploadMsg) {
            mUploadMessage = uploadMsg;
            Intent i = new Intent(Intent.ACTION_GET_CONTENT);
            i.addCategory(Intent.CATEGORY_OPENABLE);
            i.setType("image/*");
            // Builds the chooser intent by hand around the same image request and reports the
            // result under FILECHOOSER_RESULTCODE.
            Intent chooserIntent = new Intent(Intent.ACTION_CHOOSER);
            chooserIntent.putExtra(Intent.EXTRA_INTENT, i);
            chooserIntent.putExtra(Intent.EXTRA_TITLE, "Image Chooser");
            startActivityForResult(chooserIntent, FILECHOOSER_RESULTCODE);
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
            // The title argument is not used; getWebTitle reads the title of the current
            // back-forward entry instead.
            getWebTitle();


        }

        private void getWebTitle() {
            WebHistoryItem webHistoryItem = webView.copyBackForwardList().getCurrentItem();
            // The header keeps its previous text when there is no current entry or when that
            // entry's title is empty.
            if (webHistoryItem != null && mnavigat_header != null && !webHistoryItem.getTitle().isEmpty()) {
                mnavigat_header.setTitleText(webHistoryItem.getTitle());
            }
        }

    }

    @Override
    protected int getContentViewId() {
        // Layout inflated for this activity; it must contain every view id bound in
        // WebViewDetailActivity2_ViewBinding.
        return R.layout.activity_webview_detail2;
    }

}
