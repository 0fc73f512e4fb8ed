package com.normerex.baiyun.entity

/**
 * 公司开通的产品权限
 */
data class ProductPermission(
    var domesticAir: Boolean = false,
    var internationalAir: Boolean = false,
    var outDomesticAir: Boolean = false,
    var hotel: Boolean = false,
    var outHotel: Boolean = false,
    var train: Boolean = false,
    var car: Boolean = false,
    var travel: Boolean = false,
    var expense: Boolean = false,
    var tourism: Boolean = false,
    var groupPermissonString: String? = null
)
