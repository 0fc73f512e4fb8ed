/*
 * Binds WebViewDetailActivity's views the same way, but without a navigation header. webView and
 * btnReload must exist under the root view. loadingView and loadErrorView are optional and may be
 * null.
 */
package com.normerex.baiyun.activity;

import android.view.View;
import android.widget.Button;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.normerex.baiyun.R;
import com.normerex.baiyun.view.SuperWebView;

public class WebViewDetailActivity_ViewBinding implements Unbinder {
  private WebViewDetailActivity target;

  public WebViewDetailActivity_ViewBinding(WebViewDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public WebViewDetailActivity_ViewBinding(WebViewDetailActivity target, View source) {
    this.target = target;

    target.webView = Utils.findRequiredViewAsType(source, R.id.webview, "field 'webView'", SuperWebView.class);
    target.loadingView = source.findViewById(R.id.loading);
    target.loadErrorView = source.findViewById(R.id.layout_error);
    target.btnReload = Utils.findRequiredViewAsType(source, R.id.btn_reload, "field 'btnReload'", Button.class);
  }

  @Override
  public void unbind() {
    WebViewDetailActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Setting target to null before the fields are cleared makes a repeated unbind throw instead
    // of clearing the fields twice.
    this.target = null;

    target.webView = null;
    target.loadingView = null;
    target.loadErrorView = null;
    target.btnReload = null;
  }
}
