/*
 * Tests the error-broadcast handling shared by screens, using a BindActivity. A broadcast with a
 * message and a code is toasted while the screen is resumed and ignored while it is paused. A
 * code-100 message about an expired token also logs the user out, opens the login screen and
 * finishes the current one. Each test gets a local server whose address is stored under
 * IpManager.SERVER_PROPERTY; teardown logs out, stops the server and clears the property.
 */
package com.normerex.baiyun.base;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;

import com.google.gson.Gson;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.common.MMKVManager;
import com.normerex.baiyun.net.IpManager;
import com.normerex.baiyun.server.StandInServer;
import com.normerex.baiyun.ui.login.BindActivity;
import com.normerex.baiyun.ui.login.LoginActivity;
import com.normerex.baiyun.utils.AccountManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class BaseActivityTest {
    @Before
    public void startServer() {
        // Port 0 is passed to start, and the address string it returns becomes the property value.
        System.setProperty(IpManager.SERVER_PROPERTY, StandInServer.start(0));
    }

    @After
    public void stopServer() {
        // Logging out before the server stops keeps one test's login state out of the next test.
        AccountManager.getInstance().loginOut();
        StandInServer.stop();
        System.clearProperty(IpManager.SERVER_PROPERTY);
    }

    private static void sendError(Activity activity, String message, String code) {
        // setPackage scopes the broadcast to the app's own package. code is always put, but
        // message only when non-null, so a null message sends a broadcast with no message extra at
        // all.
        Intent intent = new Intent("com.your.package.ERROR").setPackage(activity.getPackageName()).putExtra("code", code);
        if (message != null) {
            intent.putExtra("message", message);
        }
        activity.sendBroadcast(intent);
        // Broadcast receivers run on the main looper, so idling it delivers the broadcast before
        // the caller asserts on toasts.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** A Kotlin screen toasts error broadcasts while in front; an expired token logs out and opens login. */
    @Test
    public void errorBroadcasts() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), BindActivity.class)
                .putExtra("openId", "o").putExtra("nickname", "n");
        ActivityController<BindActivity> controller = Robolectric.buildActivity(BindActivity.class, intent).setup();
        BindActivity activity = controller.get();
        AccountManager.getInstance().login(new Gson().fromJson("{\"app_token\":\"T\",\"user_info\":{\"aid\":\"1\"}}", UserInfo.class), 0);

        sendError(activity, "服务器繁忙", "500");
        assertEquals("服务器繁忙", ShadowToast.getTextOfLatestToast());
        sendError(activity, "账号已停用", "100");
        assertEquals("账号已停用", ShadowToast.getTextOfLatestToast());
        int shown = ShadowToast.shownToastCount();
        // Neither a code-100 broadcast without a message nor a message sent while paused may add a
        // toast, so the count must stay at shown.
        sendError(activity, null, "100");
        controller.pause();
        sendError(activity, "后台时的消息", "500");
        assertEquals(shown, ShadowToast.shownToastCount());
        // Code-100 broadcasts with other text, and the one sent while paused, left the user logged
        // in.
        assertTrue(MMKVManager.INSTANCE.isLoggedIn());
        assertFalse(activity.isFinishing());

        controller.resume();
        // Only this message text, sent while resumed, triggers the logout; code 100 with other
        // text did not.
        sendError(activity, "token已过期,请重新登录", "100");
        assertEquals("token已过期,请重新登录", ShadowToast.getTextOfLatestToast());
        assertFalse(MMKVManager.INSTANCE.isLoggedIn());
        assertEquals(LoginActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }
}
