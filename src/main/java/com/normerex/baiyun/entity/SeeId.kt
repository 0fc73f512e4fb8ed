package com.normerex.baiyun.entity

/**
 * 会话ID
 */
data class SeeId(
    var sessionId: String = ""
)
