package com.evlatra.otg.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evlatra.otg.R

/**
 * One row of the files table. Rows are equal when their paths are, so a folder kept in a backup
 * selection still matches its row after a rescan has changed its size or time.
 */
@Entity(tableName = "files")
class FileInfo(@PrimaryKey
               var path: String,
               var title: String,
               var parent: String?,
               var size: Long,
               var lastModifyTime: Long,
               var fileType: Int) {
    constructor() : this("", "", null, 0, 0, 0)

    var hasScanned: Boolean = false
    var isSelected: Boolean = false
    var defaultIcon: Int = R.drawable.ic_filelist_others_grey
    var rootType: Int = 0
    var uri: String? = null
    var subtitle: String? = null
    var infoIcon: Int = 0
    var smallMediaIconResId: Int = 0
    var isShowTitleLayout: Boolean = true

    override fun equals(other: Any?): Boolean = other is FileInfo && other.path == path

    override fun hashCode(): Int = path.hashCode()
}
