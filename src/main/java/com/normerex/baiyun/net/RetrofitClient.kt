/*
 * Keeps one Api proxy for the current server base and rebuilds it when that base changes. Each
 * read of api asks IpManager for the base. The client's first interceptor reads the stored token
 * and session when each request is sent, so a login made after the Api was built still reaches the
 * headers.
 */
package com.normerex.baiyun.net

import com.normerex.baiyun.utils.UserSession
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.converter.gson.GsonConverterFactory

/**
 * 网络请求客户端: makes [Api] on [IpManager.getDataInteractiveIP], with the session headers the
 * app's web views send (app-token, Cookie JSESSIONID) and [HandleErrorInterceptor].
 */
object RetrofitClient {
    private var baseUrl: String? = null
    private var cached: Api? = null

    @JvmStatic
    val api: Api
        @Synchronized get() {
            val base = IpManager.getDataInteractiveIP() + "/"
            if (base != baseUrl || cached == null) {
                cached = create(base)
                baseUrl = base
            }
            return cached!!
        }

    private fun create(base: String): Api {
        val client = OkHttpClient.Builder()
            .addInterceptor { chain ->
                val request = chain.request().newBuilder()
                val token = UserSession.getAppToken()
                if (!token.isNullOrEmpty()) request.header("app-token", token)
                val session = UserSession.getAppSessionID()
                if (!session.isNullOrEmpty()) request.header("Cookie", "JSESSIONID=$session")
                chain.proceed(request.build())
            }
            .addInterceptor(HandleErrorInterceptor())
            .build()
        return Retrofit.Builder()
            .baseUrl(base)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create())
            .build()
            .create(Api::class.java)
    }
}
