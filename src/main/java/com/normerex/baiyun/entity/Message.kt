package com.normerex.baiyun.entity

/**
 * 消息列表分页
 */
data class Message(
    var total: Int = 0,
    var list: List<MessageList> = emptyList()
)
