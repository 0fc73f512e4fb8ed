package com.normerex.baiyun.entity

/**
 * 广告/轮播图
 */
data class Banner(
    var imgUrl: String = "",
    var url: String = "",
    var title: String = ""
)
