package com.normerex.baiyun.entity

/** A notice of the login result (User.home_user_news). */
typealias HomeUserNews = com.normerex.baiyun.bean.UserInfo.HomeUserNewsBean
