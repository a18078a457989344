/*
 * Room entity for the recent table, keyed by file path. Fields declared in the body are stored as
 * columns too, but the data class's equals, hashCode and copy only use the six constructor
 * properties.
 */
package com.evlatra.otg.data

import androidx.room.Entity
import androidx.room.PrimaryKey
import com.evlatra.otg.R

@Entity(tableName = "recent")
data class RecentFileInfo(@PrimaryKey
                                  var path: String,
                                  var title: String,//文件名
                                  var parent: String?,//父路径
                                  var size: Long,//文件大小
                                  var lastModifyTime: Long,//最后修改时间
                                  var fileType: Int) {
    /**
     * Gives Room and other callers a no-argument constructor, with empty strings and zero numbers.
     */
    constructor() : this("", "", "", 0, 0, 0)

    @JvmField
    var lastAccessTime: Long = 0
    fun setLastAccessTime(time: Long) { lastAccessTime = time }
    var rootType = 0
    var smallMediaIconResId: Int = 0
    var uri: String? = null

    var defaultIcon: Int = R.drawable.ic_filelist_others_grey
}
