/*
 * Room DAO for the HomeOrder table: read all rows, bulk insert replacing rows with a clashing
 * orderId, and delete all; each call suspends.
 */
package com.normerex.baiyun.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface HomeOrderDao {

    @Query("SELECT * FROM HomeOrder")
    suspend fun getAllOrders(): List<HomeOrder>

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(orders: List<HomeOrder>)

    @Query("DELETE FROM HomeOrder")
    suspend fun deleteAllOrders()
}
