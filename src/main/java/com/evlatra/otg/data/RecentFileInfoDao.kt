/*
 * Room queries on the recent table. The prefix filters split rows by path root: '/storage/' is
 * treated as SD and '/mnt/' as OTG. The filtered lists come back with the most recently modified
 * files first. Inserts replace any row with the same path.
 */
package com.evlatra.otg.data

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query

@Dao
interface RecentFileInfoDao {

    /**
     * Unlike the filtered queries, this one has no ORDER BY, so row order is not defined.
     */
    @Query("SELECT * FROM recent")
    fun getRecentFiles(): List<RecentFileInfo>

    @Query("SELECT * FROM recent WHERE path = :path")
    fun getRecentFile(path: String): RecentFileInfo

    @Query("SELECT * FROM recent WHERE path LIKE '/storage/%' ORDER BY lastModifyTime DESC")
    fun getRecentFilesSD(): List<RecentFileInfo>

    @Query("SELECT * FROM recent WHERE path LIKE '/storage/%' OR path LIKE '/mnt/%' ORDER BY lastModifyTime DESC")
    fun getRecentFilesSDAndOTG(): List<RecentFileInfo>

    @Query("SELECT * FROM recent WHERE path LIKE '/mnt/%' ORDER BY lastModifyTime DESC")
    fun getRecentFilesOTG(): List<RecentFileInfo>

    /**
     * REPLACE means a file that is already stored under the same path is overwritten, not
     * duplicated.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAllRecent(fileInfos: List<RecentFileInfo>)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertRecent(file: RecentFileInfo)

    @Query("DELETE FROM recent")
    fun deleteAll()
}
