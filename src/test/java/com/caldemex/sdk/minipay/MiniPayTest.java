/*
 * Robolectric tests of the mini-program payment flow. setUp initialises the SDK and swaps its
 * WeChat handle for a proxy driven by the installed, launched and answer fields. It also resets
 * the request store, activity stack and result slot. Helpers store a request the way startPay
 * would, open MNInitActivity, and push an answer through WXEntryActivity, returning the first
 * result. Each result is recorded as "ok" or "fail" plus the model's Gson JSON, which tests match
 * either by code or as an exact string.
 */
package com.caldemex.sdk.minipay;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.os.Looper;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.caldemex.sdk.minipay.api.*;
import com.caldemex.sdk.minipay.api.result.PayResultHolder;
import com.caldemex.sdk.minipay.common.SdkContext;
import com.caldemex.sdk.minipay.funtion.MNInitActivity;
import com.caldemex.sdk.minipay.pay.wx.WxApiHolder;
import com.caldemex.sdk.minipay.stack.ActivityStack;
import com.caldemex.sdk.minipay.store.PayRequestStore;
import com.caldemex.sdk.minipay.util.PrefsStore;
import com.caldemex.sdk.minipay.view.LoadingDialog;
import com.caldemex.sdk.minipay.view.MNConfirmBtnView;
import com.caldemex.sdk.minipay.view.MNNavigationView;
import com.caldemex.sdk.minipay.view.ToastHelper2;
import com.google.gson.Gson;
import com.normerex.baiyun.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelbiz.WXLaunchMiniProgram;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Proxy;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class MiniPayTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    /**
     * Every callback appends to results, so tests check both the order and the number of answers.
     */
    private final MNCallbackInterface callback = new MNCallbackInterface() {
        @Override public void onSuccess(MNApiSuccessModel r) { results.add("ok " + new Gson().toJson(r)); }
        @Override public void onFailure(MNApiFailModel r) { results.add("fail " + new Gson().toJson(r)); }
    };
    // WeChat itself is not on the host: the OpenSDK handle answers as WeChat would.
    private boolean installed = true, launched = true;
    /**
     * The launch request the page sent through the proxy's sendReq, kept so its path can be
     * checked.
     */
    private WXLaunchMiniProgram.Req sent;
    /**
     * What handleIntent delivers: a BaseReq goes to onReq, and anything else is cast to BaseResp
     * and goes to onResp.
     */
    private Object answer;

    @Before
    public void setUp() {
        MNApi.INSTANCE.init(app, "wx-app");
        // init must have built a real handle before the proxy replaces it.
        assertNotNull(WxApiHolder.INSTANCE.wxApi);
        WxApiHolder.INSTANCE.wxApi = (IWXAPI) Proxy.newProxyInstance(IWXAPI.class.getClassLoader(),
                new Class[]{IWXAPI.class}, (proxy, m, args) -> {
                    switch (m.getName()) {
                        case "isWXAppInstalled": return installed;
                        case "sendReq": sent = (WXLaunchMiniProgram.Req) args[0]; return launched;
                        case "handleIntent":
                            IWXAPIEventHandler h = (IWXAPIEventHandler) args[1];
                            if (answer instanceof BaseReq) h.onReq((BaseReq) answer); else h.onResp((BaseResp) answer);
                            return true;
                        // Any other method returns false if its return type is boolean, otherwise
                        // null.
                        default: return m.getReturnType() == boolean.class ? false : null;
                    }
                });
        // The store, the activity stack and the callback slot are all singletons, so they are
        // reset here for each test.
        PayRequestStore.INSTANCE.preferencesUtil = new PrefsStore(app, "PayRequestStore");
        ActivityStack.INSTANCE.activities.clear();
        PayResultHolder.INSTANCE.callbackInterface = null;
    }

    /** What startPay leaves behind before the page opens (its own store step needs the hidden key). */
    private void requestStored(String payInfo) {
        // payInfo is saved as an escaped string inside JSON, so {"orderId":"A1"} is stored as
        // {"payInfo":"{\"orderId\":\"A1\"}"}.
        PayRequestStore.INSTANCE.preferencesUtil.putValue("QFRequestParams",
                "{\"payInfo\":" + new Gson().toJson(payInfo) + "}");
        // The preset result is user cancel (10002). The back-button and BaseReq cases expect
        // exactly this code.
        PayResultHolder.INSTANCE.setFailure(MNApiCodeEnum.USER_CANCEL_10002);
        PayResultHolder.INSTANCE.callbackInterface = callback;
    }

    private ActivityController<MNInitActivity> openPage() {
        ActivityController<MNInitActivity> page = Robolectric.buildActivity(MNInitActivity.class).setup();
        // Idling the main looper runs the page's posted work before the tests assert.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private String answerThroughEntry(Object wxAnswer) {
        requestStored("{\"orderId\":\"A1\"}");
        ActivityController<MNInitActivity> page = openPage();
        answer = wxAnswer;
        // Creating the entry screen makes the proxy's handleIntent pass the answer to
        // WXEntryActivity, which forwards it to the SDK handler.
        Robolectric.buildActivity(WXEntryActivity.class).create();
        // The answer finishes the payment page, but no result is delivered yet. The result arrives
        // only when the page is destroyed, so it is read after destroy.
        assertTrue(page.get().isFinishing());
        assertTrue(results.isEmpty());
        page.destroy();
        return results.get(0);
    }

    private static WXLaunchMiniProgram.Resp resp(String extMsg) {
        WXLaunchMiniProgram.Resp r = new WXLaunchMiniProgram.Resp();
        r.extMsg = extMsg;
        return r;
    }

    @Test
    public void startPayAnswersBadCallsAndStopsAtTheHiddenKey() {
        // Without an SDK context, startPay answers 10007. After init, params without payInfo
        // answer 10001.
        SdkContext.INSTANCE.context = null;
        MNApi.INSTANCE.startPay(app, new MNRequestParams(), callback);
        assertTrue(results.get(0).contains("\"code\":\"10007\""));

        MNApi.INSTANCE.init(app, "wx-app");
        MNApi.INSTANCE.startPay(app, new MNRequestParams(), callback);
        assertTrue(results.get(1).contains("\"code\":\"10001\""));

        // With no callback to answer, the failure can only appear as a toast in the SDK's own
        // toast view.
        MNApi.INSTANCE.startPay(app, null, null);
        assertTrue(ShadowToast.showedCustomToast("没有回调参数", R.id.mn_toast_tv));

        // AesCipher's key is hidden: the request cannot be stored, so the page never opens.
        MNRequestParams params = new MNRequestParams();
        params.setPayInfo("{\"orderId\":\"A1\"}");
        // The throw happens before any activity starts, and no third answer reaches the callback.
        assertThrows(IllegalArgumentException.class, () -> MNApi.INSTANCE.startPay(app, params, callback));
        assertNull(shadowOf(app).getNextStartedActivity());
        assertEquals(2, results.size());
    }

    @Test
    public void paidAnswerReachesTheCallbackOnceAfterThePagesClose() {
        // The stored transaction and the answer's transaction are both T1 in the paid case.
        PayRequestStore.INSTANCE.preferencesUtil.putValue("transaction", "T1");
        // extMsg carries the mini program's JSON. Its message, data and detail come back as msg,
        // ordernum and amount, with code 10000.
        WXLaunchMiniProgram.Resp paid = resp("{\"status\":\"S\",\"message\":\"paid\",\"data\":\"NO1\",\"detail\":\"9.90\"}");
        paid.transaction = "T1";
        String result = answerThroughEntry(paid);
        // The launch path is the pay page with the payInfo fields as query parameters, so orderId
        // A1 becomes ?orderId=A1.
        assertEquals("pages/pay_index/pay_index?orderId=A1", sent.path);
        assertEquals("ok {\"msg\":\"paid\",\"code\":\"10000\",\"payInfo\":\"{\\\"orderId\\\":\\\"A1\\\"}\","
                + "\"amount\":\"9.90\",\"ordernum\":\"NO1\"}", result);
        // Finishing every stacked page afterwards must not deliver a second result.
        ActivityStack.INSTANCE.finishAll();
        assertEquals(1, results.size());
    }

    @Test
    public void otherAnswersReachTheCallbackAsFailures() {
        // Status F maps to 10006, with the page's message as info. Text that is not JSON maps to
        // 10003. A request from WeChat, instead of a response, leaves the preset 10002.
        assertEquals("fail {\"code\":\"10006\",\"msg\":\"支付失败\",\"info\":\"no money\"}",
                answerThroughEntry(resp("{\"status\":\"F\",\"message\":\"no money\"}")));
        results.clear();
        assertTrue(answerThroughEntry(resp("not json")).contains("\"code\":\"10003\""));
        results.clear();
        BaseReq fromWx = new BaseReq() {
            @Override public int getType() { return 4; }
            @Override public boolean checkArgs() { return true; }
        };
        assertTrue(answerThroughEntry(fromWx).contains("\"code\":\"10002\""));
    }

    @Test
    public void pageClosesWithTheReasonWhenWeChatCannotBeLaunched() {
        // When isWXAppInstalled is false, the page closes at once with 10005.
        installed = false;
        requestStored("{\"orderId\":\"A1\"}");
        ActivityController<MNInitActivity> page = openPage();
        assertTrue(page.get().isFinishing());
        page.destroy();
        assertTrue(results.get(0).contains("\"code\":\"10005\""));

        installed = true;
        // When sendReq returns false, the page answers 10009.
        launched = false;
        requestStored("{\"orderId\":\"A1\"}");
        openPage().destroy();
        assertTrue(results.get(1).contains("\"code\":\"10009\""));

        launched = true;
        requestStored("{\"orderId\":\"A1\"}");
        page = openPage();
        // The header's back area cancels the payment, giving 10002.
        page.get().findViewById(R.id.mn_head_left_ll).performClick();
        page.destroy();
        assertTrue(results.get(2).contains("\"code\":\"10002\""));
    }

    @Test
    public void sdkViewsTakeTheirXmlAttributes() {
        // The attributes set the title, hide the back area when mn_can_back is false, and show the
        // right text when mn_text_right is given.
        MNNavigationView nav = new MNNavigationView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mn_text_title, "Order").addAttribute(R.attr.mn_can_back, "false")
                .addAttribute(R.attr.mn_text_right, "Help").build());
        assertEquals("Order", nav.titleView.getText().toString());
        assertEquals(View.GONE, nav.leftLayout.getVisibility());
        assertEquals(View.VISIBLE, nav.rightText.getVisibility());

        MNConfirmBtnView btnView = new MNConfirmBtnView(app, Robolectric.buildAttributeSet()
                .addAttribute(R.attr.mn_btn_text, "Pay").addAttribute(R.attr.mn_btn_layout_width, "match_parent")
                .build());
        Button btn = btnView.findViewById(R.id.mn_confirm_btn);
        assertEquals("Pay", btn.getText().toString());
        // The width attribute reaches the inner button's layout params as MATCH_PARENT.
        assertEquals(RelativeLayout.LayoutParams.MATCH_PARENT, btn.getLayoutParams().width);

        LoadingDialog dialog = new LoadingDialog(app);
        dialog.show();
        assertTrue(dialog.isShowing());
        dialog.dismiss();
        // A second dismiss on a closed dialog must not throw.
        dialog.dismiss();
        assertFalse(dialog.isShowing());

        int shown = ShadowToast.shownToastCount();
        ToastHelper2.showMessage("once");
        ToastHelper2.showMessage("once");
        ToastHelper2.showMessage("twice");
        // A message repeated right away is not shown again: "once", "once" and then "twice" add
        // only two toasts.
        assertEquals(shown + 2, ShadowToast.shownToastCount());

        // Known codes map to their text, an unknown code comes back unchanged, and null gives an
        // empty string.
        assertEquals("请安装手机微信", MNApiCodeEnum.getDescByCode("10005"));
        assertEquals("99999", MNApiCodeEnum.getDescByCode("99999"));
        assertEquals("", MNApiCodeEnum.getDescByCode(null));
    }
}
