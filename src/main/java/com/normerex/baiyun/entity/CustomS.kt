package com.normerex.baiyun.entity

/**
 * 客服电话
 */
data class CustomS(
    var product_name: String = "",
    var contact_tel: String = ""
)
