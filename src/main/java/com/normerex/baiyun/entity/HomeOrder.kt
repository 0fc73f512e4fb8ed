package com.normerex.baiyun.entity

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * 首页行程订单 (cached by Room). type: 0/1/4/5 机票, 2 酒店, 3 火车, 6 用车.
 */
@Entity
data class HomeOrder(
    @PrimaryKey(autoGenerate = true) var id: Int = 0,
    var type: Int = 0,
    var directionalUrl: String? = null,
    var statusDesc: String = "",
    var goSegment: String = "",
    var backSegment: String = "",
    var segmentDate: String = "",
    var segmentWeek: String = "",
    var segmentTime: String = "",
    var segmentStationInfo: String = "",
    var segmentInfo: String = "",
    var seatNo: String = "",
    var arriveDate: String = "",
    var tripTime: String = "",
    var level: String = "",
    var names: List<String> = emptyList()
)
