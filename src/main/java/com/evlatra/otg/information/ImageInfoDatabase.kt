/*
 * Room database over the ImageInfo entity, reached through getInstance, which builds the
 * image_info database on its first call and returns that same instance afterwards; a schema
 * version change drops and recreates the tables instead of migrating them.
 */
package com.evlatra.otg.information

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

@Database(entities = [ImageInfo::class], version = 1)
abstract class ImageInfoDatabase : RoomDatabase() {

    abstract fun imageInfoDao(): ImageInfoDao

    companion object {
        private var INSTANCE: ImageInfoDatabase? = null

        fun getInstance(context: Context): ImageInfoDatabase {
            if (INSTANCE == null) {
                synchronized(ImageInfoDatabase::class) {
                    // The application context is used so the cached database does not keep the
                    // calling Activity alive.
                    INSTANCE = Room.databaseBuilder(
                        context.applicationContext,
                        ImageInfoDatabase::class.java, "image_info"
                    )
                        .fallbackToDestructiveMigration()
                        .build()
                }
            }
            return INSTANCE!!
        }

    }
}
