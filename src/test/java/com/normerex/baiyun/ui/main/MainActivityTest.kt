/*
 * Checks how MainActivity starts depending on the stored login, with a server from startServer.
 * With no login it starts LoginActivity and finishes; with a user saved from the server's
 * accountLogin reply it stays open and shows HomeFragment in flContent.
 */
package com.normerex.baiyun.ui.main

import com.google.gson.Gson
import com.normerex.baiyun.common.MMKVManager
import com.normerex.baiyun.net.RetrofitClient
import com.normerex.baiyun.server.StandInServer
import com.normerex.baiyun.ui.home.HomeFragment
import com.normerex.baiyun.ui.login.LoginActivity
import com.normerex.baiyun.ui.login.nextStarted
import com.normerex.baiyun.ui.login.startServer
import kotlinx.coroutines.runBlocking
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody.Companion.toRequestBody
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class MainActivityTest {
    @Before
    fun setUp() {
        startServer()
    }

    @After
    fun tearDown() = StandInServer.stop()

    @Test
    fun withoutLoginOpensLoginAndFinishes() {
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        // nextStarted waits until the activity has started LoginActivity.
        assertEquals(LoginActivity::class.java.name, nextStarted().component!!.className)
        assertTrue(main.isFinishing)
    }

    @Test
    fun withStoredLoginShowsHome() {
        val body = Gson().toJson(mapOf("userLoginId" to "zhangsan", "password" to "pass1001"))
        // runBlocking because accountLogin suspends; its result is saved with saveLogin before the
        // activity is built, which is what keeps the activity open.
        val user = runBlocking {
            RetrofitClient.api.accountLogin(body.toRequestBody("application/json".toMediaType()))
        }.result
        MMKVManager.saveLogin(user)
        val main = Robolectric.buildActivity(MainActivity::class.java).setup().get()
        assertFalse(main.isFinishing)
        assertTrue(main.supportFragmentManager.findFragmentById(main.mBinding.flContent.id) is HomeFragment)
    }
}
