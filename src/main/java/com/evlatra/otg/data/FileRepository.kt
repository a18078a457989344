package com.evlatra.otg.data

import android.app.Application
import android.content.Context
import java.io.File

/**
 * Front for the files, backup and recent tables. Every call touches the database, so callers
 * run it off the main thread.
 */
class FileRepository(application: Application) {

    private val fileDao = FileInfoDatabase.getInstance(application).fileInfoDao()
    private val backupDao = BackupFileDatabase.getInstance(application).backupDao()
    private val recentDao = RecentFileInfoDatabase.getInstance(application)!!.recentFileInfoDao()

    fun insert(fileInfo: FileInfo) = fileDao.insert(fileInfo)

    fun insertAll(list: List<FileInfo>) = fileDao.insertAll(list)

    fun delete(path: String) = fileDao.delete(path)

    fun deleteExecutor(path: String) = Thread { fileDao.delete(path) }.start()

    /**
     * Removes the rows of everything below the folder at path.
     */
    fun deleteAllFilesUnderFolderPath(path: String) {
        fileDao.deleteFilesFromParentPath(path)
        fileDao.deleteFilesInSubfolders(path)
    }

    fun getFileInfo(path: String): FileInfo? = fileDao.getFile(path)

    fun isFileExist(path: String): Boolean = fileDao.getFile(path) != null

    fun getFiles(parent: String, mediaType: Int): List<FileInfo> = fileDao.getFiles(parent, mediaType)

    fun getMediaFiles(mediaType: Int, rootType: Int): List<FileInfo> = fileDao.getMediaFiles(mediaType, rootType)

    fun getAllFileInfos(parent: String): List<FileInfo> = fileDao.getAllFileInfos(parent)

    fun deleteFilesFromParentPath(parent: String) = fileDao.deleteFilesFromParentPath(parent)

    fun getSearchFilesAtFolder(key: String, folderPath: String): List<FileInfo> = fileDao.getSearchFilesAtFolder(key, folderPath)

    fun getSearchFilesByType(rootType: Int, key: String, mediaType: Int, currentPath: String): List<FileInfo> =
        fileDao.getSearchFilesByType(rootType, key, mediaType, currentPath)

    fun getFirstFile(path: String, mediaType: Int): FileInfo? = fileDao.getFirstFile(path, mediaType)

    fun getFilesCount(path: String, mediaType: Int): Int = fileDao.getFilesCount(path, mediaType)

    fun getFilesSize(path: String, mediaType: Int): Long = fileDao.getFilesSize(path, mediaType)

    fun getFoldersWhichContainMediaFile(rootType: Int, mediaType: Int): MutableList<FileInfo> =
        fileDao.getFoldersWhichContainMediaFile(rootType, mediaType).toMutableList()

    /**
     * The file keeps its folder; only its name, and so its path, changes.
     */
    fun updateFileName(oldPath: String, newName: String) =
        fileDao.updateFileName(oldPath, File(File(oldPath).parent, newName).path, newName)

    /**
     * The folders of the last backup, as their current rows in the files table; folders no longer
     * in that table are left out.
     */
    fun getBackupFolders(rootType: Int, mediaType: Int): List<FileInfo>? =
        backupDao.getLastBackupFolders(rootType, mediaType).mapNotNull { fileDao.getFile(it.path) }

    fun insertAllBackupFolders(list: List<BackupFile>) = backupDao.insertAll(list)

    fun deleteAllBackupFolders() = backupDao.deleteAll()

    /**
     * Most recently opened first.
     */
    fun getRecentFiles(context: Context): List<RecentFileInfo>? =
        RecentFileInfoDatabase.getInstance(context)?.recentFileInfoDao()?.getRecentFiles()?.sortedByDescending { it.lastAccessTime }

    /**
     * Stores the file as a recent one. With isAccessed the access time becomes now; otherwise the
     * stored access time is kept, and a file not yet recorded is left out.
     */
    fun updateRecentFileInfo(fileInfo: FileInfo, isAccessed: Boolean) {
        val recent = convertFileInfoToRecent(fileInfo)
        recent.lastAccessTime = if (isAccessed) System.currentTimeMillis()
            else (recentDao.getRecentFile(fileInfo.path) as RecentFileInfo?)?.lastAccessTime ?: return
        recentDao.insertRecent(recent)
    }

    fun convertFileInfoToRecent(fileInfo: FileInfo): RecentFileInfo =
        RecentFileInfo(fileInfo.path, fileInfo.title, fileInfo.parent, fileInfo.size, fileInfo.lastModifyTime, fileInfo.fileType).apply {
            rootType = fileInfo.rootType
            smallMediaIconResId = fileInfo.smallMediaIconResId
            uri = fileInfo.uri
            defaultIcon = fileInfo.defaultIcon
        }

    fun clearRecentInfo() = recentDao.deleteAll()
}
