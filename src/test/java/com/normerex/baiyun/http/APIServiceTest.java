/*
 * Exercises APIService's callback-style requests and URL builders against StandInServer. Each test
 * starts the server with port 0, publishes its URL through IpManager.SERVER_PROPERTY before any
 * call, and afterwards stops it and logs out. Answer is the listener passed to each request: it
 * records the result or the failure, and await keeps draining the main looper until one arrives,
 * so a test reads answers in a straight line. login performs a password login and stores the
 * account in AccountManager, which the later calls and URL builders depend on.
 */
package com.normerex.baiyun.http;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.bean.APIMenuBean;
import com.normerex.baiyun.bean.AppVersionBean;
import com.normerex.baiyun.bean.BaseBean;
import com.normerex.baiyun.bean.HomeADBean;
import com.normerex.baiyun.bean.PushBean;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.net.IpManager;
import com.normerex.baiyun.server.StandInServer;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.UserSession;
import com.normerex.baiyun.view.cards.HomeOrderModel;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** APIService's calls and URL builders against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class APIServiceTest {
    private final APIService api = APIService.getInstance();

    @Before
    public void startServer() {
        System.setProperty(IpManager.SERVER_PROPERTY, StandInServer.start(0));
    }

    @After
    public void stopServer() {
        StandInServer.stop();
        System.clearProperty(IpManager.SERVER_PROPERTY);
        // AccountManager is reached through getInstance, so a login made in one test would
        // otherwise carry into the next.
        AccountManager.getInstance().loginOut();
    }

    /** Waits for the answer, which must arrive on the main thread. */
    static class Answer<T> implements IRequestListener<T> {
        /**
         * value and fail stay null until the matching callback runs; done is set by either
         * callback.
         */
        T value;
        Object fail;
        boolean done;

        @Override
        public void onSuccess(T result) {
            // A success delivered anywhere but the main looper fails the test; onFail makes no
            // such check.
            assertSame(Looper.getMainLooper(), Looper.myLooper());
            value = result;
            done = true;
        }

        @Override
        public void onFail(Object code) {
            fail = code;
            done = true;
        }

        /**
         * Waits at most 10 seconds (10000 ms). Each pass runs whatever the request has posted to
         * the main looper, then yields so the network thread can move on. The loop ends as soon as
         * either callback sets done.
         */
        Answer<T> await() {
            long end = System.currentTimeMillis() + 10000;
            while (!done && System.currentTimeMillis() < end) {
                shadowOf(Looper.getMainLooper()).idle();
                Thread.yield();
            }
            assertTrue("no answer", done);
            return this;
        }

        /**
         * Unlike await alone, get also fails when onFail was called and puts the failure code in
         * the message; a test that expects a failure calls await and reads fail instead.
         */
        T get() {
            await();
            assertNull("failed: " + fail, fail);
            return value;
        }
    }

    private UserInfo login(String user, String password) {
        Answer<BaseBean<UserInfo>> a = new Answer<>();
        // A code of 200 counts as success, and the returned data goes to AccountManager so that
        // later requests carry the login.
        api.requestLogin("", user, password, a);
        assertEquals(200, a.get().code);
        AccountManager.getInstance().login(a.value.data, 0);
        return a.value.data;
    }

    @Test
    public void smsLoginNeedsTheCustomerCodeAndTheIssuedCode() {
        Answer<BaseBean<Boolean>> several = new Answer<>();
        // checkUserName answers with a Boolean in data, and the two numbers are expected to give
        // opposite answers.
        api.checkUserName("13800000002", several);
        assertTrue(several.get().data);
        Answer<BaseBean<Boolean>> one = new Answer<>();
        api.checkUserName("13800000001", one);
        assertEquals(Boolean.FALSE, one.get().data);

        Answer<BaseBean<Object>> noCode = new Answer<>();
        // An empty customer code is refused with 300. With BY002 the code is sent (200), and
        // StandInServer.smsCode then gives the code issued for that number, which SmsCheck must
        // match.
        api.sendSmsCode("13800000002", "", noCode);
        assertEquals(300, noCode.get().code);
        Answer<BaseBean<Object>> sent = new Answer<>();
        api.sendSmsCode("13800000002", "BY002", sent);
        assertEquals(200, sent.get().code);

        Answer<BaseBean<UserInfo>> wrong = new Answer<>();
        api.SmsCheck("BY002", "13800000002", "wrong", wrong);
        assertEquals(300, wrong.get().code);
        Answer<BaseBean<UserInfo>> right = new Answer<>();
        api.SmsCheck("BY002", "13800000002", StandInServer.smsCode("13800000002"), right);
        assertEquals(200, right.get().code);
        assertEquals("A2002", right.value.data.getUser_info().getAid());
        assertEquals("云岭差旅服务有限公司", right.value.data.getCompany_info().getCname());
    }

    @Test
    public void passwordLoginOpensTheAccountData() {
        Answer<BaseBean<UserInfo>> bad = new Answer<>();
        api.requestLogin("", "zhangsan", "nope", bad);
        assertEquals(300, bad.get().code);
        assertEquals("用户名或密码错误", bad.value.message);

        Answer<BaseBean<List<HomeOrderModel.HomeOrderItem>>> anonymous = new Answer<>();
        api.getHomeOrderList(anonymous);
        // Before any login the order list answers code 100 with null data, so account data is only
        // reachable after the login below.
        assertEquals(100, anonymous.get().code);
        assertNull(anonymous.value.data);

        login("zhangsan", "pass1001");
        Answer<BaseBean<UserInfo>> again = new Answer<>();
        // No credentials are passed here; the call relies on the login that login() stored and
        // returns the same account, A1001.
        api.requestLoginByToken(again);
        assertEquals("A1001", again.get().data.getUser_info().getAid());

        Answer<BaseBean<List<HomeOrderModel.HomeOrderItem>>> orders = new Answer<>();
        api.getHomeOrderList(orders);
        assertEquals(4, orders.get().data.size());
        assertEquals(1, orders.value.data.get(0).type);
        assertEquals("AIR20261201", orders.value.data.get(0).order_no);

        Answer<HomeADBean> ads = new Answer<>();
        api.getHomeADList(ads);
        assertEquals(2, ads.get().getResult().size());
        assertEquals("酒店特惠", ads.value.getResult().get(1).getTitle());
    }

    @Test
    public void thirdLoginBindsOrAsksForAPhone() {
        Answer<BaseBean<UserInfo>> bound = new Answer<>();
        api.requestTheThirdLogin("webchat", "", "", "", "wx-openid-zhangsan", "张三", "", bound);
        assertEquals(200, bound.get().code);
        assertEquals("A1001", bound.value.data.getUser_info().getAid());

        Answer<BaseBean<UserInfo>> unknown = new Answer<>();
        api.requestTheThirdLogin("qq", "", "", "", "qq-new", "新人", "", unknown);
        // An openid with no bound account answers 102 instead of an account, while the bound one
        // above logs in directly.
        assertEquals(102, unknown.get().code);

        Answer<BaseBean<Boolean>> reset = new Answer<>();
        api.resetPass("BY001", "lisi", reset);
        assertTrue(reset.get().data);
    }

    @Test
    public void versionMenuAndTransportFailure() {
        Answer<AppVersionBean> version = new Answer<>();
        api.getVersion(version);
        assertEquals("1.0.1", version.get().getResult().getVersion_code());
        Answer<APIMenuBean> menu = new Answer<>();
        api.getAPIMenu(menu);
        assertEquals("/h5-phone/#/hotel/index", menu.get().getResult().getHotelMenu());

        // Stopping the server mid-test makes the next request fail in transport. await is used
        // instead of get because onFail is the expected outcome, and fail only has to be non-null.
        StandInServer.stop();
        Answer<AppVersionBean> down = new Answer<>();
        api.getVersion(down);
        assertNotNull(down.await().fail);
    }

    @Test
    public void urlBuildersAddTheSessionWhenLoggedIn() {
        Answer<APIMenuBean> menu = new Answer<>();
        api.getAPIMenu(menu);
        // The URL builders read their menu paths from BaseApp.mAPIMenuBean, so it is filled from
        // the server's menu first.
        BaseApp.mAPIMenuBean = menu.get();
        HomeOrderModel.HomeOrderItem order = new HomeOrderModel.HomeOrderItem();
        order.type = 2;
        order.order_no = "HTL1";
        String host = ServiceConfig.AppAPI;

        // Without a login no session query is added: index 6 gives the hotel menu path, and a
        // type-2 order gives the bare host.
        assertEquals(host + "/h5-phone/#/hotel/index", api.KHomeListWebUrl(6));
        assertEquals(host, api.getOrderDetailUlr(order));

        login("zhangsan", "pass1001");
        UserSession.setAppSessionID("S1");
        String token = "session_id=S1";
        // After login with session S1, "session_id=S1" is appended after "?", or after "&" where a
        // query already exists, as with "/a?b=1". An index with no menu entry, such as 42, falls
        // back to the host plus "/".
        assertEquals(host + "/h5-phone/#/air/index?" + token, api.KHomeListWebUrl(5));
        assertEquals(host + "/?" + token, api.KHomeListWebUrl(42));
        assertEquals(host + "/h5-phone/#/order/hotel/HTL1?" + token, api.getOrderDetailUlr(order));
        assertEquals(ServiceConfig.menuLink2 + "?" + token, api.menuLink2());
        assertEquals("/a?b=1&" + token, APIService.appendToekn("/a?b=1"));

        PushBean car = new PushBean();
        car.realmSet$type("car");
        car.realmSet$orderNo("CAR9");
        // A car push puts its isapprove flag in the query ahead of the token; a hotel push uses
        // the audit path with the order number.
        assertEquals(host + "/car/order/page/CAR9?isapprove=" + car.isIsapprove() + "&" + token, api.KPushMessageWebUrl(car));
        PushBean hotel = new PushBean();
        hotel.realmSet$type("hotel");
        hotel.realmSet$orderNo("H2");
        assertEquals(host + "/h5-phone/#/audit/hotel/H2?" + token, api.KPushMessageWebUrl(hotel));
    }
}
