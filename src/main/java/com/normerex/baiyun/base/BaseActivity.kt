/*
 * Base for two kinds of screens, chosen by reflection on the direct superclass. Generic subclasses
 * get their ViewBinding inflated via its static inflate method, a view model from
 * ViewModelProvider started with start(), an immersive status bar, then initView and initDate. Raw
 * subclasses get a layout id, ButterKnife binding, optional EventBus registration, then initViews
 * and initData. Every screen pins the font scale to 1.0. While resumed, each screen listens for an
 * error broadcast that shows a toast.
 */
package com.normerex.baiyun.base

import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.content.pm.PackageManager
import android.content.res.Configuration
import android.graphics.Color
import android.os.Build
import android.os.Bundle
import android.os.PersistableBundle
import android.view.LayoutInflater
import androidx.appcompat.app.AppCompatActivity
import androidx.core.app.ActivityCompat
import androidx.core.content.ContextCompat
import androidx.core.view.WindowCompat
import androidx.lifecycle.ViewModelProvider
import androidx.viewbinding.ViewBinding
import butterknife.ButterKnife
import butterknife.Unbinder
import com.normerex.baiyun.common.MMKVManager
import com.normerex.baiyun.helper.EventBusHelper
import com.normerex.baiyun.ui.login.LoginActivity
import com.normerex.baiyun.utils.LogUtil
import com.normerex.baiyun.utils.ToastHelper
import com.gyf.immersionbar.ImmersionBar
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.lang.reflect.ParameterizedType

/**
 * Function:基类Activity
 */
abstract class BaseActivity<VM : BaseViewModel, VB : ViewBinding> : AppCompatActivity() {
    /**
     * Assigned only on the generic path; reading it in a classic screen throws
     * UninitializedPropertyAccessException.
     */
    lateinit var mViewModel: VM
    /** 视图绑定，在 onCreate 中通过反射调用 inflate 创建 */
    lateinit var mBinding: VB

    /**
     * 错误广播接收器
     */
    private val errorReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            // Both extras are read as strings, so a code sent as a number reads as null and falls
            // to the else branch.
            val msg = intent?.getStringExtra("message")
            val code = intent?.getStringExtra("code")
            LogUtil.d("$msg$code")
            if (msg == null) {
                return
            }
            if (code == "100") {
                ToastHelper.showToast(this@BaseActivity, msg)
                // Only code "100" together with this text clears the login data and replaces the
                // screen with LoginActivity; every other message just shows the toast.
                if (msg.contains("token已过期")) {
                    MMKVManager.clearLoginData()
                    startActivity(Intent(this@BaseActivity, LoginActivity::class.java))
                    finish()
                }
            } else {
                ToastHelper.showToast(this@BaseActivity, msg)

            }
        }
    }

    /**
     * Called only for activities using persistable state, and it adds nothing to the setup in the
     * one-argument onCreate.
     */
    override fun onCreate(savedInstanceState: Bundle?, persistentState: PersistableBundle?) {
        super.onCreate(savedInstanceState, persistentState)
    }

    // 不需要跟随系统字体大小
    override fun attachBaseContext(newBase: Context) {
        super.attachBaseContext(getConfigurationContext(newBase))
    }

    private fun getConfigurationContext(context: Context): Context {
        val configuration = context.resources.configuration
        // With the scale fixed at 1.0, a 16sp text renders at the same size when the system
        // setting is 1.3.
        configuration.fontScale = 1.0f // 设置字体大小为默认比例
        return context.createConfigurationContext(configuration)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        val genericSuperclass = javaClass.genericSuperclass
        // Only the direct superclass is checked, so a class extending another concrete subclass
        // sees a plain Class here and takes the classic path.
        if (genericSuperclass is ParameterizedType) {
            // Index 1 is VB, the generated binding class whose static inflate(LayoutInflater)
            // creates the views.
            val viewBinding = genericSuperclass.actualTypeArguments[1] as Class<VB>
            val method = viewBinding.getMethod("inflate", LayoutInflater::class.java)
            mBinding = method.invoke(null, layoutInflater) as VB
            setContentView(mBinding.root)
        } else {
            // Classic (Java) screens extend this class raw: layout id, ButterKnife, EventBus, then
            // initViews and initData. They have no view model and keep their own status bar.
            setContentView(getContentViewId())
            unbinder = ButterKnife.bind(this)
            if (isNeedEventBus()) {
                EventBus.getDefault().register(this)
            }
            initViews()
            initData()
            // The return skips initViewModel and setStateBar, so classic screens get neither.
            return
        }
        // The view model is created before initView so that subclasses can use mViewModel there.
        initViewModel()
        setStateBar(true)
        initView(savedInstanceState)
        initDate()
    }

    open fun initView(savedInstanceState: Bundle?) {}
    open fun initDate() {}

    /** Classic screens: unbinds ButterKnife's views in onDestroy. */
    private var unbinder: Unbinder? = null

    /** Read by bridge/PushWithDetailsHandler before it asks for the location permissions. */
    @JvmField
    var isNeedCheck = true

    protected open fun getContentViewId(): Int = 0
    protected open fun initViews() {}
    protected open fun initData() {}
    protected open fun isNeedEventBus(): Boolean = false
    protected open fun mEventBusDispose(sign: String?, data: Bundle?) {}

    /** EventBusHelper events (e.g. "NewPushMsg", "isConnect") go to mEventBusDispose on the main thread. */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onEventBusHelper(event: EventBusHelper) {
        // Only classic screens with isNeedEventBus() true register, so generic screens never
        // receive these events.
        mEventBusDispose(event.sign, event.bundle)
    }

    /**
     * White status bar with dark icons; classic screens call it from getContentViewId().
     */
    open fun setWhileStyle() {
        window.statusBarColor = Color.WHITE
        WindowCompat.getInsetsController(window, window.decorView).isAppearanceLightStatusBars = true
    }

    /**
     * Asks for those of the given permissions that are not granted yet.
     */
    fun checkPermissions(vararg permissions: String) {
        // With no arguments, or with all permissions granted, no request is made.
        val denied = permissions.filter {
            ContextCompat.checkSelfPermission(this, it) != PackageManager.PERMISSION_GRANTED
        }
        if (denied.isNotEmpty()) {
            // Results arrive in onRequestPermissionsResult with request code 0.
            ActivityCompat.requestPermissions(this, denied.toTypedArray(), 0)
        }
    }

    override fun onDestroy() {
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        unbinder?.unbind()
        unbinder = null
        // Cleanup runs before super.onDestroy.
        super.onDestroy()
    }

    override fun onResume() {
        super.onResume()
        // Registered in onResume and unregistered in onPause, so only the foreground screen
        // reacts. The pairing must stay intact, because unregistering a receiver that was never
        // registered throws IllegalArgumentException.
        val filter = IntentFilter("com.your.package.ERROR")
        //仅接收本应用发出的广播
        ContextCompat.registerReceiver(this, errorReceiver, filter, ContextCompat.RECEIVER_NOT_EXPORTED)
    }

    override fun onPause() {
        super.onPause()
        unregisterReceiver(errorReceiver)
    }

    private fun initViewModel() {
        val type = javaClass.genericSuperclass as ParameterizedType
        // Index 0 is VM. The provider is scoped to this activity, so a rotation returns the same
        // instance, and start() runs on it again for every onCreate.
        val viewModel = type.actualTypeArguments[0] as Class<VM>
        mViewModel = ViewModelProvider(this).get(viewModel)
        mViewModel.start()
    }

    /**
     * 获取状态栏的高度
     */
    open fun getStatusBarHeight(): Int {
        // Stays 0 if the system dimension is not found.
        var result = 0
        //获取状态栏高度的资源id
        val resId = resources.getIdentifier("status_bar_height", "dimen", "android")
        if (resId > 0) {
            result = resources.getDimensionPixelSize(resId)
        }
        return result
    }

    fun setStateBar(state: Boolean) {
        ImmersionBar.with(this, false).apply {
            transparentStatusBar() //透明状态栏
            // True pads content below the transparent bar and uses dark icons. False lets content
            // draw under the bar, with light icons.
            fitsSystemWindows(state)
            statusBarDarkFont(state)
            init()
        }
    }
}
