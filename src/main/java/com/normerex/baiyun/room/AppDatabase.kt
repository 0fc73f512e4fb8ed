/*
 * Holds the Room database of cached home orders as one process-wide instance, built on the first
 * getInstance call and reached through homeOrderDao.
 */
package com.normerex.baiyun.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.normerex.baiyun.entity.HomeOrder
import com.normerex.baiyun.entity.HomeOrderDao

/**
 * The app's Room database: the cached home orders.
 */
@Database(entities = [HomeOrder::class], version = 1, exportSchema = false)
abstract class AppDatabase : RoomDatabase() {

    abstract fun homeOrderDao(): HomeOrderDao

    companion object {
        @Volatile
        private var instance: AppDatabase? = null

        fun getInstance(context: Context): AppDatabase =
            instance ?: synchronized(this) {
                instance ?: Room.databaseBuilder(
                    context.applicationContext, AppDatabase::class.java, "baiyun.db"
                ).build().also { instance = it }
            }
    }
}
