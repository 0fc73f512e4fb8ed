/*
 * Checks MenuCacheUtil.initAPIMenu in three steps. Right after the call, BaseApp.mAPIMenuBean
 * holds defaults with no air menu; after the server replies, the air menu is set; and a later call
 * with the server stopped still yields that air menu.
 */
package com.normerex.baiyun.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.normerex.baiyun.base.BaseApp;
import com.normerex.baiyun.net.IpManager;
import com.normerex.baiyun.server.StandInServer;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** MenuCacheUtil.initAPIMenu: a menu at once, then the server's, kept for the next start. */
@RunWith(RobolectricTestRunner.class)
public class MenuCacheUtilTest {

    @After
    public void stopServer() {
        StandInServer.stop();
        System.clearProperty(IpManager.SERVER_PROPERTY);
    }

    /**
     * Idles until the air menu appears or 10 000 ms pass; it asserts nothing, so a timeout shows
     * up in the next assertEquals.
     */
    private static void idleUntilServerMenu() {
        long end = System.currentTimeMillis() + 10000;
        while (BaseApp.mAPIMenuBean.getResult().getAirMenu() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
    }

    @Test
    public void defaultsAtOnceThenServerMenuStoredForNextStart() {
        System.setProperty(IpManager.SERVER_PROPERTY, StandInServer.start(0));
        // Nulled so initAPIMenu must build the bean again instead of keeping the earlier one.
        BaseApp.mAPIMenuBean = null;
        MenuCacheUtil.initAPIMenu();
        assertNull(BaseApp.mAPIMenuBean.getResult().getAirMenu());
        assertEquals("/h5-phone/#/personal/myTrips", BaseApp.mAPIMenuBean.getResult().getToMyTrips());
        idleUntilServerMenu();
        assertEquals("/h5-phone/#/air/index", BaseApp.mAPIMenuBean.getResult().getAirMenu());

        StandInServer.stop();
        BaseApp.mAPIMenuBean = null;
        // The server is down, so this air menu can only come from what the first run stored.
        MenuCacheUtil.initAPIMenu();
        assertEquals("/h5-phone/#/air/index", BaseApp.mAPIMenuBean.getResult().getAirMenu());
    }
}
