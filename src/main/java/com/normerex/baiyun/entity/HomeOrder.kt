/*
 * Room entity for a cached recent-trip order, with a nested converter that stores the names list
 * as one JSON text column through Gson. An orderId of 0 lets Room generate the key on insert.
 * HomeOrderDao reads, replaces and clears these rows.
 */
package com.normerex.baiyun.entity

import androidx.room.Entity
import androidx.room.PrimaryKey
import androidx.room.TypeConverter
import androidx.room.TypeConverters
import com.google.gson.Gson

/**
 * 首页近期行程订单 (getAccOrder), cached in Room by HomeFragment.
 * type: 0/1/4/5 机票, 2 酒店, 3 火车, 6 用车.
 */
@Entity
@TypeConverters(HomeOrder.NamesConverter::class)
data class HomeOrder(
    @PrimaryKey(autoGenerate = true) var orderId: Int = 0,
    var type: Int = 0,
    var statusDesc: String? = null,
    var goSegment: String? = null,
    var backSegment: String? = null,
    var segmentDate: String? = null,
    var segmentWeek: String? = null,
    var segmentTime: String? = null,
    var segmentStationInfo: String? = null,
    var segmentInfo: String? = null,
    var seatNo: String? = null,
    var arriveDate: String? = null,
    var tripTime: String? = null,
    var level: String? = null,
    var names: List<String> = emptyList(),
    var directionalUrl: String? = null
) {
    /** Stores names as one JSON text column. */
    class NamesConverter {
        /**
         * Example: listOf("A", "B") becomes the text ["A","B"], and an empty list becomes [].
         */
        @TypeConverter
        fun fromNames(names: List<String>): String = Gson().toJson(names)

        /**
         * Parses the JSON array into Array<String> and copies it to a list, so the text [] reads
         * back as an empty list.
         */
        @TypeConverter
        fun toNames(json: String): List<String> = Gson().fromJson(json, Array<String>::class.java).toList()
    }
}
