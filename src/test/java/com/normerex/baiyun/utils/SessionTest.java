/*
 * Checks that AccountManager and MMKVManager share one login. Logging in through either is seen by
 * the other, clearing through either clears both, and UserSession's token and session id follow
 * along. loginOnServer gets a real user from APIService.requestLogin and waits for its callback.
 * tearDown logs out through AccountManager so that no login reaches the next test.
 */
package com.normerex.baiyun.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.normerex.baiyun.bean.BaseBean;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.common.MMKVManager;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.http.IRequestListener;
import com.normerex.baiyun.net.IpManager;
import com.normerex.baiyun.server.StandInServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.function.BooleanSupplier;

/** One login session for both generations, against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SessionTest {
    private final AccountManager accounts = AccountManager.getInstance();

    @Before
    public void startServer() {
        System.setProperty(IpManager.SERVER_PROPERTY, StandInServer.start(0));
    }

    @After
    public void stopServer() {
        accounts.loginOut();
        StandInServer.stop();
        System.clearProperty(IpManager.SERVER_PROPERTY);
    }

    /**
     * Idles the main looper until done holds or 5000 ms pass, then asserts it, so a timeout fails
     * the test.
     */
    private static void await(BooleanSupplier done) {
        long end = System.currentTimeMillis() + 5000;
        while (!done.getAsBoolean() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        assertTrue(done.getAsBoolean());
    }

    private static UserInfo loginOnServer() {
        // A one-element array because the anonymous listener can only write through an effectively
        // final variable.
        UserInfo[] user = new UserInfo[1];
        APIService.getInstance().requestLogin("BY001", "zhangsan", "pass1001", new IRequestListener<BaseBean<UserInfo>>() {
            @Override
            public void onSuccess(BaseBean<UserInfo> result) {
                user[0] = result.data;
            }

            @Override
            public void onFail(Object code) {
            }
        });
        await(() -> user[0] != null);
        return user[0];
    }

    @Test
    public void loginOnEitherSideIsSeenByBoth_logoutClearsBoth() {
        UserInfo user = loginOnServer();
        // The server login alone stores nothing on the device.
        assertFalse(accounts.getLoginStatus());
        accounts.login(user, 0); // the Java screens' way
        assertTrue(MMKVManager.INSTANCE.isLoggedIn());
        assertEquals("A1001", MMKVManager.INSTANCE.getUserInfo().getUser_info().getAid());
        // Both the token and the session id are set to the user's app token.
        assertEquals(user.getApp_token(), UserSession.getAppToken());
        assertEquals(user.getApp_token(), UserSession.getAppSessionID());

        MMKVManager.INSTANCE.clearLoginData(); // the Kotlin side's (expired token)
        // Clearing on the Kotlin side also logs out the Java side and empties the token.
        assertFalse(accounts.getLoginStatus());
        assertNull(accounts.getCurrentUser());
        assertEquals("", UserSession.getAppToken());

        MMKVManager.INSTANCE.saveLogin(user); // the Kotlin screens' way
        assertEquals("张三", accounts.getCurrentUser().getUser_info().getName());
        accounts.loginOut();
        // Logging out through AccountManager clears MMKVManager and the session id.
        assertFalse(MMKVManager.INSTANCE.isLoggedIn());
        assertNull(MMKVManager.INSTANCE.getUserInfo());
        assertEquals("", UserSession.getAppSessionID());
    }

    @Test
    public void autoLoginRestoresTheSessionAndRefreshesTheUser() {
        Gson gson = new Gson();
        UserInfo user = loginOnServer();
        JsonObject stale = gson.toJsonTree(user).getAsJsonObject();
        stale.getAsJsonObject("user_info").addProperty("name", "旧名");
        // A copy with an altered name is stored, so that the refresh can be seen.
        MMKVManager.INSTANCE.saveLogin(gson.fromJson(stale, UserInfo.class));
        UserSession.setAppToken(""); // a new process starts without it
        UserSession.setAppSessionID("");

        accounts.userAutoLogin();
        // The session id is restored at once, before any reply; the name is refreshed only when
        // the server answers.
        assertEquals(user.getApp_token(), UserSession.getAppSessionID());
        await(() -> "张三".equals(accounts.getCurrentUser().getUser_info().getName()));
        assertTrue(accounts.getLoginStatus());
    }

    @Test
    public void productPermissionAndNotificationPromptDefault() {
        UserInfo user = loginOnServer(); // product "1,2,3,4,5,"
        // For this user's product list, indexes 0 and 5 pass and 6 fails; the notification prompt
        // flag starts out false.
        assertTrue(user.checkUserProductPermission(0));
        assertTrue(user.checkUserProductPermission(5));
        assertFalse(user.checkUserProductPermission(6));
        assertFalse(MMKVManager.INSTANCE.getPermission());
    }
}
