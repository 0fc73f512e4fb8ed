/*
 * Runs the login screens' server calls on the shared Api and reports results through the callbacks
 * the screens pass in. Each method wraps one request in launch and handlerRequest. Both logins
 * store the returned user through MMKVManager before calling success, so the next screen already
 * finds a stored login.
 */
package com.normerex.baiyun.ui.login

import com.google.gson.Gson
import com.normerex.baiyun.base.BaseViewModel
import com.normerex.baiyun.base.U
import com.normerex.baiyun.common.MMKVManager
import com.normerex.baiyun.common.handlerRequest
import com.normerex.baiyun.common.launch
import com.normerex.baiyun.entity.User
import com.normerex.baiyun.net.RetrofitClient
import okhttp3.MediaType.Companion.toMediaType
import okhttp3.RequestBody
import okhttp3.RequestBody.Companion.toRequestBody

/**
 * Account login, the customer-code check and the WeChat binding login. Callbacks run on the main
 * thread; error answers reach errorResponse (and the interceptor's error broadcast).
 */
class LoginViewModel : BaseViewModel() {

    /** The login screens build their web links from the url config, so it is loaded first. */
    override fun start() {
        launch({
            handlerRequest(RetrofitClient.api.getUrlConfig(json(mapOf())), successBlock = {
                MMKVManager.urlConfig = it.result
            })
        })
    }

    /**
     * back receives the server's boolean result, and only from the success block.
     */
    fun checkUserName(account: String, back: (Boolean) -> Unit) {
        launch({
            handlerRequest(
                RetrofitClient.api.checkUserName(account, U.NETSOURCECODE.toString()),
                successBlock = { back(it.result) })
        })
    }

    fun loginAccount(
        code: String, account: String, password: String, imei: String, success: () -> Unit
    ) {
        launch({
            // sourceCode goes as text, the same value checkUserName sends; tempRand carries the
            // imei argument.
            val body = json(
                mapOf(
                    "cid" to code, "userLoginId" to account, "password" to password,
                    "sourceCode" to U.NETSOURCECODE.toString(), "tempRand" to imei
                )
            )
            handlerRequest(RetrofitClient.api.accountLogin(body), successBlock = {
                saveLogin(it.result)
                success()
            })
        })
    }

    fun wxLoginAccount(
        code: String, account: String, password: String, openId: String, nickname: String,
        success: () -> Unit, failed: () -> Unit
    ) {
        launch({
            // Unlike loginAccount, the fields go to binding as a map, not a JSON body, under other
            // keys (username, openid, bindname).
            val data = hashMapOf<String, Any>(
                "cid" to code, "username" to account, "password" to password,
                "openid" to openId, "bindname" to nickname
            )
            handlerRequest(RetrofitClient.api.binding(data), successBlock = {
                saveLogin(it.result)
                success()
            }, errorBlock = {
                failed()
                false
            })
        }, catchBlock = { failed() })
    }

    private fun saveLogin(user: User) {
        MMKVManager.saveLogin(user)
    }

    private fun json(map: Map<String, Any>): RequestBody =
        Gson().toJson(map).toRequestBody("application/json; charset=utf-8".toMediaType())
}
