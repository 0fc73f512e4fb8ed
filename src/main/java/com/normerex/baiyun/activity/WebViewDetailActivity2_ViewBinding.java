/*
 * Connects WebViewDetailActivity2's view fields to views found under a root view and clears them
 * again on unbind. The one-argument constructor searches the activity's decor view. webview,
 * btn_reload and navigat_header are required, and the lookup fails if one is missing. loading and
 * layout_error use plain findViewById and may stay null.
 */
package com.normerex.baiyun.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normerex.baiyun.R;
import com.normerex.baiyun.view.NavigationHeaderView;
import com.normerex.baiyun.view.SuperWebView;

public class WebViewDetailActivity2_ViewBinding implements Unbinder {
private WebViewDetailActivity2 target;

public WebViewDetailActivity2_ViewBinding(WebViewDetailActivity2 target) {
        this(target, target.getWindow().getDecorView());
        }

public WebViewDetailActivity2_ViewBinding(WebViewDetailActivity2 target, View source) {
        this.target = target;

        target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", SuperWebView.class);
        target.loadingView = source.findViewById(R.id.loading);
        target.loadErrorView = source.findViewById(R.id.layout_error);
        target.btnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'btnReload'", Button.class);
        target.mnavigat_header = Utils.findRequiredViewAsType(source, R.id.navigat_header, "field 'mnavigat_header'", NavigationHeaderView.class);
        }

@Override
public void unbind() {
        WebViewDetailActivity2 target = this.target;
        // unbind may run only once: target is set to null first, so a second call throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.webView = null;
        target.loadingView = null;
        target.loadErrorView = null;
        target.btnReload = null;
        target.mnavigat_header = null;
        }
}
