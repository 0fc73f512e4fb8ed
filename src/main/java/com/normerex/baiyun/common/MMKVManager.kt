package com.normerex.baiyun.common

import com.google.gson.Gson
import com.normerex.baiyun.base.BaseApp
import com.normerex.baiyun.entity.ProductPermission
import com.normerex.baiyun.entity.UrlConfig
import com.normerex.baiyun.entity.User
import com.normerex.baiyun.utils.PushDBUtil
import com.normerex.baiyun.utils.UserSession
import com.tencent.mmkv.MMKV

/**
 * The one login session of the app, kept in MMKV. The Java side reaches it through
 * utils.AccountManager; utils.UserSession always holds the stored token and session id.
 */
object MMKVManager {
    private const val KEY_LOGIN = "isLogin"
    private const val KEY_USER = "userInfo"
    private const val KEY_TOKEN = "appToken"
    private const val KEY_MENU = "menuInfo"
    private const val KEY_URL_CONFIG = "urlConfig"
    private const val KEY_PERMISSION = "permission"

    private val gson = Gson()

    // Opened on first use (after MMKV.initialize); a stored login's token and session go back
    // into UserSession then.
    private val kv: MMKV by lazy { MMKV.defaultMMKV().also { restoreSession(it) } }

    /** Puts a stored login's token and session id back into UserSession. */
    fun restoreSession() = restoreSession(kv)

    private fun restoreSession(store: MMKV) {
        if (store.decodeBool(KEY_LOGIN, false)) {
            val token = store.decodeString(KEY_TOKEN, "")
            UserSession.setAppToken(token)
            UserSession.setAppSessionID(token)
        }
    }

    fun isLoggedIn(): Boolean = kv.decodeBool(KEY_LOGIN, false)

    fun getUserInfo(): User? = read(KEY_USER, User::class.java)

    @get:JvmName("userInfoValue")
    val userInfo: User?
        get() = getUserInfo()

    /**
     * Stores a login: the user and its app_token, which the server issued as the session (the
     * app-token header, the JSESSIONID cookie and the pages' session_id).
     */
    fun saveLogin(user: User) {
        val token = user.app_token ?: ""
        UserSession.setAppToken(token)
        UserSession.setAppSessionID(token)
        kv.encode(KEY_USER, gson.toJson(user))
        kv.encode(KEY_TOKEN, token)
        kv.encode(KEY_LOGIN, true)
        BaseApp.mPushDBUtil = PushDBUtil(BaseApp.getContext())
    }

    fun clearLoginData() {
        kv.removeValuesForKeys(arrayOf(KEY_LOGIN, KEY_USER, KEY_TOKEN))
        UserSession.setAppToken("")
        UserSession.setAppSessionID("")
        BaseApp.mPushDBUtil = PushDBUtil(BaseApp.getContext())
    }

    var menuInfo: ProductPermission?
        get() = read(KEY_MENU, ProductPermission::class.java)
        set(value) = write(KEY_MENU, value)

    fun getUrlConfig(): UrlConfig? = read(KEY_URL_CONFIG, UrlConfig::class.java)

    @get:JvmName("urlConfigValue")
    var urlConfig: UrlConfig?
        get() = getUrlConfig()
        set(value) = write(KEY_URL_CONFIG, value)

    /** Whether the notification prompt was answered; false until then. */
    var permission: Boolean
        get() = kv.decodeBool(KEY_PERMISSION, false)
        set(value) {
            kv.encode(KEY_PERMISSION, value)
        }

    private fun <T> read(key: String, type: Class<T>): T? =
        kv.decodeString(key, null)?.let { gson.fromJson(it, type) }

    private fun write(key: String, value: Any?) {
        if (value == null) kv.removeValueForKey(key) else kv.encode(key, gson.toJson(value))
    }
}
