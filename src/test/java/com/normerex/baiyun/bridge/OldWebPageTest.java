/*
 * Exercises the older web-view screens and the bridge handlers installed into them. Each test
 * opens WebViewDetailActivity or WebViewDetailActivity2 with a fixed URL and gets its WebView
 * through Page.of. It then either calls the shadow WebViewClient and WebChromeClient by hand, or
 * sends a named handler call with Page.send and reads the reply with Page.answer or Page.answered.
 * Login state lives in AccountManager and handlers stay registered on EventBus, so tearDown logs
 * out and destroys the activity. The tests that check unregistration destroy it themselves and
 * null controller, so tearDown skips a second destroy.
 */
package com.normerex.baiyun.bridge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;
import static org.robolectric.shadows.ShadowLooper.shadowMainLooper;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import androidx.viewpager.widget.ViewPager;

import com.google.gson.Gson;
import com.normerex.baiyun.R;
import com.normerex.baiyun.activity.HomeActivity2;
import com.normerex.baiyun.activity.LoginActivity;
import com.normerex.baiyun.activity.PhotoGalleryActivity;
import com.normerex.baiyun.activity.WebViewDetailActivity;
import com.normerex.baiyun.activity.WebViewDetailActivity2;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.wxapi.WXPayEntryActivity;
import com.tencent.mm.opensdk.modelpay.PayResp;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWebView;

import java.util.Arrays;

/** The old web screens with the bridge/ handlers that SuperWebView installs. */
@RunWith(RobolectricTestRunner.class)
public class OldWebPageTest {
    private static final String URL = "https://h5.example/trip/list";
    private static final String PWD = "PushWithDetails";

    /**
     * Set by open and nulled by any test that already destroyed the activity; tearDown relies on
     * this.
     */
    private ActivityController<? extends Activity> controller;
    private Activity activity;
    private WebView view;

    private void open(Class<? extends Activity> screen, Intent extras) {
        // url is put first and the extras are merged over it, so an extras Intent that carried its
        // own url would replace this one.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), screen).putExtra("url", URL).putExtras(extras);
        controller = Robolectric.buildActivity(screen, intent).setup();
        activity = controller.get();
        view = Page.of(activity);
    }

    private void open() {
        open(WebViewDetailActivity.class, new Intent());
    }

    private static String type(String type) {
        // Builds the minimal payload that the PushWithDetails handler switches on; for example,
        // type("home") gives {"data":{"type":"home"}}.
        return "{\"data\":{\"type\":\"" + type + "\"}}";
    }

    private static void login() {
        // The page load must send T0KEN in the app-token header, and the login-type answer must
        // return cname Acme from company_info.
        AccountManager.getInstance().login(new Gson().fromJson("{\"app_token\":\"T0KEN\",\"user_info\":{\"aid\":\"7\","
                + "\"name\":\"Li\"},\"company_info\":{\"cid\":\"c1\",\"cname\":\"Acme\"}}", UserInfo.class), 0);
    }

    private String nextStarted() {
        // Pops the next started intent, so each call consumes one start and must follow exactly
        // one start by the handler under test.
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    @After
    public void tearDown() {
        AccountManager.getInstance().loginOut();
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void pageLoadsWithSessionShowsStatesAndWalksBack() {
        login();
        open();
        ShadowWebView shadow = shadowOf(view);
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertEquals("T0KEN", shadow.getLastAdditionalHttpHeaders().get("app-token"));
        WebViewClient client = shadow.getWebViewClient();
        View loading = activity.findViewById(R.id.loading);
        View error = activity.findViewById(R.id.layout_error);

        // The client callbacks are called by hand because the shadow WebView loads nothing; the
        // order started, error, finished matches a failed load.
        client.onPageStarted(view, URL, null);
        assertEquals(View.VISIBLE, loading.getVisibility());
        client.onReceivedError(view, WebViewClient.ERROR_HOST_LOOKUP, "down", URL);
        client.onPageFinished(view, URL);
        assertEquals(View.VISIBLE, error.getVisibility());
        assertEquals(View.GONE, loading.getVisibility());
        // After a finish that followed an error, no bridge script is evaluated; after the reload
        // below, a clean finish does inject it.
        assertEquals("an error page gets no bridge", null, shadow.getLastEvaluatedJavascript());

        // a phone link opens the dialer with its number, also in the tel:// form
        shadowOf(activity.getApplication()).grantPermissions(android.Manifest.permission.CALL_PHONE);
        assertTrue(client.shouldOverrideUrlLoading(view, "tel://400-800-1002"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1002", dial.getDataString());

        // After the reload, the next started/finished pair without an error hides the error view
        // and evaluates the bridge script.
        activity.findViewById(R.id.btn_reload).performClick();
        assertEquals(1, shadow.getReloadInvocations());
        client.onPageStarted(view, URL, null);
        client.onPageFinished(view, URL);
        assertEquals(View.GONE, error.getVisibility());
        assertTrue(shadow.getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));

        shadow.setCanGoBack(true);
        // Back walks the WebView history while it can go back, and finishes the activity only once
        // it cannot.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(false);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue(activity.isFinishing());

        // The handler is read before destroy because its unregistration is checked after it.
        Object handler = LogicHandlers.orderPayHandler;
        assertTrue(EventBus.getDefault().isRegistered(handler));
        controller.destroy();
        controller = null;
        assertFalse(EventBus.getDefault().isRegistered(handler));
    }

    @Test
    public void unknownHandlerAnswersLogHandlersError() throws Exception {
        open();
        Page.send(view, "noSuchHandler", "{\"data\":{}}");
        JSONObject error = (JSONObject) Page.answer(view);
        // Any name without a registered handler gets errCode 1 and a message that names the
        // missing handler.
        assertEquals(1, error.getInt("errCode"));
        assertEquals("no handler implementation for noSuchHandler", error.getString("message"));
    }

    @Test
    public void pushWithDetailsTypes() throws Exception {
        open();
        Page.send(view, PWD, type("home"));
        assertEquals(HomeActivity2.class.getName(), nextStarted());
        // Without a login, type login opens the login screen; after login, the same type answers
        // with the stored user JSON instead.
        Page.send(view, PWD, type("login"));
        assertEquals(LoginActivity.class.getName(), nextStarted());
        login();
        Page.send(view, PWD, type("login"));
        assertEquals("Acme", new JSONObject((String) Page.answer(view)).getJSONObject("company_info").getString("cname"));
        Page.send(view, PWD, type("loginout"));
        assertFalse(AccountManager.getInstance().getLoginStatus());
        assertEquals("退出成功", ShadowToast.getTextOfLatestToast());

        Page.send(view, PWD, "{\"data\":{\"type\":\"barstatus\",\"status\":true}}");
        // status true makes the status bar transparent, yet get_barstatus answers false right
        // after.
        assertEquals(Color.TRANSPARENT, activity.getWindow().getStatusBarColor());
        Page.send(view, PWD, type("get_barstatus"));
        assertEquals(false, Page.answer(view));
        Page.send(view, PWD, type("stop_gps"));
        // With no fix taken, stop_gps answers latitude 0.
        assertEquals(0, new JSONObject((String) Page.answer(view)).getInt("latitude"));
        shadowOf(view).setCanGoBack(true);
        Page.send(view, PWD, type("backpage"));
        assertEquals(1, shadowOf(view).getGoBackInvocations());
    }

    @Test
    public void getGpsNeedsLocationPermissionAndAnswersOnMainThread() throws Exception {
        open();
        Page.send(view, PWD, type("get_gps"));
        assertEquals("请确保已经获取定位权限!", ShadowToast.getTextOfLatestToast());
        // Without location permission, the handler shows a toast and sends no answer.
        assertFalse(Page.answered(view));

        // Page.locate supplies a fix of 23.125, 113.25, which the next get_gps reply must carry
        // exactly (within 1e-9).
        Page.locate(23.125, 113.25);
        Page.send(view, PWD, type("get_gps"));
        // Baidu answers on its own thread; the answer waits for the main looper.
        for (int i = 0; i < 300 && shadowMainLooper().isIdle(); i++) {
            Thread.sleep(10);
        }
        assertFalse(Page.answered(view));
        JSONObject fix = new JSONObject((String) Page.answer(view));
        assertEquals(23.125, fix.getDouble("latitude"), 1e-9);
        assertEquals(113.25, fix.getDouble("longitude"), 1e-9);
    }

    @Test
    public void imageUrlAndAlertHandlers() {
        open();
        // idx 1 of two images: the gallery must open with two pages and page 1 selected, and still
        // allow switching to page 0.
        Page.send(view, "ShowBigImage", "{\"data\":{\"idx\":1,\"images\":[\"https://img.example/a.png\",\"https://img.example/b.png\"]}}");
        Intent gallery = shadowOf(activity).getNextStartedActivity();
        // The started intent is fed to a new PhotoGalleryActivity so that its pager can be
        // inspected.
        ViewPager pager = Robolectric.buildActivity(PhotoGalleryActivity.class, gallery).setup().get().findViewById(R.id.photo_pager);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals(1, pager.getCurrentItem());
        pager.setCurrentItem(0);
        assertEquals(0, pager.getCurrentItem());

        Page.send(view, "pushUrl", "{\"data\":{\"url\":\"https://h5.example/next\"}}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/next", next.getStringExtra("url"));

        Page.send(view, "userShowAlert", "{\"data\":{\"message\":\"已提交\"}}");
        assertEquals("已提交", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void orderPayAnswersAlipayAndWeChatResults() throws Exception {
        open();
        // The alipay type answers within the send, unlike wxpay below; only the reply's
        // resultStatus is checked.
        Page.send(view, "orderPay", "{\"data\":{\"type\":\"alipay\",\"orderSn\":\"app_id=1&biz=x\"}}");
        JSONObject alipay = new JSONObject((String) Page.answer(view));
        assertEquals("6001", alipay.getString("resultStatus"));

        Page.send(view, "orderPay", "{\"data\":{\"type\":\"wxpay\",\"pay_info\":{\"appid\":\"wx1\",\"partnerid\":\"p\","
                + "\"prepayid\":\"pp\",\"package\":\"Sign=WXPay\",\"noncestr\":\"n\",\"sign\":\"s\",\"timestamp\":\"1\"}}}");
        // wxpay gives no answer until the pay entry activity receives a response; a user-cancel
        // response finishes that activity and reaches the page as errCode -2.
        assertFalse(Page.answered(view));
        WXPayEntryActivity entry = Robolectric.buildActivity(WXPayEntryActivity.class).setup().get();
        PayResp resp = new PayResp();
        resp.errCode = PayResp.ErrCode.ERR_USER_CANCEL;
        entry.onResp(resp);
        assertTrue(entry.isFinishing());
        assertEquals(-2, new JSONObject((String) Page.answer(view)).getInt("errCode"));
    }

    @Test
    public void adPageTitleCloseIconDownloadsFilesAndBack() {
        // isad2 selects the ad variant, whose back icon is the close image; title fills the nav
        // title until the page reports one of its own.
        open(WebViewDetailActivity2.class, new Intent().putExtra("title", "广告").putExtra("isad2", true));
        ShadowWebView shadow = shadowOf(view);
        assertEquals(URL, shadow.getLastLoadedUrl());
        assertEquals("广告", activity.<android.widget.TextView>findViewById(R.id.nav_titile).getText().toString());
        ImageView close = activity.findViewById(R.id.nav_back);
        assertEquals(R.mipmap.set_close_back, shadowOf(close.getDrawable()).getCreatedFromResId());
        shadow.pushEntryToHistory("https://h5.example/ad"); // Robolectric's entries are titled by their URL
        shadow.getWebChromeClient().onReceivedTitle(view, "https://h5.example/ad");
        assertEquals("https://h5.example/ad", activity.<android.widget.TextView>findViewById(R.id.nav_titile).getText().toString());

        // A download starts an activity with the URL as its data; with checkActivities on and
        // nothing able to handle that intent, the same download shows no_browser instead.
        shadow.getDownloadListener().onDownloadStart("https://h5.example/app.apk", "", "", "application/octet-stream", 1);
        assertEquals(Uri.parse("https://h5.example/app.apk"), shadowOf(activity).getNextStartedActivity().getData());
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadow.getDownloadListener().onDownloadStart("https://h5.example/app.apk", "", "", "application/octet-stream", 1);
        assertEquals(activity.getString(R.string.no_browser), ShadowToast.getTextOfLatestToast());
        // Switched off again so the file-chooser start below is recorded, not checked for a
        // handling activity.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(false);

        Uri[][] chosen = new Uri[1][];
        WebChromeClient chrome = shadow.getWebChromeClient();
        // The file chooser starts an activity for result, and the result's data URI reaches the
        // callback as a one-element array.
        chrome.onShowFileChooser(view, uris -> chosen[0] = uris, null);
        Intent chooser = shadowOf(activity).getNextStartedActivityForResult().intent;
        shadowOf(activity).receiveResult(chooser, Activity.RESULT_OK, new Intent().setData(Uri.parse("content://pics/1")));
        assertEquals(Arrays.asList(Uri.parse("content://pics/1")), Arrays.asList(chosen[0]));

        // Keys other than back are not treated as back: volume-down leaves the activity open.
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_VOLUME_DOWN));
        assertFalse(activity.isFinishing());
        shadow.setCanGoBack(true);
        activity.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertEquals(1, shadow.getGoBackInvocations());

        Object handler = LogicHandlers.pushWithDetailsHandler;
        // Destroying the ad page must also unregister its handlers from EventBus.
        controller.destroy();
        controller = null;
        assertFalse("an ad page's handlers go with it", EventBus.getDefault().isRegistered(handler));
    }
}
