/*
 * Plain data holder for an openId, a nickname and an img string.
 */
package com.normerex.baiyun.entity

data class WxData(
    var openId: String,
    var nickname: String,
    var img: String
)
