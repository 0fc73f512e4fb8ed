/*
 * Drives the personal screen and the settings screen in Robolectric against a local server that is
 * started before each test and stopped after it, using the login, started, layout and texts
 * helpers from JHomeTestSupport. The header, the first list row and the settings row must each
 * start a web or settings screen whose url carries the current session id. Logging out must clear
 * the account's login flag and finish the screen.
 */
package com.normerex.baiyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.normerex.baiyun.R;
import com.normerex.baiyun.utils.AccountManager;
import com.normerex.baiyun.utils.MenuCacheUtil;
import com.normerex.baiyun.utils.UserSession;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class PersonalActivityTest extends JHomeTestSupport {

    @Before
    public void setUp() {
        startServer();
        MenuCacheUtil.initAPIMenu();
    }

    @After
    public void tearDown() {
        stopServer();
    }

    @Test
    public void showsTheUserAndOpensEditRowsHelplineSettingsAndLogsOut() {
        login("", "zhangsan", "pass1001");
        // Captured right after login, so every URL check below compares against the session id
        // that this login produced; the first row's URL is checked only for this suffix.
        String token = "session_id=" + UserSession.getAppSessionID();
        PersonalActivity a = Robolectric.buildActivity(PersonalActivity.class).setup().get();
        assertEquals("张三", a.musername.getText().toString());
        assertEquals("行政部", a.muser_dept.getText().toString());

        a.mloginHeader.performClick();
        assertEquals("https://openh5api.airline.example/h5-phone/#/personal/personaldata?" + token,
                started(a, WebViewDetailActivity.class).getStringExtra("url"));

        // List rows exist only after a layout pass, so texts(...) and getChildAt(0) would find no
        // rows without it.
        layout(a);
        assertEquals("我的订单", texts(a.mRecyclerview).get(0));
        a.mRecyclerview.getChildAt(0).performClick();
        assertTrue(started(a, WebViewDetailActivity.class).getStringExtra("url").endsWith("?" + token));

        a.findViewById(R.id.set6).performClick();
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(popup.isShowing());
        popup.dismiss();
        // Dismissing the popup must bring the window alpha back to 1.0, within a tolerance of
        // 0.001.
        assertEquals(1f, a.getWindow().getAttributes().alpha, 0.001f);

        a.findViewById(R.id.set7).performClick();
        started(a, SettingActivity.class);

        a.findViewById(R.id.login_btn).performClick();
        // The log-out button both clears the account's login flag and finishes the screen.
        assertFalse(AccountManager.getInstance().getLoginStatus());
        assertTrue(a.isFinishing());
    }

    @Test
    public void settingPageOpensChangePasswordAndGoesBack() {
        login("", "zhangsan", "pass1001");
        SettingActivity a = Robolectric.buildActivity(SettingActivity.class).setup().get();
        a.findViewById(R.id.setting_update_pass).performClick();
        // Unlike the personal-data URL, this one has session_id alone after the '?' and is built
        // from the same session id.
        assertEquals("https://openh5api.airline.example/h5-phone/#/personal/resetpassword?session_id="
                        + UserSession.getAppSessionID(),
                started(a, WebViewDetailActivity.class).getStringExtra("url"));
        a.findViewById(R.id.nav_back).performClick();
        assertTrue(a.isFinishing());
    }
}
