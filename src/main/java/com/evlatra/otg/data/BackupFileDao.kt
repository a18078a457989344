/*
 * Stores the folders of a backup in the backup table, keyed by path, so inserting a stored path
 * replaces its row; reads filter by storage and media type.
 */
package com.evlatra.otg.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface BackupFileDao {
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(file: BackupFile)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(files: List<BackupFile>)

    @Delete
    fun delete(file: BackupFile)

    @Query("DELETE FROM backup")
    fun deleteAll()

    @Query("SELECT * FROM backup WHERE rootType = :rootType AND mediaType = :mediaType")
    fun getLastBackupFolders(rootType: Int, mediaType: Int): List<BackupFile>
}
