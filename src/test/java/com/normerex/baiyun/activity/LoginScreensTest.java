/*
 * Robolectric tests of the login flows in LoginActivity and its two tab fragments,
 * BindAccountActivity, FindPwdActivity and NewLoginActivity, each run against a StandInServer
 * whose address goes into OkMachine's server property. Answers come back through the main looper,
 * so await and awaitToast idle it in a loop until a condition holds or a toast appears.
 * ShadowToast.reset before a tap keeps an older toast from ending the wait early.
 * StandInServer.smsCode reads the code sent to a phone, which lets the SMS and password reset
 * tests finish a login. The ShareSDK platforms are scripted with answerSignedIn and reset to null
 * in stopServer.
 */
package com.normerex.baiyun.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import cn.sharesdk.framework.ShareSDK;
import cn.sharesdk.tencent.qq.QQ;
import cn.sharesdk.wechat.friends.Wechat;

import com.genialzbl.okhttpthirdly.machine.OkMachine;
import com.normerex.baiyun.R;
import com.normerex.baiyun.fragment.LoginByMobileFragment;
import com.normerex.baiyun.fragment.LoginByUserFragment;
import com.normerex.baiyun.server.StandInServer;
import com.normerex.baiyun.utils.AccountManager;

import net.lucode.hackware.magicindicator.MagicIndicator;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

/** The older login screens against the server stand-in. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest {

    @Before
    public void startServer() {
        System.setProperty(OkMachine.SERVER_PROPERTY, StandInServer.start(0));
    }

    @After
    public void stopServer() {
        // Resetting both platforms to null keeps a signed-in answer from one test out of the next.
        ShareSDK.getPlatform(QQ.NAME).answerSignedIn(null);
        ShareSDK.getPlatform(Wechat.NAME).answerSignedIn(null);
        StandInServer.stop();
        System.clearProperty(OkMachine.SERVER_PROPERTY);
    }

    /** Runs the main looper until {@code done}: the server's answers come back on it. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Fails with "no answer in time" once 10 s pass without done. Sleeping and idling
        // alternate, so background answers can be posted and then run.
        long end = System.currentTimeMillis() + 10_000;
        while (!done.getAsBoolean()) {
            assertTrue("no answer in time", System.currentTimeMillis() < end);
            Thread.sleep(20);
            ShadowLooper.idleMainLooper();
        }
    }

    /**
     * Relies on the caller having called ShadowToast.reset first; otherwise a toast from an
     * earlier step satisfies it at once.
     */
    private static void awaitToast() throws InterruptedException {
        await(() -> ShadowToast.getLatestToast() != null);
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    /**
     * setup runs create through resume, so the default account tab is already shown when this
     * returns.
     */
    private static LoginActivity loginScreen() {
        return Robolectric.buildActivity(LoginActivity.class).setup().get();
    }

    /**
     * Clicks the mobile tab header and idles the looper, so the fragment transaction is done
     * before the caller reads shown().
     */
    private static LoginActivity mobileTab() {
        LoginActivity a = loginScreen();
        a.findViewById(R.id.m_rl_follow).performClick();
        ShadowLooper.idleMainLooper();
        return a;
    }

    /**
     * Returns the single fragment that is not hidden and fails if a second one is found; returns
     * null if every fragment is hidden.
     */
    private static Fragment shown(LoginActivity a) {
        Fragment shown = null;
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (!f.isHidden()) {
                assertNull("one tab shown", shown);
                shown = f;
            }
        }
        return shown;
    }

    /**
     * Text size of the first child of a tab header; the selected tab's title is the larger one.
     */
    private static float textSize(Activity a, int tab) {
        return ((TextView) ((ViewGroup) a.findViewById(tab)).getChildAt(0)).getTextSize();
    }

    /**
     * Takes the next started intent and checks that it opens HomeActivity2 with
     * FLAG_ACTIVITY_CLEAR_TOP set, and that AccountManager now reports a login.
     */
    private static void assertHome(Activity a) {
        Intent home = shadowOf(a).getNextStartedActivity();
        assertEquals(HomeActivity2.class.getName(), home.getComponent().getClassName());
        assertTrue((home.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
        assertTrue(AccountManager.getInstance().getLoginStatus());
    }

    @Test
    public void tabsStartOnAccountAndSwitchOnce() {
        LoginActivity a = loginScreen();
        assertTrue(shown(a) instanceof LoginByUserFragment);
        assertTrue(a.findViewById(R.id.m_rl_new).isSelected());

        a.findViewById(R.id.m_rl_follow).performClick();
        ShadowLooper.idleMainLooper();
        Fragment mobile = shown(a);
        assertTrue(mobile instanceof LoginByMobileFragment);
        assertTrue(textSize(a, R.id.m_rl_follow) > textSize(a, R.id.m_rl_new));

        a.findViewById(R.id.m_rl_follow).performClick(); // the shown tab: nothing changes
        ShadowLooper.idleMainLooper();
        assertSame(mobile, shown(a));
        a.findViewById(R.id.m_rl_new).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(shown(a) instanceof LoginByUserFragment);
        assertTrue(textSize(a, R.id.m_rl_new) > textSize(a, R.id.m_rl_follow));
        // Switching back adds no third fragment, and the mobile tab stays added but hidden, so the
        // tabs are shown and hidden rather than replaced.
        assertEquals(2, a.getSupportFragmentManager().getFragments().size());
        assertTrue(mobile.isAdded() && mobile.isHidden());
    }

    @Test
    public void accountLoginOpensHome() throws Exception {
        LoginActivity a = loginScreen();
        type(a, R.id.username, "zhangsan");
        type(a, R.id.upwd, "pass1001");
        // With the agreement box unchecked, the agreement toast appears at once without a request,
        // so no await is needed.
        a.findViewById(R.id.login_btn).performClick();
        assertEquals(a.getString(R.string.user_enroll_agreement_approve), ShadowToast.getTextOfLatestToast());

        ((CheckBox) a.findViewById(R.id.cb_enroll_agreement)).setChecked(true);
        // A wrong password gets the server's error toast and leaves the user logged out.
        type(a, R.id.upwd, "wrong");
        ShadowToast.reset();
        a.findViewById(R.id.login_btn).performClick();
        awaitToast();
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertFalse(AccountManager.getInstance().getLoginStatus());

        type(a, R.id.upwd, "pass1001");
        ShadowToast.reset();
        a.findViewById(R.id.login_btn).performClick();
        awaitToast();
        assertHome(a);
    }

    @Test
    public void smsLoginSendsCodeThenOpensHome() throws Exception {
        LoginActivity a = mobileTab();
        View tab = shown(a).getView();
        EditText phone = tab.findViewById(R.id.username);
        TextView send = tab.findViewById(R.id.sendandcheck);

        // Ten digits fail the phone check on the screen before any request is sent.
        phone.setText("1380000000");
        send.performClick();
        assertEquals("手机号输入错误请重新输入", ShadowToast.getTextOfLatestToast());

        // a phone under two companies opens the customer-code row and sends nothing
        phone.setText("13800000002");
        ShadowToast.reset();
        send.performClick();
        awaitToast();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.cidLine).getVisibility());
        // No code is stored for this phone, so no SMS was sent.
        assertNull(StandInServer.smsCode("13800000002"));

        // change_cid_status hides the customer-code row again.
        tab.findViewById(R.id.change_cid_status).performClick();
        assertEquals(View.GONE, tab.findViewById(R.id.cidLine).getVisibility());

        // a failed login while no countdown runs gives the send button back
        phone.setText("13800000001");
        ((EditText) tab.findViewById(R.id.upwd)).setText("000000");
        ((CheckBox) tab.findViewById(R.id.cb_enroll_agreement)).setChecked(true);
        ShadowToast.reset();
        // This login fails with the code 000000, and send stays clickable afterwards.
        tab.findViewById(R.id.login_btn).performClick();
        awaitToast();
        assertTrue(send.isClickable());

        phone.setText("13800000001");
        send.performClick();
        // Waits both for the code to be stored and for the send button to become unclickable,
        // which is when the countdown has started.
        await(() -> StandInServer.smsCode("13800000001") != null && !send.isClickable());
        ((EditText) tab.findViewById(R.id.upwd)).setText(StandInServer.smsCode("13800000001"));
        ((CheckBox) tab.findViewById(R.id.cb_enroll_agreement)).setChecked(true);
        ShadowToast.reset();
        tab.findViewById(R.id.login_btn).performClick();
        awaitToast();
        // The code read back from StandInServer logs the phone in.
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertHome(a);
    }

    @Test
    public void smsTabLinksOpenPages() {
        LoginActivity a = mobileTab();
        View tab = shown(a).getView();
        TextView tip = tab.findViewById(R.id.PrivateTextView);
        Spanned text = (Spanned) tip.getText();
        ClickableSpan[] links = text.getSpans(0, text.length(), ClickableSpan.class);
        assertEquals(2, links.length);
        // The second span of the privacy tip opens WebViewDetailActivity with a URL ending in
        // /privacy.
        links[1].onClick(tip);
        Intent page = shadowOf(a).getNextStartedActivity();
        assertEquals(WebViewDetailActivity.class.getName(), page.getComponent().getClassName());
        assertTrue(page.getStringExtra("url").endsWith("/privacy"));

        tab.findViewById(R.id.find_pwd).performClick();
        assertEquals(FindPwdActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void thirdLoginSignsInOrBinds() throws Exception {
        LoginActivity a = mobileTab();
        View tab = shown(a).getView();
        ((CheckBox) tab.findViewById(R.id.cb_enroll_agreement)).setChecked(true);

        // the stand-in answers not signed in: the progress goes away, nobody is logged in
        tab.findViewById(R.id.third_login_btn).performClick();
        // With no signed-in answer scripted, the form becomes visible again and nobody is logged
        // in.
        ShadowLooper.idleMainLooper();
        assertEquals(View.VISIBLE, tab.findViewById(R.id.login_form).getVisibility());
        assertFalse(AccountManager.getInstance().getLoginStatus());

        // an unknown QQ user is sent to bind an account, from the fragment
        Map<String, String> qq = new HashMap<>();
        qq.put("userID", "qq-new-user");
        qq.put("nickname", "新用户");
        ShareSDK.getPlatform(QQ.NAME).answerSignedIn(qq);
        tab.findViewById(R.id.third_login_btn).performClick();
        // The bind screen is started for a result, so the test peeks the for-result queue until it
        // fills. It then replies with resultCode_Login_success, as BindAccountActivity does on
        // success, and the fragment reacts with the success toast and HomeActivity2.
        await(() -> shadowOf(a).peekNextStartedActivityForResult() != null);
        Intent bind = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(BindAccountActivity.class.getName(), bind.getComponent().getClassName());
        assertEquals("qq-new-user", bind.getStringExtra("openid"));
        assertEquals("qq", bind.getStringExtra("loginType"));
        shadowOf(a).receiveResult(bind, LoginByMobileFragment.resultCode_Login_success, null);
        ShadowLooper.idleMainLooper();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertEquals(HomeActivity2.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        // a WeChat user already bound logs in at once
        Map<String, String> wx = new HashMap<>();
        wx.put("unionid", "wx-openid-zhangsan");
        ShareSDK.getPlatform(Wechat.NAME).answerSignedIn(wx);
        ShadowToast.reset();
        // The second button uses the WeChat answer; its unionid is already bound on the server, so
        // login finishes without the bind screen.
        tab.findViewById(R.id.third_login_btn2).performClick();
        awaitToast();
        assertHome(a);
    }

    @Test
    public void bindAccountLogsInAndReturns200() throws Exception {
        Intent start = new Intent().putExtra("openid", "qq-new-user").putExtra("loginType", "qq")
                .putExtra("userName", "新用户").putExtra("userIcon", "");
        BindAccountActivity a = Robolectric.buildActivity(BindAccountActivity.class, start).setup().get();
        type(a, R.id.username, "lisi");
        type(a, R.id.upwd, "pass1002");
        // Without a customer number the bind is refused with a toast, and the screen stays open.
        a.findViewById(R.id.bind_btn).performClick();
        awaitToast();
        assertEquals("请输入客户编号", ShadowToast.getTextOfLatestToast());
        assertFalse(a.isFinishing());

        type(a, R.id.cid, "BY001");
        a.findViewById(R.id.bind_btn).performClick();
        // On success the screen finishes itself with resultCode_Login_success, the code
        // thirdLoginSignsInOrBinds sends back by hand, and the account is logged in.
        await(a::isFinishing);
        assertEquals(LoginByMobileFragment.resultCode_Login_success, shadowOf(a).getResultCode());
        assertTrue(AccountManager.getInstance().getLoginStatus());
    }

    @Test
    public void findPwdShowsTheAnswer() throws Exception {
        FindPwdActivity a = Robolectric.buildActivity(FindPwdActivity.class).setup().get();
        TextView answer = a.findViewById(R.id.result_text);
        type(a, R.id.cid, "BY002");
        type(a, R.id.username, "zhangsan");
        a.findViewById(R.id.submit_btn).performClick();
        // The answer is read once result_text is non-empty; clearing the field before the second
        // submit lets the wait see the new answer.
        await(() -> answer.length() > 0);
        assertEquals("账号不存在或需要客户编号", answer.getText().toString());

        type(a, R.id.cid, "BY001");
        answer.setText("");
        a.findViewById(R.id.submit_btn).performClick();
        await(() -> answer.length() > 0);
        assertEquals("密码已重置", answer.getText().toString());

        // the new password reaches zhangsan's phone; the old one no longer logs in
        String password = StandInServer.smsCode("13800000001");
        LoginActivity login = loginScreen();
        type(login, R.id.username, "zhangsan");
        type(login, R.id.upwd, "pass1001");
        ((CheckBox) login.findViewById(R.id.cb_enroll_agreement)).setChecked(true);
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        awaitToast();
        // After the reset, the old password is refused and the one taken from the SMS logs in.
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        type(login, R.id.upwd, password);
        ShadowToast.reset();
        login.findViewById(R.id.login_btn).performClick();
        awaitToast();
        assertHome(login);
    }

    @Test
    public void newLoginStripSwitchesTheTwoLoginPages() throws Exception {
        NewLoginActivity a = Robolectric.buildActivity(NewLoginActivity.class).setup().get();
        // Idled once so that the pager and the indicator strip finish building their pages.
        ShadowLooper.idleMainLooper();
        // The tab header row of LoginActivity exists in this layout but is hidden here.
        assertEquals(View.GONE, ((View) a.findViewById(R.id.m_rl_new).getParent()).getVisibility());
        ViewPager pager = a.findViewById(R.id.login_view_pager);
        MagicIndicator strip = a.findViewById(R.id.magic_indicator);
        TextView first = findText(strip, "登录1");
        TextView second = findText(strip, "登录2");
        // The selected strip title is black and the other is grey; clicking the second title swaps
        // the colours.
        assertEquals(Color.BLACK, first.getCurrentTextColor());
        assertEquals(0, pager.getCurrentItem());
        // page() finds each login page by fragment class, not by pager position.
        View account = page(a, LoginByUserFragment.class);
        ((EditText) account.findViewById(R.id.username)).setText("zhangsan");
        ((EditText) account.findViewById(R.id.upwd)).setText("pass1001");
        ((CheckBox) account.findViewById(R.id.cb_enroll_agreement)).setChecked(true);
        account.findViewById(R.id.login_btn).performClick();
        awaitToast();
        assertHome(a);

        second.performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(1, pager.getCurrentItem());
        assertEquals(Color.BLACK, second.getCurrentTextColor());
        assertEquals(Color.GRAY, first.getCurrentTextColor());
        View sms = page(a, LoginByMobileFragment.class);
        ((EditText) sms.findViewById(R.id.username)).setText("13800000001");
        sms.findViewById(R.id.sendandcheck).performClick();
        await(() -> StandInServer.smsCode("13800000001") != null);
        ((EditText) sms.findViewById(R.id.upwd)).setText(StandInServer.smsCode("13800000001"));
        ((CheckBox) sms.findViewById(R.id.cb_enroll_agreement)).setChecked(true);
        ShadowToast.reset();
        sms.findViewById(R.id.login_btn).performClick();
        awaitToast();
        assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
        assertHome(a);
    }

    /** The view of the pager's page that {@code type} shows. */
    private static View page(NewLoginActivity a, Class<? extends Fragment> type) {
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(f)) {
                return f.getView();
            }
        }
        throw new AssertionError("no page " + type.getSimpleName());
    }

    /**
     * Depth-first search for the first TextView whose text equals text; contentEquals compares by
     * content, so spanned text also matches, and the result is null when nothing matches.
     */
    private static TextView findText(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
            return (TextView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                TextView found = findText(((ViewGroup) v).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
