/*
 * Tests push handling end to end. Broadcasts with push actions go to the app's receiver, which
 * stores each message in Realm through BaseApp.mPushDBUtil, announces new ones on the EventBus,
 * and opens a stored message's page when a notification is tapped. setUp puts a hotel-audit path
 * into BaseApp.mAPIMenuBean for the opened URL and subscribes the test to the bus; tearDown
 * unsubscribes and logs out. login builds a UserInfo from JSON, so the store is tied to that aid.
 * The other tests check PushDBUtil's per-day grouping, unread counters, read marking, deletion and
 * per-account separation, and the message list screen.
 */
package com.normerex.baiyun.jpush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.normerex.baiyun.R;
import com.normerex.baiyun.activity.LoginActivity;
import com.normerex.baiyun.activity.PushMessageListActivity;
import com.normerex.baiyun.activity.WebViewDetailActivity;
import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.bean.APIMenuBean;
import com.normerex.baiyun.bean.PushBean;
import com.normerex.baiyun.bean.UserInfo;
import com.normerex.baiyun.helper.EventBusHelper;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.PushDBUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.List;

import io.realm.Realm;

@RunWith(RobolectricTestRunner.class)
public class PushTest {
    private Application app;
    /**
     * Holds only the sign of each EventBusHelper event, in delivery order.
     */
    private final List<String> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusHelper event) {
        events.add(event.getSign());
    }

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        APIMenuBean menu = new APIMenuBean();
        menu.setResult(new APIMenuBean.ResultBean());
        menu.getResult().setToPendingAuditOfHotelOrder("/hotel/audit");
        BaseApp.mAPIMenuBean = menu;
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
        AccountManager.getInstance().loginOut();
    }

    private static void login(String aid) {
        // Only the token, aid, name and company fields are set; the token is "T" followed by the
        // aid, for example "T7" for aid "7".
        AccountManager.getInstance().login(new Gson().fromJson("{\"app_token\":\"T" + aid + "\",\"user_info\":{\"aid\":\"" + aid
                + "\",\"name\":\"张三\"},\"company_info\":{\"cid\":\"C1\",\"cname\":\"白云\"}}", UserInfo.class), 0);
    }

    private void push(String action, String content, String extras) {
        Intent intent = new Intent(action).setPackage(app.getPackageName());
        // An opened-notification broadcast carries its text under the alert extra, any other under
        // the message extra. A null content or extras leaves that extra out, which the
        // invalid-message case below relies on.
        if (content != null) intent.putExtra(action.endsWith("OPENED") ? "cn.jpush.android.ALERT" : "cn.jpush.android.MESSAGE", content);
        if (extras != null) intent.putExtra("cn.jpush.android.EXTRA", extras);
        app.sendBroadcast(intent);
        // Broadcasts are delivered on the main looper, so this idle makes each push call complete
        // before it returns.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void receiverStoresAnnouncesAndOpensTheStoredMessage() {
        login("7");
        // The registration broadcast carries no message, so the only event recorded comes from the
        // broadcast after it.
        push("cn.jpush.android.intent.REGISTRATION", null, null);
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "机票待审批", "{\"type\":\"airplan\",\"orderNo\":\"A1\"}");
        assertEquals(List.of("NewPushMsg"), events);
        assertEquals(1, BaseApp.mPushDBUtil.msgUnReadCount);
        // A received message is stored and announced but starts no activity.
        assertNull(shadowOf(app).getNextStartedActivity());

        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "酒店待审批", "{\"type\":\"hotel\",\"orderNo\":\"H1\"}");
        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(WebViewDetailActivity.class.getName(), opened.getComponent().getClassName());
        // The path of the opened URL is the audit path set in setUp followed by the order number
        // H1.
        assertTrue(opened.getStringExtra("url"), opened.getStringExtra("url").startsWith("https://h5api.example/hotel/audit/H1"));
        // the opened message was marked read in the store, the other stays unread
        assertEquals(1, BaseApp.mPushDBUtil.msgUnReadCount);
        // The read flag is checked directly in Realm, not only through the counters.
        assertEquals(1, Realm.getDefaultInstance().where(PushBean.class).equalTo("orderNo", "H1").findFirst().isRead() ? 1 : 0);

        // no content, or extras that are no JSON: nothing stored, announced or opened
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", null, "{\"type\":\"train\"}");
        push("cn.jpush.android.intent.MESSAGE_RECEIVED", "火车", "not json");
        // Three rows: one header for today and the two stored messages; the two invalid broadcasts
        // added nothing.
        assertEquals(3, BaseApp.mPushDBUtil.getRecycleAllObj().size());
        // The second event came from the opened notification.
        assertEquals(2, events.size());
    }

    @Test
    public void openedNotificationLoggedOutOpensLogin() {
        // The count is read first so that the check is relative to whatever the store already
        // holds. While logged out, a tap still stores the message as unread but leads to
        // LoginActivity.
        int unread = BaseApp.mPushDBUtil.msgUnReadCount;
        push("cn.jpush.android.intent.NOTIFICATION_OPENED", "酒店待审批", "{\"type\":\"hotel\",\"orderNo\":\"H1\"}");
        assertEquals(LoginActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        assertEquals(unread + 1, BaseApp.mPushDBUtil.msgUnReadCount);
    }

    @Test
    public void storeIsPerAccountGroupedByDayAndCountsEachMessageOnce() throws Exception {
        login("8");
        PushBean old = new PushBean();
        old.setType("train");
        old.setMessage("昨天");
        old.setAddDate(System.currentTimeMillis() - 86_400_000L);
        // This message is dated one day earlier (86,400,000 ms) and written straight into Realm,
        // so it falls into a different day group from the message added next.
        Realm.getDefaultInstance().copyToRealm(old);
        PushDBUtil store = new PushDBUtil(app);
        store.addPush(new org.json.JSONObject("{\"content\":\"今天\",\"extras\":{\"type\":\"travel\",\"orderNo\":\"T1\"}}"), true);
        List<Object> rows = store.getRecycleAllObj();
        // Four rows, newest day first: today's header, today's message, yesterday's header and
        // yesterday's message.
        assertEquals(4, rows.size());
        assertTrue(rows.get(0) instanceof String && rows.get(2) instanceof String);
        assertEquals("今天", ((PushBean) rows.get(1)).getMessage());
        assertEquals("昨天", ((PushBean) rows.get(3)).getMessage());
        // Both messages are unread: the travel message counts in the travel counter and the train
        // message in the order counter.
        assertEquals(2, store.msgUnReadCount);
        assertEquals(1, store.msgUnReadOrderCount);
        assertEquals(1, store.msgUnReadTravelCount);

        store.upPushModelRead((PushBean) rows.get(1));
        // Marking the same message read twice lowers the count only once, from 2 to 1.
        store.upPushModelRead((PushBean) rows.get(1));
        assertEquals(1, store.msgUnReadCount);
        assertEquals(0, store.msgUnReadTravelCount);
        // Deleting an unread message also takes it out of the unread counts.
        store.delPushModel((PushBean) rows.get(3));
        assertEquals(0, store.msgUnReadCount);
        assertEquals(0, store.msgUnReadOrderCount);
        // Deleting the message that is already read leaves the counts at 0, and with both messages
        // gone no rows remain, headers included.
        store.delPushModel((PushBean) rows.get(1));
        assertEquals(0, store.msgUnReadCount);
        assertEquals(0, store.getRecycleAllObj().size());

        // Whatever adding with false did to the counters, marking this message read leaves the
        // unread count at 0.
        PushBean shown = store.addPush(new org.json.JSONObject("{\"content\":\"y\",\"extras\":{\"type\":\"train\"}}"), false);
        store.upPushModelRead(shown);
        assertEquals(0, store.msgUnReadCount);
        store.addPush(new org.json.JSONObject("{\"content\":\"x\",\"extras\":{\"type\":\"hotel\"}}"), true);
        // After logout the shared store shows none of this account's messages, "x" included;
        // logging in again with the same aid brings back two rows.
        AccountManager.getInstance().loginOut();
        assertTrue(BaseApp.mPushDBUtil.getRecycleAllObj().stream().noneMatch(o -> o instanceof PushBean && "x".equals(((PushBean) o).getMessage())));
        login("8");
        assertEquals(2, BaseApp.mPushDBUtil.getRecycleAllObj().size());
    }

    @Test
    public void messageListShowsDaysOpensAndDeletes() throws Exception {
        login("9");
        BaseApp.mPushDBUtil.addPush(new org.json.JSONObject("{\"content\":\"酒店待审批\",\"extras\":{\"type\":\"hotel\",\"orderNo\":\"H2\"}}"), true);
        BaseApp.mPushDBUtil.addPush(new org.json.JSONObject("{\"content\":\"其他\",\"extras\":{\"type\":\"other\"}}"), true);
        PushMessageListActivity activity = Robolectric.buildActivity(PushMessageListActivity.class).setup().get();
        RecyclerView list = activity.findViewById(R.id.push_message_recyclerview);
        // The RecyclerView is measured and laid out by hand so that findViewByPosition can return
        // item views.
        list.measure(0, 0);
        list.layout(0, 0, 1000, 2000);
        // Three rows: one day header and two messages, with the later-added message first, so the
        // hotel message sits at position 2.
        assertEquals(3, list.getAdapter().getItemCount());
        View hotel = list.getLayoutManager().findViewByPosition(2);
        assertEquals("酒店待审批", ((TextView) hotel.findViewById(R.id.msgitem_content)).getText().toString());
        assertEquals(View.VISIBLE, hotel.findViewById(R.id.msgitem_badge).getVisibility());

        // Tapping the unread hotel row opens its page and marks it read, so the unread count drops
        // from 2 to 1.
        hotel.performClick();
        Intent opened = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(1, BaseApp.mPushDBUtil.msgUnReadCount);

        // A long press shows a popup menu whose first item deletes the message. That leaves the
        // header and one row, and because the deleted message was unread the count drops to 0.
        list.getLayoutManager().findViewByPosition(1).performLongClick();
        PopupMenu menu = ShadowPopupMenu.getLatestPopupMenu();
        shadowOf(menu).getOnMenuItemClickListener().onMenuItemClick(menu.getMenu().getItem(0));
        assertEquals(2, list.getAdapter().getItemCount());
        assertEquals(0, BaseApp.mPushDBUtil.msgUnReadCount);
    }
}
