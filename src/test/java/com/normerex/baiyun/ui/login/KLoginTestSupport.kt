package com.normerex.baiyun.ui.login

import android.content.Intent
import android.os.Looper
import com.normerex.baiyun.net.IpManager
import com.normerex.baiyun.server.StandInServer
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf

/** Starts a fresh server stand-in and points the app at it; returns its base URL. */
fun startServer(): String = StandInServer.start(0).also { System.setProperty(IpManager.SERVER_PROPERTY, it) }

/** Runs the main looper until [done] holds (answers from the server arrive on other threads). */
fun waitFor(done: () -> Boolean) {
    val end = System.currentTimeMillis() + 10_000
    while (true) {
        shadowOf(Looper.getMainLooper()).idle()
        if (done()) return
        check(System.currentTimeMillis() < end) { "timed out" }
        Thread.sleep(20)
    }
}

/** Waits for the next activity started in the app and returns its intent. */
fun nextStarted(): Intent {
    var intent: Intent? = null
    waitFor {
        intent = shadowOf(RuntimeEnvironment.getApplication()).nextStartedActivity
        intent != null
    }
    return intent!!
}
