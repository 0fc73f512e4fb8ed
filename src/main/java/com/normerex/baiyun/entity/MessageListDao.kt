/*
 * Room access to the MessageList table: read all rows, bulk insert, or clear the table, each as a
 * suspend call.
 */
package com.normerex.baiyun.entity

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MessageListDao {


    @Query("SELECT * FROM MessageList")
    suspend fun getAllMessages(): List<MessageList>

    /**
     * Key conflicts replace the stored row.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insertAll(messages: List<MessageList>)

    @Query("DELETE FROM MessageList")
    suspend fun deleteAll()


}
