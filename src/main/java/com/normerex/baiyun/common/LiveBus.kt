package com.normerex.baiyun.common

/**
 * 存储跨模块广播 channel
 */
object LiveBus {
	/**
	 * Keys are plain strings, so sender and receiver must share one constant.
	 */
	const val WXLOGIN = "WX_LOGIN"  //微信登录
	const val PASSWORD_EXPIRED = "PASSWORD_EXPIRED"  //密码过期
	const val APPRESUME = "APP_RESUME" //APP切换前后台
}
