/*
 * Checks that ConnectionHelper's connectivity receiver turns each connectivity broadcast into an
 * EventBusHelper event on the default EventBus, and shows a toast when no network is active. The
 * test subscribes itself to the bus and collects the events in a list. It registers the receiver,
 * then switches the shadow ConnectivityManager between no active network and a connected Wi‑Fi
 * network. After each switch it sends one broadcast and drains the main looper before asserting.
 */
package com.normerex.baiyun.helper;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;

import org.robolectric.RuntimeEnvironment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ConnectionHelperTest {
    /**
     * onEvent fills this in delivery order, so index 0 answers the first broadcast and index 1 the
     * second.
     */
    private final List<EventBusHelper> events = new ArrayList<>();

    @Subscribe
    public void onEvent(EventBusHelper event) {
        events.add(event);
    }

    @Test
    public void networkChangePostsIsConnect() {
        Context app = RuntimeEnvironment.getApplication();
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        EventBus.getDefault().register(this);
        ConnectionHelper.getInstance().registerReceiver();
        try {
            shadowOf(cm).setActiveNetworkInfo(null);
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            // Broadcasts reach the receiver only when the main looper runs, so without this idle
            // neither the toast nor the event would exist yet.
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("The current network is abnormal.", ShadowToast.getTextOfLatestToast());
            assertEquals(ConnectionHelper.IS_CONNECT, events.get(0).getSign());
            // With no active network the event carries an empty bundle instead of a false flag;
            // the second event carries IS_CONNECT set to true.
            assertTrue(events.get(0).getBundle().isEmpty());

            shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                    ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
            app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals(2, events.size());
            assertTrue(events.get(1).getBundle().getBoolean(ConnectionHelper.IS_CONNECT));
        } finally {
            // The helper and the bus both come from getInstance/getDefault and outlive this test,
            // so the receiver and the subscription are removed even when an assertion fails.
            ConnectionHelper.getInstance().unRegisterReceiver();
            EventBus.getDefault().unregister(this);
        }
    }
}
