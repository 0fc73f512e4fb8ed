/*
 * Opens BindActivity with the openId and nickname extras against a server from startServer, then
 * drives its account form. A wrong password keeps the screen open and shows the server's toast.
 * The right password starts MainActivity, finishes the screen and saves the user in MMKVManager,
 * and the left icon simply closes it.
 */
package com.normerex.baiyun.ui.login

import android.content.Intent
import com.normerex.baiyun.common.MMKVManager
import com.normerex.baiyun.databinding.ActivityBindBinding
import com.normerex.baiyun.server.StandInServer
import com.normerex.baiyun.ui.main.MainActivity
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.shadows.ShadowToast

@RunWith(RobolectricTestRunner::class)
class BindActivityTest {
    private lateinit var activity: BindActivity
    private lateinit var b: ActivityBindBinding

    @Before
    fun setUp() {
        startServer()
        val intent = Intent(RuntimeEnvironment.getApplication(), BindActivity::class.java)
            .putExtra("openId", "wx-openid-new").putExtra("nickname", "小李")
        // setup() runs create, start and resume, so the form is ready to fill.
        activity = Robolectric.buildActivity(BindActivity::class.java, intent).setup().get()
        b = activity.mBinding
    }

    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun bindingLogsInWithTheAccountAndOpensMain() {
        b.accountET.setText("zhangsan")
        b.passwordET.setText("wrong")
        b.btnLogin.performClick()
        // The reply arrives on another thread, so the test polls for the toast.
        waitFor { ShadowToast.getTextOfLatestToast() == "用户名或密码错误" }
        assertFalse(activity.isFinishing)
        b.passwordET.setText("pass1001")
        b.btnLogin.performClick()
        // nextStarted waits for the start itself, so no separate waitFor is needed.
        assertEquals(MainActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(activity.isFinishing)
        assertEquals("张三", MMKVManager.getUserInfo()!!.user_info.name)
    }

    @Test
    fun backCloses() {
        b.ivLeft.performClick()
        assertTrue(activity.isFinishing)
    }
}
