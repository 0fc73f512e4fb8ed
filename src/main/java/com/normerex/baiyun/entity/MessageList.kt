package com.normerex.baiyun.entity

import androidx.annotation.Nullable
import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.google.gson.annotations.SerializedName

/**
 * 首页消息实体类
 */

@Entity
data class MessageList
(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "messageId") val messageId: Int?,

    @Nullable @ColumnInfo(name = "id") val id: String?,

    /**
     * 消息账号ID
     */
    @Nullable
    @SerializedName("accountId")
    @ColumnInfo(name = "accountId")
    var accountId: String?,

    /**
     * 消息账号名称
     */
    @Nullable
    @SerializedName("accountName")
    @ColumnInfo(name = "accountName")
    var accountName: String?,

    @Nullable
    @SerializedName("cid")
    @ColumnInfo(name = "cid")
    var cid: String?,
    /**
     * 消息内容
     */
    @Nullable
    @SerializedName("msgContent")
    @ColumnInfo(name = "msgContent")
    var msgContent: String?,
    /**
     * 消息类型
     */
    @Nullable
    @SerializedName("msgType")
    @ColumnInfo(name = "msgType")
    var msgType: String?,
    
    /**
     * 订单编码
     */
    @Nullable
    @SerializedName("orderNo")
    @ColumnInfo(name = "orderNo")
    var orderNo: String?,
    
    /**
     * 消息创建时间
     */
    @Nullable
    @SerializedName("createTime")
    @ColumnInfo(name = "createTime")
    var createTime: String?,
    /**
     * 消息更新时间
     */
    @Nullable
    @SerializedName("updateTime")
    @ColumnInfo(name = "updateTime")
    var updateTime: String?,
    /**
     * 是否已读 true 已读 false 未读
     */
    @Nullable
    @SerializedName("received")
    @ColumnInfo(name = "received")
    var received: Boolean?,


    /**
     * 详情链接
     */
    @Nullable
    @SerializedName("detailUrl")
    @ColumnInfo(name = "detailUrl")
    var detailUrl: String?
    
)
