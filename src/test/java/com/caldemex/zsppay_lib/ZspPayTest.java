/*
 * Robolectric tests of the ZSPPayApi payment entry point. Each test calls startPay and reads the
 * outcome from the IPayListener callbacks, which each append one line to heard in arrival order.
 * The first test points OkGo's server property at StandInServer and checks the path without a
 * page, where the gateway answer becomes an Alipay VIEW intent or a failure code. The second sets
 * needPage and walks the ZSP_StartPay_Ac checkout page through loading, URL interception, back
 * navigation and closing. tearDown stops the server and clears the property, so no test sees
 * another test's server.
 */
package com.caldemex.zsppay_lib;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.caldemex.zsppay_lib.common.ZSP_StartPay_Ac;
import com.lzy.okgo.OkGo;
import com.normerex.baiyun.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.logging.Handler;
import java.util.logging.LogRecord;
import java.util.logging.Logger;

import paycore.PayListenerHolder;

@RunWith(RobolectricTestRunner.class)
public class ZspPayTest {
    /**
     * Holds every callback as a string; assertions compare by index, so both the content and the
     * order of callbacks matter.
     */
    private final List<String> heard = new ArrayList<>();
    private final IPayListener listener = new IPayListener() {
        @Override public <T> void onSuccess(T result) { heard.add("ok " + result); }
        @Override public void onFail(String code, String msg) { heard.add("fail " + code + " " + msg); }
        @Override public void onPageOpen() { heard.add("open"); }
        @Override public void onPageClose() { heard.add("close"); }
    };
    /**
     * A set-up host activity that startPay is given; shadowOf(host) then holds the intents started
     * from it, in order.
     */
    private final Activity host = Robolectric.buildActivity(Activity.class).setup().get();

    @After
    public void tearDown() {
        StandInServer.stop();
        System.clearProperty(OkGo.SERVER_PROPERTY);
    }

    /**
     * Polls up to 500 times at 20 ms, about 10 s, and idles the main looper each round so that
     * posted callbacks run. It stops early once count entries exist; the assertion fails both on a
     * timeout and when more callbacks than expected arrived.
     */
    private void awaitHeard(int count) throws InterruptedException {
        for (int i = 0; i < 500 && heard.size() < count; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(count, heard.size());
    }

    @Test
    public void gatewayAnswerOpensAlipayWithoutAPage() throws Exception {
        // The handler collects OkGo's log messages, so the test can check later that the sdkInfo
        // value never reached the log.
        System.setProperty(OkGo.SERVER_PROPERTY, StandInServer.start(0));
        List<String> logged = new ArrayList<>();
        Logger.getLogger("OkGo").addHandler(new Handler() {
            @Override public void publish(LogRecord record) { logged.add(record.getMessage()); }
            @Override public void flush() { }
            @Override public void close() { }
        });
        // init runs before any startPay call and is given the application context.
        ZSPPayApi.INSTANCE.init(RuntimeEnvironment.getApplication());
        ZSP_Param param = new ZSP_Param("SN-1");
        param.setAutoClose(true);
        ZSPPayApi.INSTANCE.startPay(host, param, listener);
        // With needPage unset, the first intent started from host is the Alipay VIEW intent
        // itself, and onSuccess carries that same URI string.
        awaitHeard(1);
        Intent alipay = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, alipay.getAction());
        assertEquals("alipays://platformapi/startapp?appId=20000067&url=SN-1", alipay.getDataString());
        assertEquals("ok " + alipay.getDataString(), heard.get(0));

        // An empty sdkInfo fails with its own code and message, and the null next intent shows
        // that nothing was started.
        ZSPPayApi.INSTANCE.startPay(host, new ZSP_Param(""), listener);
        awaitHeard(2);
        assertEquals("fail 0021001 sdkInfo不能为空", heard.get(1));
        assertNull(shadowOf(host).getNextStartedActivity());
        assertTrue("a release build logs no pay request", logged.stream().noneMatch(line -> line.contains("SN-1")));

        // Stopping the server before a third call with the same parameters takes the network
        // failure path, which has a different code.
        StandInServer.stop();
        ZSPPayApi.INSTANCE.startPay(host, param, listener);
        awaitHeard(3);
        assertEquals("fail 001002 网络异常", heard.get(2));
    }

    @Test
    public void checkoutPageLoadsStartsAlipayAndClosesItself() {
        // The space and ampersand in sdkInfo must reach the page URL percent-encoded as
        // SN%201%26x, so they cannot split or end the query parameter.
        ZSP_Param param = new ZSP_Param("SN 1&x");
        param.setAutoClose(true);
        param.setNeedPage(true);
        ZSPPayApi.INSTANCE.startPay(host, param, listener);
        // Under Robolectric startPay only records the intent, so the page is built by hand from
        // it; setup runs create, start and resume, which loads the URL and fires onPageOpen.
        ActivityController<ZSP_StartPay_Ac> page =
                Robolectric.buildActivity(ZSP_StartPay_Ac.class, shadowOf(host).getNextStartedActivity()).setup();
        WebView web = page.get().webView;
        assertEquals("https://qa.checkout.example/trx/sd/nonenativeali/auth?appId=com.normerex.baiyun&sdkInfo=SN%201%26x",
                shadowOf(web).getLastLoadedUrl());
        assertEquals(Arrays.asList("open"), heard);

        // The client leaves ordinary https navigation to the WebView (false) and takes over
        // alipays: links (true). It starts each such link as an activity from the page and reports
        // it through onSuccess.
        WebViewClient client = shadowOf(web).getWebViewClient();
        assertFalse(client.shouldOverrideUrlLoading(web, "https://qa.checkout.example/next"));
        assertTrue(client.shouldOverrideUrlLoading(web, "alipays://platformapi/startapp?id=1"));
        assertEquals("alipays://platformapi/startapp?id=1", shadowOf(page.get()).getNextStartedActivity().getDataString());
        assertEquals("ok alipays://platformapi/startapp?id=1", heard.get(1));

        // While the WebView has history, the back key is consumed and goes to goBack instead of
        // leaving the page.
        shadowOf(web).setCanGoBack(true);
        assertTrue(page.get().onKeyDown(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK)));
        assertEquals(1, shadowOf(web).getGoBackInvocations());

        // With autoClose set, pausing and stopping after the Alipay hand-off finishes the page;
        // destroying it fires onPageClose and clears the parameter held in PayListenerHolder.
        page.pause().stop();
        assertTrue(page.get().isFinishing());
        page.destroy();
        assertEquals("close", heard.get(2));
        assertNull(PayListenerHolder.INSTANCE.param);
    }
}
