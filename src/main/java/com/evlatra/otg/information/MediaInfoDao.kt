/*
 * Room access to the media table, where rows are read and deleted by their filePath.
 */
package com.evlatra.otg.information

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface MediaInfoDao {
    /**
     * A row that conflicts with an existing one replaces it.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(file: MediaInfo)

    /**
     * Returns null when no row has that path.
     */
    @Query("SELECT * FROM " + MEDIA_TABLE + " WHERE filePath = :path")
    fun getFile(path: String): MediaInfo?

    @Query("DELETE FROM " + MEDIA_TABLE + " WHERE filePath = :path")
    fun delete(path: String)

    @Delete
    fun delete(files: MediaInfo)

    @Query("DELETE FROM " + MEDIA_TABLE)
    fun deleteAll()
}
