/*
 * Calls the Retrofit API from RetrofitClient.api against StandInServer, which startServer starts
 * and publishes through IpManager.SERVER_PROPERTY. Each test body runs inside runBlocking, so the
 * calls run in order. stopServer also clears the app token and session id in UserSession, which
 * later requests send. json turns key/value pairs into a JSON request body with Gson.
 * errorBroadcasts selects the error broadcasts the app has sent, which HandleErrorInterceptor
 * produces for error answers.
 */
package com.normerex.baiyun.net

import android.os.Looper
import com.google.gson.Gson
import com.normerex.baiyun.entity.PasswordExpiredEvent
import com.normerex.baiyun.server.StandInServer
import com.normerex.baiyun.utils.LiveDataBus
import com.normerex.baiyun.utils.UserSession
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.Protocol
import okhttp3.Request
import okhttp3.RequestBody.Companion.toRequestBody
import okhttp3.Response
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertSame
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** The Retrofit Api as the app builds it (RetrofitClient), against the server stand-in. */
@RunWith(RobolectricTestRunner::class)
class ApiTest {
    /**
     * Written as a getter, so each use reads RetrofitClient.api again instead of keeping one
     * instance captured when the test is built.
     */
    private val api get() = RetrofitClient.api

    @Before
    fun startServer() {
        System.setProperty(IpManager.SERVER_PROPERTY, StandInServer.start(0))
    }

    @After
    fun stopServer() {
        StandInServer.stop()
        System.clearProperty(IpManager.SERVER_PROPERTY)
        // The token and session id are shared state, so clearing them keeps a login in one test
        // out of the next.
        UserSession.setAppToken("")
        UserSession.setAppSessionID("")
    }

    private fun json(vararg pairs: Pair<String, Any>) =
        Gson().toJson(mapOf(*pairs)).toRequestBody("application/json".toMediaType())

    private fun errorBroadcasts() =
        shadowOf(RuntimeEnvironment.getApplication()).broadcastIntents.filter { it.action == "com.your.package.ERROR" }

    @Test
    fun loginThenAccountData() = runBlocking {
        assertTrue(api.checkUserName("lisi", "5").result)
        assertEquals("200", api.sendSmsPass(hashMapOf("phone" to "13800000001", "dCid" to "", "sourceCode" to "5")).code)
        // Before a token is set, the order call answers "100" instead of data.
        assertEquals("100", api.getAccOrder(json()).code)

        val login = api.accountLogin(json("userLoginId" to "zhangsan", "password" to "pass1001", "cid" to "BY001", "sourceCode" to "5"))
        assertEquals("200", login.code)
        assertEquals("张三", login.result.user_info.name)
        // Requests after this carry the token, and the session id the server answers with is the
        // token itself.
        UserSession.setAppToken(login.result.app_token)
        assertEquals(login.result.app_token, api.appGetSessionId(json()).result.sessionId)

        val orders = api.getAccOrder(json()).result
        assertEquals(listOf(0, 2, 6), orders.map { it.type })
        assertEquals(listOf("张三"), orders[0].names)
        assertTrue(api.getProduct(json()).result.tourism)
        assertEquals(2, api.getServerTel(json()).result.size)
        assertEquals(2, api.messageList(json()).result.list.size)
        // Reading message M1 drops the unread count from 1 to 0, so read state persists between
        // calls.
        assertEquals(1, api.unreadNumMessage(json()).result)
        assertTrue(api.messageRead(json("id" to "M1")).result)
        assertEquals(0, api.unreadNumMessage(json()).result)
    }

    @Test
    fun publicDataAndBinding() = runBlocking {
        assertEquals("/h5-phone/#/forgetPassword", api.getUrlConfig(json()).result.forgetPassword)
        assertEquals(listOf("白云商旅"), api.getBanner(json()).result.map { it.title })
        assertEquals(1, api.getAdvertiseList(json("cid" to "BY002")).result.count { it.title == "火车票预订" })
        val bound = api.binding(hashMapOf("type" to "webchat", "openid" to "wx-new", "username" to "13800000001", "password" to "pass1001", "cid" to ""))
        assertEquals("A1001", bound.result.user_info.aid)
        // A second binding with only the same openid returns the account bound above; an openid
        // that was never bound answers "102".
        assertEquals("A1001", api.binding(hashMapOf("openid" to "wx-new")).result.user_info.aid)
        assertEquals("102", api.binding(hashMapOf("openid" to "wx-other")).code)
    }

    @Test
    fun errorAnswersPostEventsAndBroadcasts() = runBlocking {
        assertEquals("200", api.accountLogin(json("userLoginId" to "zhangsan", "password" to "pass1001")).code)
        // A successful answer sends no error broadcast.
        assertEquals(0, errorBroadcasts().size)

        assertEquals("300", api.accountLogin(json("userLoginId" to "zhangsan", "password" to "bad")).code)
        val error = errorBroadcasts().single()
        assertEquals("300", error.getStringExtra("code"))
        assertEquals("用户名或密码错误", error.getStringExtra("message"))

        // CODEC102 posts a PasswordExpiredEvent under PASSWORD_EXPIRED on LiveDataBus, and the
        // main looper is idled so the posted value is in place before it is read. The broadcast
        // count stays at 1, so this code sends no broadcast.
        assertEquals("CODEC102", api.accountLogin(json("userLoginId" to "wangwu", "password" to "old1003")).code)
        shadowOf(Looper.getMainLooper()).idle()
        val expired = LiveDataBus.get().with("PASSWORD_EXPIRED", PasswordExpiredEvent::class.java).value!!
        assertEquals("A1003", expired.resetPasswordIdentity)
        assertEquals("13800000003", expired.resetPhoneNo)
        assertEquals(1, errorBroadcasts().size)

        val page = Response.Builder().request(Request.Builder().url("http://localhost/").build())
            .protocol(Protocol.HTTP_1_1).code(200).message("OK").build()
        // The interceptor returns the same response in both cases. A body that is not JSON sends
        // no broadcast, while a JSON body with a message sends one that carries that message.
        assertSame(page, HandleErrorInterceptor().intercept(page, "http://localhost/", "<html></html>"))
        assertEquals(1, errorBroadcasts().size)
        assertSame(page, HandleErrorInterceptor().intercept(page, "http://localhost/", "{\"message\":\"维护中\"}"))
        assertEquals("维护中", errorBroadcasts()[1].getStringExtra("message"))
    }
}
