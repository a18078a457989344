/*
 * Gives one Room database per process for the backup table, built lazily on the application
 * context so no activity is held.
 */
package com.evlatra.otg.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [BackupFile::class], version = 1)
abstract class BackupFileDatabase : RoomDatabase() {

    abstract fun backupDao(): BackupFileDao

    companion object {

        @Volatile
        private var INSTANCE: BackupFileDatabase? = null
        fun getInstance(context: Context): BackupFileDatabase {
            if (INSTANCE == null) {
                // The second null check inside the lock stops two threads that both passed the
                // first check from each building a database.
                synchronized(BackupFileDatabase::class) {
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(context.applicationContext, BackupFileDatabase::class.java, "backup")
                        .fallbackToDestructiveMigration()
                        .build()
                }
            }
            return INSTANCE!!
        }
    }
}
