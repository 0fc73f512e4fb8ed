/*
 * Sets up process-wide state when the application starts. It stores the application context and an
 * app-wide view model in companion fields, starts MMKV, the push database helper and two payment
 * SDKs, and runs initialize() only when AppSPCommonUtil reports this is not the first open. A
 * lifecycle callback counts started activities to spot a return from the background.
 */
package com.normerex.baiyun.base

import android.app.Activity
import android.content.Context
import android.os.Bundle
import cn.jpush.android.api.JPushInterface
import com.normerex.baiyun.common.LiveBus
import com.normerex.baiyun.common.MMKVManager
import com.normerex.baiyun.utils.AppSPCommonUtil
import com.normerex.baiyun.utils.CrashHandler
import com.normerex.baiyun.utils.LiveDataBus
import com.normerex.baiyun.utils.LogUtil
import com.normerex.baiyun.utils.PushDBUtil
import com.caldemex.sdk.minipay.api.MNApi
import com.caldemex.zsppay_lib.ZSPPayApi
import com.orhanobut.logger.AndroidLogAdapter
import com.orhanobut.logger.Logger
import com.tencent.bugly.crashreport.CrashReport
import com.tencent.mmkv.MMKV
import kotlin.properties.Delegates

class App : BaseApp() {

    override fun onCreate() {
        super.onCreate()
        // Set before initialize() runs, because setJpushAlias reads appContext.
        appContext = applicationContext
        appViewModel = getAppViewModelProvider().get(AppViewModel::class.java)
        MMKV.initialize(this)
        mPushDBUtil = PushDBUtil(this)
        MNApi.INSTANCE.init(this, U.WXAPPID)
        ZSPPayApi.INSTANCE.init(this)
        // On a first open, onCreate sets up no logger, crash handler, config or push alias.
        if (!AppSPCommonUtil.isFirstOpenApp()) {
            initialize()
        }

        // Coming back to the foreground (not the first start) posts LiveBus.APPRESUME.
        registerActivityLifecycleCallbacks(object : ActivityLifecycleCallbacks {
            // Activities that are started and not yet stopped.
            var started = 0
            var shownBefore = false
            override fun onActivityStarted(activity: Activity) {
                // Example: on the first launch, started goes 0 to 1 but shownBefore is false, so
                // nothing is posted. Moving between screens starts the new activity before the old
                // one stops (1, 2, 1), so nothing is posted. Leaving the app drops the count to 0,
                // and the next start posts true.
                if (started++ == 0 && shownBefore) LiveDataBus.get().with(LiveBus.APPRESUME).postValue(true)
                shownBefore = true
            }
            override fun onActivityStopped(activity: Activity) { started-- }
            override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {}
            override fun onActivityResumed(activity: Activity) {}
            override fun onActivityPaused(activity: Activity) {}
            override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}
            override fun onActivityDestroyed(activity: Activity) {}
        })
    }

    fun initialize() {
        Logger.addLogAdapter(AndroidLogAdapter())
        CrashHandler.getInstance().init(applicationContext)
        LogUtil.isDebug(false)
        Config.initConfig()
        setJpushAlias()
        CrashReport.initCrashReport(applicationContext, "YOUR_BUGLY_APP_ID", false)

    }

    /**
     * 设置极光推送别名
     */
    fun setJpushAlias() {
        if (MMKVManager.isLoggedIn()) {
            try {
                val user = MMKVManager.getUserInfo()
                // A null user throws here, and the catch below swallows it, so the alias is simply
                // not set.
                val aid = user!!.user_info.aid
                JPushInterface.setAlias(appContext, 0, aid)
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
    }

    companion object {
        /**
         * Delegates.notNull makes a read before onCreate assigns it throw IllegalStateException.
         */
        @JvmStatic
        var appContext: Context by Delegates.notNull()
        lateinit var appViewModel: AppViewModel
    }
}
