/*
 * Reads and writes the files table, a cache of FileInfo rows keyed by path: folder listings match
 * the parent column exactly, searches take caller-built LIKE patterns, and deletes work by path,
 * parent, storage or type.
 */
package com.evlatra.otg.data

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Update

@Dao
interface FileInfoDao {
    /**
     * Replacing means a rescanned path overwrites every column, hasScanned included, with the
     * values of the object passed in.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(file: FileInfo)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insertAll(files: List<FileInfo>)

    @Delete
    fun delete(file: FileInfo)

    @Update
    fun updateFile(file: FileInfo)

    /**
     * The argument is a LIKE pattern, so the caller supplies any wildcard; SQLite's LIKE also
     * ignores ASCII case.
     */
    @Query("DELETE FROM files WHERE parent LIKE :path")
    fun deleteAllFilesUnderFolderPath(path: String)

    /**
     * Direct children only; rows deeper down keep their parent and stay.
     */
    @Query("DELETE FROM files WHERE parent = :path")
    fun deleteFilesFromParentPath(path: String)

    /** Rows whose parent lies in a subfolder of path, matched letter for letter. */
    @Query("DELETE FROM files WHERE substr(parent, 1, length(:path) + 1) = :path || '/'")
    fun deleteFilesInSubfolders(path: String)

    /**
     * Removes only the row at path, not the rows whose parent it is.
     */
    @Query("DELETE FROM files WHERE path = :path")
    fun delete(path: String)

    @Query("DELETE FROM files WHERE rootType = :rootType")
    fun deleteAllFromRoot(rootType: Int)

    @Query("DELETE FROM files")
    fun deleteAll()

    @Query("DELETE FROM files WHERE fileType = :fileType")
    fun deleteAll(fileType: Int)

    /**
     * Changes only the row at oldPath; rows below it keep oldPath in their parent column.
     */
    @Query("UPDATE files SET title = :newFileName, path = :newPath WHERE path = :oldPath")
    fun updateFileName(oldPath: String, newPath: String, newFileName: String)

    @Query("UPDATE files SET hasScanned = :isScanned WHERE path = :path")
    fun setFolderScanned(path: String, isScanned: Boolean)

    /**
     * Equal titles come oldest first.
     */
    @Query("SELECT * FROM files WHERE fileType = :mediaFileType AND rootType = :rootType ORDER BY title ASC, lastModifyTime ASC")
    fun getAllMediaFile(mediaFileType: Int, rootType: Int): List<FileInfo>

    @Query("SELECT * FROM files WHERE fileType = :mediaFileType AND rootType = :rootType ORDER BY title ASC, lastModifyTime ASC")
    fun getMediaFiles(mediaFileType: Int, rootType: Int): List<FileInfo>

    @Query("SELECT * FROM files WHERE fileType = :mediaType AND title LIKE :key")
    fun getSearchFilesByType(key: String, mediaType: Int): List<FileInfo>

    /**
     * Each string is a LIKE pattern; with currentPath "/a/%" only rows whose path starts with
     * "/a/" are searched.
     */
    @Query("SELECT * FROM files WHERE rootType = :rootType AND fileType = :mediaType AND path LIKE :currentPath AND title LIKE :key")
    fun getSearchFilesByType(rootType: Int, key: String, mediaType: Int, currentPath: String): List<FileInfo>

    @Query("SELECT * FROM files WHERE title LIKE :key AND parent = :folderPath")
    fun getSearchFilesAtFolder(key: String, folderPath: String): List<FileInfo>

    @Query("SELECT * FROM files WHERE parent = :parent ORDER BY title ASC")
    fun getAllFileInfos(parent: String): List<FileInfo>

    @Query("SELECT * FROM files WHERE parent = :parent and fileType = :fileType ORDER BY title ASC")
    fun getFiles(parent: String, fileType: Int): List<FileInfo>

    /**
     * The newest file of that type by lastModifyTime, or null when parent holds none.
     */
    @Query("SELECT * FROM files WHERE parent = :path and fileType = :fileType ORDER BY lastModifyTime DESC LIMIT 1")
    fun getFirstFile(path: String, fileType: Int): FileInfo?

    @Query("SELECT COUNT(path) FROM files WHERE parent = :path and fileType = :fileType ORDER BY title ASC")
    fun getFilesCount(path: String, fileType: Int): Int

    /**
     * Sums only the direct children of that type; the ORDER BY inside the subquery leaves the sum
     * unchanged.
     */
    @Query("SELECT SUM(size) FROM (SELECT * FROM files WHERE parent = :parent and fileType = :fileType ORDER BY title ASC)")
    fun getFilesSize(parent: String, fileType: Int): Long

    /**
     * Null when no row has this path.
     */
    @Query("SELECT * FROM files WHERE path = :path")
    fun getFile(path: String): FileInfo?

    @Query("SELECT * FROM files WHERE fileType = 0 AND path IN (SELECT parent FROM files WHERE fileType = :fileType AND rootType = :rootType) ORDER BY title")
    fun getFoldersWhichContainMediaFile(rootType: Int, fileType: Int): List<FileInfo>
}
