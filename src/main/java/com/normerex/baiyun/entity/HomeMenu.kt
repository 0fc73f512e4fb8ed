package com.normerex.baiyun.entity

import androidx.annotation.DrawableRes

/**
 * 首页菜单项: label and icon.
 */
data class HomeMenu(
    var name: String,
    @DrawableRes var picId: Int
)
