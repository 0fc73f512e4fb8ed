/*
 * Robolectric checks of the BaseActivity lifecycle shared by the classic screens. The first test
 * builds NewLoginActivity and checks that after setup the layout, the status bar colour and the
 * ButterKnife-bound header are in place, and that destroy releases the binding. The second builds
 * HomeActivity against StandInServer. It checks that EventBus registration lasts from creation
 * until destroy, and that an event posted from a background thread changes the header only once
 * the main looper runs. The finally block logs out and stops the server so that no state leaks
 * into other tests.
 */
package com.normerex.baiyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Color;
import android.os.Looper;

import android.widget.TextView;

import com.google.gson.Gson;
import com.normerex.baiyun.R;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.helper.EventBusHelper;
import com.normerex.baiyun.jpush.JMessageReceiver;
import com.normerex.baiyun.net.IpManager;
import com.normerex.baiyun.server.StandInServer;
import com.normerex.baiyun.utils.AccountManager;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

/** The Java screens on the joined BaseActivity: layout id, ButterKnife, initViews/initData, unbind. */
@RunWith(RobolectricTestRunner.class)
public class ClassicScreenTest {

    @Test
    public void classicScreenIsBuiltFromItsLayoutIdAndUnboundOnDestroy() {
        ActivityController<NewLoginActivity> controller = Robolectric.buildActivity(NewLoginActivity.class).setup();
        NewLoginActivity activity = controller.get();
        // getContentViewId() chose the layout and the white status bar, ButterKnife bound the
        // header, then initViews() used it
        assertNotNull(activity.mNavigatHeader);
        assertEquals(Color.WHITE, activity.getWindow().getStatusBarColor());
        TextView title = activity.mNavigatHeader.findViewById(R.id.nav_titile);
        assertEquals("登录", title.getText().toString());
        // NewLoginActivity stays off EventBus while HomeActivity in the next test is registered,
        // so registration depends on the screen.
        assertFalse(EventBus.getDefault().isRegistered(activity));

        controller.destroy();
        // The bound field is null after destroy, which shows that the binding was undone.
        assertNull(activity.mNavigatHeader);
    }

    @Test
    public void eventBusEventsReachTheScreenOnTheMainThreadUntilItIsDestroyed() throws Exception {
        // The server address is stored under IpManager.SERVER_PROPERTY before the screen is built,
        // and it is cleared again in finally.
        System.setProperty(IpManager.SERVER_PROPERTY, StandInServer.start(0));
        try {
            ActivityController<HomeActivity> controller = Robolectric.buildActivity(HomeActivity.class).setup();
            HomeActivity activity = controller.get();
            assertTrue(EventBus.getDefault().isRegistered(activity));
            TextView title = activity.mNavigatHeader.findViewById(R.id.nav_titile);
            assertEquals("用户未登录", title.getText().toString());

            // Logging in only changes AccountManager; the header keeps the logged-out title until
            // an event arrives.
            AccountManager.getInstance().login(new Gson().fromJson(
                    "{\"app_token\":\"T\",\"company_info\":{\"cname\":\"示例商旅\"},\"user_info\":{\"aid\":\"1\"}}", UserInfo.class), 0);
            // Posting from a separate thread and joining it ensures the post has returned before
            // the asserts. The title changes only after the main looper is idled, so the
            // subscriber runs on the main thread.
            Thread receiver = new Thread(() -> EventBus.getDefault().post(EventBusHelper.getInstance(JMessageReceiver.EventBusSign, null)));
            receiver.start();
            receiver.join();
            assertEquals("用户未登录", title.getText().toString()); // handed to the main thread
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("示例商旅", title.getText().toString());

            // destroy unregisters the screen, so later posts no longer reach it.
            controller.destroy();
            assertFalse(EventBus.getDefault().isRegistered(activity));
        } finally {
            AccountManager.getInstance().loginOut();
            StandInServer.stop();
            System.clearProperty(IpManager.SERVER_PROPERTY);
        }
    }
}
