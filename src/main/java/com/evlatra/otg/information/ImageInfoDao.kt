/*
 * Room access to the image_info table: insert replaces any row it conflicts with, rows are deleted
 * by path, by entity or all together, and getFile returns null when no row has the path.
 */
package com.evlatra.otg.information

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface ImageInfoDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(file: ImageInfo)

    @Query("DELETE FROM image_info WHERE path = :path")
    fun delete(path: String)

    @Delete
    fun delete(files: ImageInfo)

    @Query("DELETE FROM image_info")
    fun deleteAll()

    @Query("SELECT * FROM image_info WHERE path = :path")
    fun getFile(path: String): ImageInfo?

}
