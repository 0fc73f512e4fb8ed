/*
 * Hosts H5 pages in a WebView and links them to native handlers through a JavaScript bridge.
 * setupWebView must run first. It stores the activity, builds the Base64 device-info header value,
 * configures settings and the user agent, installs CustomWebViewClient, then creates the bridge
 * and registers LogicHandlers on it. loadSuperUrl relies on that bridge existing. While pages
 * load, CustomWebViewClient forwards start, finish and error events to the bridge, toggles the
 * optional loading and error views, and sends tel links to the dialer. destroy uninstalls the
 * handlers and drops the bridge.
 */
package com.normerex.baiyun.view;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.util.Base64;
import android.util.Log;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.GeolocationPermissions;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import androidx.core.app.ActivityCompat;

import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.bridge.LogicHandlers;
import com.normerex.baiyun.bridge.WebViewJavascriptBridge;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.PhoneInfo;
import com.normerex.baiyun.utils.UserSession;

import java.net.URLEncoder;
import java.util.HashMap;

/**
 * android 与JS交互 核心类
 *
 */
public class SuperWebView extends WebView {

	public static final String TAG = "SuperWebView";

	public static final boolean DEBUG = true;

	public Activity mActivity;


	public boolean isADView = false;
	private WebViewJavascriptBridge mBridge;
	private View loadingView;
	private View loadErrorView;
	/**
	 * Base64 of the phone info, sent as the USERENV header on every loadSuperUrl; it stays empty
	 * until setupWebView runs.
	 */
	private String mUserENV = "";


	public SuperWebView(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
	}

	public SuperWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public SuperWebView(Context context) {
		super(context);
	}

	/**
	 * 获取javascript  就是H5 webview 加载成功后可以获取 js bridge 设置响应的处理方法
	 */
	public WebViewJavascriptBridge getBridge(){
		return mBridge;
	}

	public View getLoadingView() {
		return loadingView;
	}

	public void setLoadingView(View loadingView) {
		this.loadingView = loadingView;
	}

	public View getLoadErrorView() {
		return loadErrorView;
	}

	public void setLoadErrorView(View loadErrorView) {
		this.loadErrorView = loadErrorView;
	}


	@Override
	public void destroy() {
		// Handlers are uninstalled before the bridge is cleared; afterwards the client callbacks
		// see a null mBridge and skip all bridge calls.
		LogicHandlers.uninstall();
		mBridge = null;
		super.destroy();
	}

	public void loadSuperUrl(String url) {
        loadSuperUrl(url,null);
    }
	
	public void loadSuperUrl(String url ,HashMap<String,String> params) {
		// mBridge is only assigned in setupWebView, so this throws NullPointerException if
		// setupWebView has not run yet.
		mBridge.determineInjectJavascriptBridge(this, url);
        if (params == null) {
            params = new HashMap<>();
        }
		// When logged in, the token goes out as the app-token header and the session as a Cookie
		// header "JSESSIONID=<id>". A caller-supplied map is filled in place, not copied.
		if (AccountManager.getInstance().getLoginStatus()) {
			String token = UserSession.getAppToken();
			params.put("app-token", token);
			String session = UserSession.getAppSessionID();
			params.put("Cookie", "JSESSIONID=" + session);
			Log.d("POST_API","h5 use token and session");
		}
		params.put("USERENV", mUserENV);
        if (params.size() > 0) {
			this.loadUrl(url, params);
		} else {
        	this.loadUrl(url);
		}
    }
	
	public void setupWebView(Activity activity, WebChromeClient webChromeClient) {
		this.mActivity = activity;
		String info = PhoneInfo.getInstance().getPhoneInfo(this.mActivity);
		// NO_WRAP keeps the encoded value on one line, since a header value cannot contain line
		// breaks.
		mUserENV = Base64.encodeToString(info.getBytes(), Base64.NO_WRAP);
		final WebSettings webSettings = getSettings();
		webSettings.setSavePassword(false);
		webSettings.setAppCacheEnabled(true);
		webSettings.setAppCachePath(getContext().getCacheDir().getAbsolutePath());
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {  
			// 4.4 or later load images right away; otherwise onPageFinished turns them on
			webSettings.setLoadsImagesAutomatically(true);
		} else {
			webSettings.setLoadsImagesAutomatically(false);
		}
		String userAgentString = webSettings.getUserAgentString();
		try {
			// Appends " appName/<url-encoded name> BundleID/<package> baoku/ Version/<version
			// name>". Encoding turns a non-ASCII app name into %XX sequences. If a step throws,
			// tokens already appended are kept and the rest are dropped. setUserAgentString still
			// runs.
			userAgentString += " appName/"
					+ URLEncoder.encode(new String(PhoneInfo.getAppName(mActivity).getBytes(), "UTF-8"), "UTF-8");
			userAgentString += " BundleID/" + mActivity.getPackageName() + " baoku/";
			userAgentString += " Version/" + PhoneInfo.getInstance().getAppVersionName(mActivity);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("toURLEncoded error", e.getMessage());
		}
		webSettings.setUserAgentString(userAgentString);
		webSettings.setAllowFileAccess(true);
		webSettings.setGeolocationEnabled(true);
		webSettings.setJavaScriptEnabled(true);
		// 100 keeps page text at its own size whatever the system font scale is.
		webSettings.setTextZoom(100);
		webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
		webSettings.setDomStorageEnabled(true);
		webSettings.setSupportZoom(false);
		webSettings.setUseWideViewPort(true);
		webSettings.setLoadWithOverviewMode(true);
		webSettings.setCacheMode(WebSettings.LOAD_DEFAULT);
		// CustomWebViewClient is always installed, but a chrome client only when one is passed;
		// CustomChromeClient is not set here.
		setWebViewClient(new CustomWebViewClient());
		if (webChromeClient != null) {
			setWebChromeClient(webChromeClient);
		}

		// The bridge is created after the client so the client's callbacks find it. LogicHandlers
		// gets the activity for handlers that need it.
		mBridge = new WebViewJavascriptBridge(this);
		//注册各类接口
		LogicHandlers.install(mBridge,mActivity);
	}

	public boolean existVerticalScrollbar(){
		// True when the content is taller than the visible area, for example a range of 2400 px
		// against an extent of 1200 px.
		return computeVerticalScrollRange() > computeVerticalScrollExtent();
	}

	/**
	 * Values of 0 or below leave the normal measurement untouched.
	 */
	private int minHeight;

	public void setMinHeight(int minHeight) {
		this.minHeight = minHeight;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		super.onMeasure(widthMeasureSpec, heightMeasureSpec);
		// Only height is raised: a measured height of 300 with minHeight 500 becomes 500, and
		// width stays as measured.
		if(minHeight > 0) {
			if (getMeasuredHeight() < minHeight) {
				this.setMeasuredDimension(getMeasuredWidth(), minHeight);
			}
		}
	}


	/**
	 * CustomChromeClient用于指定自定义webChromeClientClient
	 *
	 */
	public class CustomChromeClient extends WebChromeClient {
		/**
		 * Asks the user per origin. "允许" grants and "不允许" denies, and the final true asks WebView
		 * to retain the choice. Cancelling the dialog invokes neither. Needs mActivity, so
		 * setupWebView must have run.
		 */
		@Override
		public void onGeolocationPermissionsShowPrompt(
				final String origin,
				final GeolocationPermissions.Callback callback) {

			AlertDialog.Builder builder = new AlertDialog.Builder(
					mActivity);

			builder.setTitle("位置信息");
			builder.setMessage(origin + "允许获取您的地理位置信息吗？")
					.setCancelable(true).setPositiveButton("允许",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int id) {
							callback.invoke(origin, true, true);
						}
					}).setNegativeButton("不允许",
					new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog,
											int id) {
							callback.invoke(origin, false, true);
						}
					});

			AlertDialog alert = builder.create();
			alert.show();
		}
	}

	/**
	 * CustomWebViewClient用于指定自定义WebViewClient
	 *
	 */
	public class CustomWebViewClient extends WebViewClient {

		@Override
		public void onPageStarted(final WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);

			if (mBridge != null) {
				// javascript: URLs are skipped so script evaluation neither notifies the bridge
				// nor toggles the views.
				if (!url.startsWith("javascript")) {
					mBridge.onPageStarted(view);
					// The error view is hidden only when a loading view is also set.
					if (loadingView != null) {
						loadingView.setVisibility(VISIBLE);

						if (loadErrorView != null) {
							loadErrorView.setVisibility(GONE);
						}
					}
				}
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Counterpart of the pre-KitKat setting in setupWebView: images are switched on once
			// the page has finished.
			if (!view.getSettings().getLoadsImagesAutomatically()) {
				view.getSettings().setLoadsImagesAutomatically(true);
			}
			if (mBridge != null) {
				if (!url.startsWith("javascript")) {
					mBridge.onPageFinished(view);
					if (loadingView != null) {
						loadingView.setVisibility(GONE);

					}
				}
			}
			// Only the cookie length is logged; the cookie value is not.
			CookieManager cookieManager = CookieManager.getInstance();
			String CookieStr = cookieManager.getCookie(url);
			if (CookieStr != null) {
				Log.i(" >>> cookie：", "length " + CookieStr.length());
			}
		}

		@Override
		public void onReceivedError(WebView view, int error, String description, String failingUrl) {
			if (mBridge != null) {
				mBridge.onReceiveError(view);
			}
			// The error view is shown even when the bridge is already gone.
			if (loadErrorView != null) {
				loadErrorView.setVisibility(VISIBLE);

			}
			super.onReceivedError(view, error, description, failingUrl);
		}


		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {

			Log.d(TAG,"shouldOverrideUrlLoading:"+url);
			if(url.startsWith("tel")) {
				// The number follows the last "/" of tel://… or the ":" of tel:…; the dialer shows it
				// and the user places the call.
				String phone = url.substring(Math.max(url.lastIndexOf("/"), url.indexOf(":")) + 1);
				Log.e("mobile----------->", phone);
				Intent intent = new Intent(Intent.ACTION_DIAL);
				intent.setData(Uri.parse("tel:" + phone));
				// For "tel:12345", lastIndexOf("/") is -1 and indexOf(":") is 3, so the number is
				// "12345". The dialer opens only if CALL_PHONE is granted. Otherwise permission is
				// requested with code 1 and the link is not dialed now. True is returned either
				// way, so the WebView never loads the tel URL.
				if (ActivityCompat.checkSelfPermission(mActivity, Manifest.permission.CALL_PHONE)
						== PackageManager.PERMISSION_GRANTED) {
					mActivity.startActivity(intent);
				} else {
					ActivityCompat.requestPermissions(mActivity, new String[] { Manifest.permission.CALL_PHONE }, 1);
				}
				return true;
			}

			if (mBridge != null) {
				// The bridge gets the next chance; true means it consumed the URL, otherwise the
				// default WebViewClient behaviour applies.
				boolean should = mBridge.shouldOverrideUrlLoading(view, url);
				if (should) {
					return true;
				}
			}
			return super.shouldOverrideUrlLoading(view, url);
		}

	}

}
