/*
 * Intercepts navigations in a payment WebView: a URL whose scheme starts with alipay, in any case,
 * is opened as an external view intent and reported to the shared listener; all other URLs load in
 * the page.
 */
package a;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldemex.zsppay_lib.IPayListener;

import paycore.PayListenerHolder;

/**
 * 支付页面的 WebViewClient：网页跳转到支付宝的链接（alipays:// 等）时拉起支付宝，
 * 其余链接在页面内加载。
 */
public class PayWebViewClient extends WebViewClient {

    private final Activity activity;

    public PayWebViewClient(Activity activity) {
        this.activity = activity;
    }

    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        String scheme = Uri.parse(url).getScheme();
        if (scheme == null || !scheme.toLowerCase().startsWith("alipay")) {
            // False lets the WebView load the URL itself, including when no scheme parses.
            return false;
        }
        IPayListener listener = PayListenerHolder.INSTANCE.listener;
        try {
            activity.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
            if (listener != null) {
                // Success only means the intent started, with the URL as result.
                listener.onSuccess(url);
            }
        } catch (Exception e) {
            if (listener != null) {
                listener.onFail("003001", "启动支付宝失败");
            }
        }
        return true;
    }
}
