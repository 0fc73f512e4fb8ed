/*
 * Checks each JSON response body for a non-success code and broadcasts that code and message
 * app-wide, while returning the response unchanged.
 */
package com.kc.download.net

import android.content.Intent
import com.normerex.baiyun.base.App
import com.normerex.baiyun.net.ResponseBodyInterceptor
import okhttp3.Response
import org.json.JSONObject

/**
 * 异常统一处理拦截器
 */
class HandleErrorInterceptor : ResponseBodyInterceptor() {

    override fun intercept(response: Response, url: String, body: String): Response {
        var bodyJson: JSONObject? = null
        try {
            // A body that is not a JSON object leaves bodyJson null, so no check or broadcast
            // happens.
            bodyJson = JSONObject(body)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        bodyJson?.let { json ->
            val code = json.optInt("code", -1)
            // Success is numeric 200 or the string "00000". A code like "A0101" reads as -1
            // numerically, so it counts as an error.
            if (!(code == 200 || json.optString("code") == "00000")) {
                if (!json.has("message")) return response
                val errorCode = json.optString("code")
                // Error codes containing "101" anywhere, such as "10100", are not broadcast.
                if (!errorCode.contains("101")) { // 假设使用广播通知异常
                    // 创建一个Intent来发送广播
                    val intent = Intent("com.your.package.ERROR")
                    intent.putExtra("code",json.optString("code"))
                    intent.putExtra("message", json.getString("message"))
                    App.appContext.sendBroadcast(intent)
                }
            }
        }

        return response
    }

}
