package com.normerex.baiyun.entity

/**
 * H5 页面路径 (joined to IpManager.getDataInteractiveIP())
 */
data class UrlConfig(
    var menuApproval: String = "",
    var menuAir: String = "",
    var menuCar: String = "",
    var menuHotel: String = "",
    var menuTrain: String = "",
    var menuTravel: String = "",
    var menuExpense: String = "",
    var systemLycp: String = "",
    var ruleNotice: String = "",
    var forgetPassword: String = "",
    var resetPassword: String = ""
)
