/*
 * Robolectric tests of the older HomeActivity home screen, run against StandInServer, which
 * JHomeTestSupport starts before each test and stops after it. The logged-in test checks the
 * company header, order cards, banner and notices. It then checks that each entry opens its page
 * or is refused for a product the company lacks, and that a push event refreshes the header after
 * logout. The logged-out test checks the update dialog, the placeholder cards and notices, that
 * every header and menu entry sends to LoginActivity, and that leaving takes two back presses.
 */
package com.normerex.baiyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.helper.EventBusHelper;
import com.normerex.baiyun.jpush.JMessageReceiver;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.view.dialog.UpdateVersionDialog;

import org.greenrobot.eventbus.EventBus;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest extends JHomeTestSupport {

    @Before
    public void setUp() {
        startServer();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    /**
     * Reads the text of the TextView with that id under root; a missing id or a view that is not a
     * TextView ends in an exception.
     */
    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void loggedInShowsCompanyMenuAndOrderCardsThatOpenTheirPages() {
        login("BY001", "lisi", "pass1002");
        final HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // Waits both for the ad answer and for the order card with 广州-深圳, because both arrive
        // asynchronously.
        waitFor(() -> a.mHomeADBean != null && texts(a.shareCardViewOrder).contains("广州-深圳"));
        assertEquals("白云商旅科技有限公司", text(a.mNavigatHeader, R.id.nav_titile));
        // The card view keeps three children whatever the number of orders; children past the real
        // orders are blank padding.
        assertEquals(3, a.shareCardViewOrder.getChildCount());
        assertEquals(2, a.mbanner.getRealCount());
        // notices come from the login answer
        layout(a);
        assertTrue(texts(a.mRecyclerview).contains("春节期间客服时间调整"));

        // the one order opens its detail page; the blank cards that pad the list do nothing
        a.shareCardViewOrder.getChildAt(0).performClick();
        String url = started(a, WebViewDetailActivity.class).getStringExtra("url");
        // The detail URL carries the order type and number, followed by the session id as a query
        // parameter.
        assertTrue(url.contains("/h5-phone/#/order/train/TRN20261210?session_id="));
        a.shareCardViewOrder.getChildAt(1).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());

        // 机票 is a product of the company, 用车 (product 6) is not; 旅游产品 needs none
        a.mmenuList.findViewById(R.id.bt1).performClick();
        assertTrue(started(a, WebViewDetailActivity.class).getStringExtra("url").contains("/h5-phone/#/air/index?session_id="));
        a.mmenuList.findViewById(R.id.bt4).performClick();
        assertEquals("尚未开通该产品", ShadowToast.getTextOfLatestToast());
        // A refused product shows a toast and starts nothing.
        assertNull(shadowOf(a).getNextStartedActivity());
        a.mmenuList.findViewById(R.id.bt6).performClick();
        assertTrue(started(a, WebViewDetailActivity2.class).getBooleanExtra("isad2", false));

        a.mNavigatHeader.findViewById(R.id.avatar).performClick();
        started(a, PersonalActivity.class);

        // a push event reloads the header
        AccountManager.getInstance().loginOut();
        EventBus.getDefault().post(EventBusHelper.getInstance(JMessageReceiver.EventBusSign, null));
        waitFor(() -> "用户未登录".equals(text(a.mNavigatHeader, R.id.nav_titile)));
    }

    @Test
    public void loggedOutShowsEmptyCardsAndEveryEntrySendsToLogin() {
        installedVersion("0.9.10");
        HomeActivity a = Robolectric.buildActivity(HomeActivity.class).setup().get();
        // the stand-in offers 1.0.1, newer than 0.9.10 though its digits are fewer
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        assertEquals("用户未登录", text(a.mNavigatHeader, R.id.nav_titile));
        List<String> cards = texts(a.shareCardViewOrder);
        assertEquals(Arrays.asList("暂无订单", "暂无订单", "暂无订单"), cards);
        a.shareCardViewOrder.getChildAt(0).performClick();
        assertNull(shadowOf(a).getNextStartedActivity());
        // Avatar, helpline and messages in the header each start LoginActivity while logged out;
        // each started() call takes one intent off the queue.
        for (int id : new int[]{R.id.avatar, R.id.kefu, R.id.home_msg}) {
            a.mNavigatHeader.findViewById(id).performClick();
            started(a, LoginActivity.class);
        }
        a.mmenuList.findViewById(R.id.bt2).performClick();
        started(a, LoginActivity.class);
        layout(a);
        // Logged out, the notices list shows both section headings with a placeholder under each.
        assertEquals(Arrays.asList("我的差标", "暂无", "系统公告", "暂无"), texts(a.mRecyclerview));

        // One back press keeps the screen; the second finishes it.
        pressBack(a);
        assertFalse(a.isFinishing());
        pressBack(a);
        assertTrue(a.isFinishing());
    }
}
