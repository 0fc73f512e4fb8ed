/*
 * Parses each response body as JSON and reacts to error codes, but always returns the response
 * unchanged. A CODEC102 code posts a PasswordExpiredEvent on LiveDataBus. Any other code that is
 * neither numeric 200 nor "00000" and comes with a message is broadcast as an Intent, unless the
 * code contains 101.
 */
package com.normerex.baiyun.net

import android.content.Intent

import com.normerex.baiyun.base.App
import com.normerex.baiyun.common.LiveBus
import com.normerex.baiyun.entity.PasswordExpiredEvent
import com.normerex.baiyun.utils.LiveDataBus

import okhttp3.Response

import org.json.JSONObject

/**
 * 描述: 处理密码过期及接口错误
 *
 */
class HandleErrorInterceptor : ResponseBodyInterceptor() {

    override fun intercept(response: Response, url: String, body: String): Response {
        // A body that is not JSON yields null here, so all the checks below are skipped.
        val bodyJson = try {
            JSONObject(body)
        }catch (e:Exception){
            e.printStackTrace()
            null
        }
        if (bodyJson != null){ // JSON
            val code = bodyJson.optString("code")
            if (code.equals("CODEC102", ignoreCase = true)){
                val resetPasswordIdentity = bodyJson.optString("resetPasswordIdentity")
                val resetPhoneNo = bodyJson.optString("resetPhoneNo")
                val extended1 = bodyJson.optString("extended1")
                val passwordExpiredEvent = PasswordExpiredEvent(
                    resetPasswordIdentity,
                    resetPhoneNo,
                    extended1
                )
                LiveDataBus.get()
                    .with(LiveBus.PASSWORD_EXPIRED, PasswordExpiredEvent::class.java)
                    .postValue(passwordExpiredEvent)
                // Returning early keeps a password-expired response from also being broadcast as a
                // general error.
                return response
            }
            // optInt gives -1 when code is missing or not numeric. A string "00000" coerces to 0,
            // which is why it also needs the string check.
            val numericCode = bodyJson.optInt("code",-1)
            if (numericCode != 200 && bodyJson.optString("code") != "00000") {
                if (bodyJson.has("message")) {
                    // Codes containing 101, such as "E1010", send no broadcast.
                    if (code.contains("101")){

                    } else {
                        val intent = Intent("com.your.package.ERROR")
                        intent.putExtra("code", bodyJson.optString("code"))
                        // The has("message") check above guarantees this key exists.
                        intent.putExtra("message", bodyJson.getString("message"))
                        App.appContext.sendBroadcast(intent)
                    }
                }
            }
        }
        return response
    }
}
