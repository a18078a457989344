/*
 * Lazily builds the single Room database, named recent, that backs RecentFileInfoDao. Callers get
 * it through getInstance. The version number is tied to fallbackToDestructiveMigration: if the
 * version changes and no migration exists, the stored recent list is dropped and rebuilt empty.
 */
package com.evlatra.otg.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [RecentFileInfo::class], version = 6)
abstract class RecentFileInfoDatabase : RoomDatabase() {

    abstract fun recentFileInfoDao(): RecentFileInfoDao
    companion object {

        @Volatile
        private var INSTANCE: RecentFileInfoDatabase? = null
        /**
         * Double-checked locking: the lock is taken only while INSTANCE is still null, and
         * INSTANCE is checked again inside it, so two threads calling first cannot build two
         * databases.
         */
        fun getInstance(context: Context): RecentFileInfoDatabase? {
            if (INSTANCE == null) {
                synchronized(RecentFileInfoDatabase::class) {
                    // The application context is used so the database does not keep an Activity
                    // alive.
                    if (INSTANCE == null) INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        RecentFileInfoDatabase::class.java,
                        "recent"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                }
            }
            return INSTANCE
        }
    }
}
