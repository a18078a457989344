/*
 * Gives one Room database per process for the files table, built lazily on the application
 * context; INSTANCE is volatile so another thread sees the finished object.
 */
package com.evlatra.otg.data

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [FileInfo::class], version = 15)
abstract class FileInfoDatabase : RoomDatabase() {

    abstract fun fileInfoDao(): FileInfoDao

    companion object {

        @Volatile
        private var INSTANCE: FileInfoDatabase? = null
        fun getInstance(context: Context): FileInfoDatabase {
            if (INSTANCE == null) {
                // Rechecked under the class lock, so two threads racing past the first check still
                // build a single database.
                synchronized(FileInfoDatabase::class) {
                    // The table is a cache of scan results, so a version change simply rebuilds it.
                    if (INSTANCE == null) {
                        INSTANCE = Room.databaseBuilder(context.applicationContext, FileInfoDatabase::class.java, "files")
                            .fallbackToDestructiveMigration()
                            .build()
                    }
                }
            }
            return INSTANCE!!
        }
    }
}
