/*
 * Opens WebViewDetailActivity with url, title and isPermission extras and reaches its WebView
 * through Page.of, then plays the web page's part. Page.send calls a bridge handler by name with
 * JSON data, Page.answer reads the reply, and Page.answered tells whether one came. The tests
 * cover the location request and the bridge script, tel links, pushUrl, the map chooser, a
 * location fix and the orderPay kinds. tearDown destroys whatever controller is still set, and a
 * test that destroys its own sets it to null.
 */
package com.normerex.baiyun.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.normerex.baiyun.R;
import com.lzy.okgo.OkGo;
import com.normerex.baiyun.bridge.Page;
import com.normerex.baiyun.server.StandInServer;
import com.normerex.baiyun.web.bridge.LogicHandlers;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;

import java.util.Arrays;

/** The new web screen with the web.bridge handlers. */
@RunWith(RobolectricTestRunner.class)
public class NewWebPageTest {
    /**
     * Only compared with what the WebView was asked to load.
     */
    private static final String URL = "https://h5.example/lycp";

    private ActivityController<WebViewDetailActivity> controller;
    private WebViewDetailActivity activity;
    private WebView view;

    /**
     * A null permission leaves the isPermission extra without a value.
     */
    private void open(String permission) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WebViewDetailActivity.class)
                .putExtra("url", URL).putExtra("title", "旅游产品").putExtra("isPermission", permission);
        controller = Robolectric.buildActivity(WebViewDetailActivity.class, intent).setup();
        activity = controller.get();
        view = Page.of(activity);
    }

    @After
    public void tearDown() {
        if (controller != null) {
            controller.destroy();
        }
    }

    @Test
    public void permissionExtraAsksForLocationBeforeThePageNeedsIt() {
        open(null);
        // Without YesPermission, no permission is requested at start.
        assertNull(shadowOf(activity).getLastRequestedPermission());
        // Destroyed before open replaces controller with a second activity.
        controller.destroy();

        open("YesPermission");
        assertTrue(Arrays.asList(shadowOf(activity).getLastRequestedPermission().requestedPermissions)
                .contains(Manifest.permission.ACCESS_FINE_LOCATION));
        assertEquals("旅游产品", activity.<TextView>findViewById(R.id.nav_titile).getText().toString());
        assertEquals(URL, shadowOf(view).getLastLoadedUrl());
        // The shadow WebView loads nothing, so the finished page is reported by hand; that is what
        // injects the bridge script.
        shadowOf(view).getWebViewClient().onPageFinished(view, URL);
        assertTrue(shadowOf(view).getLastEvaluatedJavascript().contains("window.WebViewJavascriptBridge = {"));

        // Granted first, so the tel link leads to an ACTION_DIAL intent carrying the same number.
        shadowOf(activity.getApplication()).grantPermissions(Manifest.permission.CALL_PHONE);
        assertTrue(shadowOf(view).getWebViewClient().shouldOverrideUrlLoading(view, "tel:400-800-1002"));
        Intent dial = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1002", dial.getDataString());

        // pushUrl opens a new WebViewDetailActivity on the given url.
        Page.send(view, "pushUrl", "{\"data\":{\"url\":\"https://h5.example/next\"}}");
        Intent next = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://h5.example/next", next.getStringExtra("url"));

        // Read before destroy so the test can check that destroying the screen unregisters this
        // handler from EventBus; controller is then nulled so tearDown does not destroy it again.
        Object handler = LogicHandlers.orderPayHandler;
        controller.destroy();
        controller = null;
        assertFalse(EventBus.getDefault().isRegistered(handler));
    }

    @Test
    public void openNativeMapStartsTheChosenMapApp() {
        open(null);
        String place = "{\"data\":{\"coortitle\":\"白云机场\",\"latitude\":23.39,\"longitude\":113.3}}";
        Page.send(view, "openNativeMap", place);
        // openNativeMap first shows a chooser dialog; picking an entry closes it and starts that
        // map app's package with the destination coordinates in its data.
        Dialog chooser = ShadowDialog.getLatestDialog();
        assertTrue(chooser.isShowing());
        chooser.findViewById(R.id.tv_map_gaode).performClick();
        assertFalse(chooser.isShowing());
        Intent gaode = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.autonavi.minimap", gaode.getPackage());
        // Latitude and then longitude, as the page sent them.
        assertTrue(gaode.getDataString().contains("dlat=23.39&dlon=113.3"));

        Page.send(view, "openNativeMap", place);
        // A second call shows the chooser again; this entry puts the same pair in tocoord.
        ShadowDialog.getLatestDialog().findViewById(R.id.tv_map_tencent).performClick();
        Intent tencent = shadowOf(activity).getNextStartedActivity();
        assertEquals("com.tencent.map", tencent.getPackage());
        assertTrue(tencent.getDataString().contains("tocoord=23.39,113.3"));
    }

    @Test
    public void getCurrentLocationAnswersTheFix() throws Exception {
        open(null);
        // The fix is set before the call, and the answer is a JSON string holding its latitude and
        // longitude.
        Page.locate(23.39, 113.3);
        Page.send(view, "getCurrentLocation", "{\"data\":{}}");
        JSONObject fix = new JSONObject((String) Page.answer(view));
        assertEquals(23.39, fix.getDouble("latitude"), 1e-9);
        assertEquals(113.3, fix.getDouble("longitude"), 1e-9);
    }

    @Test
    public void orderPayKindsAnswerThePage() throws Exception {
        open(null);
        // An orderSn object with orderStr gets an answer whose resultStatus is 6001; a plain
        // string orderSn gets no answer at all.
        Page.send(view, "orderPay", "{\"data\":{\"type\":\"alipay_gaode\",\"orderSn\":{\"orderStr\":\"app_id=2&biz=y\"}}}");
        assertEquals("6001", new JSONObject((String) Page.answer(view)).getString("resultStatus"));
        Page.send(view, "orderPay", "{\"data\":{\"type\":\"alipay_gaode\",\"orderSn\":\"app_id=2\"}}");
        assertFalse(Page.answered(view));

        // An empty pay_info is answered with code 10001.
        Page.send(view, "orderPay", "{\"data\":{\"type\":\"wxpay_hlb\",\"pay_info\":\"\"}}");
        assertEquals("10001", new JSONObject((String) Page.answer(view)).getString("code"));

        // alipay_hlb needs a server, set through OkGo.SERVER_PROPERTY; its answer is a fixed
        // scheme URL ending in the orderSn, and a VIEW intent is started.
        System.setProperty(OkGo.SERVER_PROPERTY, StandInServer.start(0));
        // The finally block stops the server and clears the property even when an assertion fails.
        try {
            Page.send(view, "orderPay", "{\"data\":{\"type\":\"alipay_hlb\",\"orderSn\":\"SN-1\"}}");
            assertEquals("alipays://platformapi/startapp?appId=20000067&url=SN-1", Page.answer(view));
            assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        } finally {
            StandInServer.stop();
            System.clearProperty(OkGo.SERVER_PROPERTY);
        }
    }
}
