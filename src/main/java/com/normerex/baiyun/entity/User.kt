package com.normerex.baiyun.entity

/** The login result is one model for both generations. */
typealias User = com.normerex.baiyun.bean.UserInfo
