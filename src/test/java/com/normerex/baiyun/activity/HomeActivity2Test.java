/*
 * Robolectric tests of HomeActivity2, the tabbed home screen, run against StandInServer, which
 * JHomeTestSupport starts before each test and stops after it. They cover the logged-in content
 * (message tip, orders, notices and banner ads), the bottom tabs with the helpline popup, the
 * logged-out placeholders with their login redirects, the update dialog with a double back press
 * to exit, and the order row adapter on its own. Answers that arrive asynchronously are awaited
 * with waitFor. layout is called before rows are read because a RecyclerView binds rows only after
 * a measure and layout pass.
 */
package com.normerex.baiyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.normerex.baiyun.R;
import com.normerex.baiyun.adapter.HomeNewsAdapter2;
import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.http.APIService;
import com.normerex.baiyun.view.cards.HomeOrderModel;
import com.normerex.baiyun.view.dialog.UpdateVersionDialog;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class HomeActivity2Test extends JHomeTestSupport {

    @Before
    public void setUp() {
        startServer();
    }

    /**
     * stopServer also logs out, so a login in one test never carries into the next.
     */
    @After
    public void tearDown() {
        stopServer();
    }

    @Test
    public void loggedInShowsOrdersNewsAndAdsAndAnAdOpensItsPage() throws Exception {
        login("", "zhangsan", "pass1001");
        // A stored push message is what makes the message tip and the unread count visible on the
        // screen.
        BaseApp.mPushDBUtil.addPush(new JSONObject("{\"content\":\"您的机票已出票\",\"extras\":{\"type\":\"airplan\",\"orderNo\":\"AIR1\"}}"), true);
        final HomeActivity2 a = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        // Waits both for the ad answer and for five adapter rows, since each arrives
        // asynchronously and the asserts below read both.
        waitFor(() -> a.mHomeADBean != null && a.mHomeNewsAdapter.getItemCount() == 5);
        layout(a);
        assertEquals(View.VISIBLE, a.mHomeTipMsg.getVisibility());
        assertEquals(View.VISIBLE, a.mMsgNumber.getVisibility());
        a.mHomeTipMsg.performClick();
        started(a, PushMessageListActivity.class);
        List<String> rows = texts(a.mRecyclerview);
        // the first three of four orders, then the user's notices
        assertTrue(rows.containsAll(Arrays.asList("广州-北京", "北京王府井酒店", "北京-天津", "春节期间客服时间调整")));
        assertFalse(rows.contains("首都机场-王府井"));

        assertEquals(2, a.mbanner.getRealCount());
        // The first child of ViewPager2 is its internal RecyclerView. The holder at the current
        // item is the visible ad page, and clicking it opens WebViewDetailActivity2 with the ad's
        // title and URL.
        RecyclerView pages = (RecyclerView) a.mbanner.getViewPager2().getChildAt(0);
        pages.findViewHolderForAdapterPosition(a.mbanner.getCurrentItem()).itemView.performClick();
        Intent ad = started(a, WebViewDetailActivity2.class);
        assertEquals("白云商旅", ad.getStringExtra("title"));
        assertTrue(ad.getStringExtra("url").endsWith("/h5-phone/#/ad/1"));
    }

    @Test
    public void tabsOpenTheRulePageTheHelplinePopupAndThePersonalPage() {
        login("", "zhangsan", "pass1001");
        HomeActivity2 a = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        ViewGroup tabs = a.findViewById(R.id.ati_home);

        // The second tab opens the rule page but leaves the selection on the first tab.
        tabs.getChildAt(1).performClick();
        String rule = started(a, WebViewDetailActivity.class).getStringExtra("url");
        assertEquals(APIService.getInstance().menuLink3(), rule);
        // split with limit -1 keeps trailing empty parts, so the part count minus one is exactly
        // the number of session_id= occurrences, and exactly one is required.
        assertEquals(1, rule.split("session_id=", -1).length - 1);
        assertTrue(tabs.getChildAt(0).isSelected());

        // The third tab shows the helpline popup and dims the window to alpha 0.3. Row 0 is a
        // heading with its info hidden, later rows are numbers, and clicking a number starts
        // ACTION_DIAL.
        tabs.getChildAt(2).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        assertEquals(0.3f, a.getWindow().getAttributes().alpha, 0.001f);
        ListView list = popup.getContentView().findViewById(R.id.data_list);
        View heading = list.getAdapter().getView(0, null, list);
        assertEquals(View.GONE, heading.findViewById(R.id.tel_info).getVisibility());
        assertEquals("白云商旅科技有限公司", ((TextView) heading.findViewById(R.id.tel_title)).getText().toString());
        View number = list.getAdapter().getView(1, null, list);
        assertEquals("机票", ((TextView) number.findViewById(R.id.tel_key)).getText().toString());
        list.performItemClick(number, 1, 1);
        Intent dial = shadowOf(a).getNextStartedActivity();
        assertEquals(Intent.ACTION_DIAL, dial.getAction());
        assertEquals("tel:400-800-1002", dial.getDataString());
        // Tapping the popup's background dismisses it and restores the window alpha to 1.
        popup.getContentView().findViewById(R.id.kefu_top_bg).performClick();
        assertFalse(popup.isShowing());
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0.001f);

        tabs.getChildAt(3).performClick();
        started(a, PersonalActivity.class);
    }

    @Test
    public void loggedOutShowsPlaceholdersAsksForLoginOffersTheUpdateAndLeavesOnSecondBack() {
        // The version is set before the screen is built, so the update check sees 0.9.10.
        installedVersion("0.9.10");
        final HomeActivity2 a = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        assertEquals(View.INVISIBLE, a.mHomeTipMsg.getVisibility());
        assertEquals(View.INVISIBLE, a.mMsgNumber.getVisibility());
        layout(a);
        // Logged out, the adapter holds two placeholder rows, and both show the same no-data text.
        assertEquals(2, a.mHomeNewsAdapter.getItemCount());
        assertEquals(2, texts(a.mRecyclerview).stream().filter("暂无数据"::equals).count());

        ((ViewGroup) a.findViewById(R.id.ati_home)).getChildAt(3).performClick();
        // Both the personal tab and the message tip send a logged-out user to LoginActivity.
        started(a, LoginActivity.class);
        a.mHomeTipMsg.performClick();
        started(a, LoginActivity.class);

        // the stand-in offers 1.0.1, optional; the app is 0.9.10, older though its digits are more
        waitFor(() -> ShadowDialog.getLatestDialog() instanceof UpdateVersionDialog);
        UpdateVersionDialog dialog = (UpdateVersionDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("V1.0.1", ((TextView) dialog.findViewById(R.id.update_version)).getText().toString());
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.update_cancel).getVisibility());
        dialog.findViewById(R.id.update_cancel).performClick();
        assertFalse(dialog.isShowing());

        // The first back press only shows the toast and keeps the screen; a second press right
        // after finishes it.
        pressBack(a);
        assertEquals("再按一次返回键退出应用", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());
        pressBack(a);
        assertTrue(a.isFinishing());
    }

    @Test
    public void aTripOrderFillsBothLinesOfARecycledRow() {
        // The screen only supplies a Context for the FrameLayout parent; the adapter is exercised
        // directly.
        HomeActivity2 a = Robolectric.buildActivity(HomeActivity2.class).setup().get();
        HomeOrderModel.HomeOrderItem air = new HomeOrderModel.HomeOrderItem();
        air.type = 1;
        air.segment_date = "12-20";
        air.segment_info = "CZ3101";
        HomeOrderModel.HomeOrderItem trip = new HomeOrderModel.HomeOrderItem();
        trip.type = 4;
        trip.segment_date = "12-21";
        trip.traffic_num = "2";
        trip.hotel_num = "1";
        HomeNewsAdapter2 adapter = new HomeNewsAdapter2();
        adapter.updateData(Arrays.asList(air, trip));
        // Binding one holder twice, first with an air order and then a trip order, imitates
        // recycling: the trip row must overwrite both description lines the air row left.
        // traffic_num 2 and hotel_num 1 become the counts in the second line.
        HomeNewsAdapter2.ViewHolder row = adapter.onCreateViewHolder(new FrameLayout(a), 0);
        adapter.onBindViewHolder(row, 0);
        adapter.onBindViewHolder(row, 1);
        assertEquals("12-21", ((TextView) row.itemView.findViewById(R.id.order_des1)).getText().toString());
        assertEquals("交通x2 住宿x1", ((TextView) row.itemView.findViewById(R.id.order_des2)).getText().toString());
    }
}
