/*
 * Hosts LoginAccountFragment in LoginActivity's flContent against a server from startServer and
 * drives its form through the login helper, which only fills the fields and clicks; each test then
 * waits for a toast or the next started activity. setUp marks the agreement accepted before the
 * activity is built, so only the agreement test meets its dialog. setUp also waits until
 * MMKVManager holds a URL config before any test begins. The checks cover empty fields, an account
 * under two companies, a wrong password, the code and eye toggles, and the forget and reset
 * password pages.
 */
package com.normerex.baiyun.ui.login

import android.content.DialogInterface
import android.text.method.HideReturnsTransformationMethod
import android.text.method.PasswordTransformationMethod
import android.view.View
import androidx.appcompat.app.AlertDialog
import com.normerex.baiyun.common.MMKVManager
import com.normerex.baiyun.databinding.FragmentLoginAccountBinding
import com.normerex.baiyun.server.StandInServer
import com.normerex.baiyun.ui.main.MainActivity
import com.normerex.baiyun.web.WebViewDetailActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class LoginAccountFragmentTest {
    private lateinit var server: String
    private lateinit var activity: LoginActivity
    private lateinit var b: FragmentLoginAccountBinding

    @Before
    fun setUp() {
        server = startServer()
        // Set before buildActivity, so the screen starts with the agreement already accepted.
        LoginActivity.isAgree().value = true
        activity = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
        // The cast fails if the container holds any other fragment.
        b = (activity.supportFragmentManager.findFragmentById(activity.mBinding.flContent.id) as LoginAccountFragment).mBinding
        waitFor { MMKVManager.getUrlConfig() != null }
    }

    @After
    fun tearDown() {
        StandInServer.stop()
    }

    private fun login(account: String, password: String) {
        b.accountET.setText(account)
        b.passwordET.setText(password)
        b.btnLogin.performClick()
    }

    private fun waitToast(text: String) = waitFor { ShadowToast.getTextOfLatestToast() == text }

    @Test
    fun agreementIsAskedBeforeLogin() {
        // Withdrawn here so that the login click raises the agreement dialog.
        LoginActivity.isAgree().value = false
        login("zhangsan", "pass1001")
        var dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick()
        waitFor { !dialog.isShowing }
        // Declining leaves the flag false, and the next click asks again.
        assertEquals(false, LoginActivity.isAgree().value)
        b.btnLogin.performClick()
        dialog = ShadowDialog.getLatestDialog() as AlertDialog
        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        waitFor { LoginActivity.isAgree().value == true }
        // Accepting sets the flag, but no login is stored.
        assertFalse(MMKVManager.isLoggedIn())
    }

    @Test
    fun emptyFieldsStopWithAToast() {
        login("", "pass1001")
        // Checked without waiting: the empty-field toasts come before any request.
        assertEquals("请输入用户名/手机号/邮箱/员工编号进行登录", ShadowToast.getTextOfLatestToast())
        login("zhangsan", "")
        assertEquals("请输入密码", ShadowToast.getTextOfLatestToast())
    }

    @Test
    fun accountUnderTwoCompaniesNeedsTheCustomerCode() {
        login("lisi", "pass1002")
        waitToast("您输入的账号存在于多个公司编号内,请输入您要登录的客户编号")
        // The reply opens the customer-code field and relabels the toggle.
        assertEquals(View.VISIBLE, b.codeET.visibility)
        assertEquals("收起客户编号", b.tvPut.text.toString())
        b.btnLogin.performClick()
        // Also checked at once: an empty code is refused before any request.
        assertEquals("请输入客户编号", ShadowToast.getTextOfLatestToast())
        b.codeET.setText("BY001")
        b.btnLogin.performClick()
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(activity.isFinishing)
        assertEquals("财务部", MMKVManager.getUserInfo()!!.user_info.dept_name)
    }

    @Test
    fun wrongPasswordShowsTheServersMessageAndStays() {
        login("zhangsan", "nope")
        waitToast("用户名或密码错误")
        assertFalse(activity.isFinishing)
        assertFalse(MMKVManager.isLoggedIn())
        login("zhangsan", "pass1001")
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(MMKVManager.isLoggedIn())
    }

    @Test
    fun codeToggleAndPasswordEye() {
        b.tvPut.performClick()
        assertEquals(View.VISIBLE, b.codeET.visibility)
        assertEquals("收起客户编号", b.tvPut.text.toString())
        b.tvPut.performClick()
        assertEquals(View.GONE, b.codeET.visibility)
        assertEquals("指定客户编号", b.tvPut.text.toString())
        b.passwordET.setText("secret")
        // The eye shows only while the password has text, and each click flips between shown and
        // hidden characters.
        assertEquals(View.VISIBLE, b.cbLoginPasswordEyes.visibility)
        b.cbLoginPasswordEyes.performClick()
        assertTrue(b.passwordET.transformationMethod is HideReturnsTransformationMethod)
        b.cbLoginPasswordEyes.performClick()
        assertTrue(b.passwordET.transformationMethod is PasswordTransformationMethod)
        b.passwordET.setText("")
        assertEquals(View.GONE, b.cbLoginPasswordEyes.visibility)
    }

    @Test
    fun forgetAndExpiredPasswordOpenTheirPages() {
        b.tvforget.performClick()
        var web = nextStarted()
        assertEquals(WebViewDetailActivity::class.java.name, web.component!!.className)
        assertEquals("$server/h5-phone/#/forgetPassword", web.getStringExtra("url"))
        // This account's old password leads to the reset page, with its identity and phone in the
        // query, and no login is stored.
        login("wangwu", "old1003")
        web = nextStarted()
        assertEquals(
            "$server/h5-phone/#/resetPassword?resetPasswordIdentity=A1003&phoneNo=13800000003",
            web.getStringExtra("url")
        )
        assertFalse(MMKVManager.isLoggedIn())
    }
}
