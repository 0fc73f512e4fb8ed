/*
 * Holds app-wide constants; App passes WXAPPID to MNApi.init on startup.
 */
package com.normerex.baiyun.base

/**
 * 应用常量
 */
object U {
    val NETSOURCECODE = 5

    //微信支付
    @JvmStatic
    val WXAPPID = "YOUR_WX_APP_ID"
    @JvmStatic
    val WXAPPSCECRET = "YOUR_WX_APP_SECRET"
}
