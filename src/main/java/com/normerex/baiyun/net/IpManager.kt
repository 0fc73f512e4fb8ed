package com.normerex.baiyun.net

import com.normerex.baiyun.http.ServiceConfig

/**
 * 服务器地址: the host of the H5 pages and the Retrofit base. The system property `baiyun.server`
 * (a base URL such as http://127.0.0.1:8080) points the app at another server; unset, the app's
 * own host stands.
 */
object IpManager {
    const val SERVER_PROPERTY = "baiyun.server"

    @JvmStatic
    fun getDataInteractiveIP(): String {
        val server = System.getProperty(SERVER_PROPERTY)
        return if (server.isNullOrEmpty()) ServiceConfig.AppAPI else server.trimEnd('/')
    }
}
