/*
 * Keeps one process-wide Room database of MediaInfo rows, reached through
 * getInstance(context).mediaInfoDao().
 */
package com.evlatra.otg.information

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [MediaInfo::class], version = 1, exportSchema = false)
abstract class MediaInfoDatabase: RoomDatabase() {
    abstract fun mediaInfoDao(): MediaInfoDao

    companion object {
        private var INSTANCE: MediaInfoDatabase? = null
        fun getInstance(context: Context): MediaInfoDatabase? {
            if (INSTANCE == null) {
                synchronized(MediaInfoDatabase::class) {
                    // Uses the application context, so the cached instance holds no activity; a
                    // version change without a migration drops and recreates the tables.
                    INSTANCE = Room.databaseBuilder(context.applicationContext,
                            MediaInfoDatabase::class.java, "media_info")
                            .fallbackToDestructiveMigration()
                            .build()
                }
            }
            return INSTANCE
        }
    }
}
