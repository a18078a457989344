package com.evlatra.otg.information

import androidx.room.Entity
import androidx.room.PrimaryKey

const val MEDIA_TABLE = "media_info"

/**
 * What the info screen shows for any file other than an image. The media fields stay empty for
 * folders and documents.
 */
@Entity(tableName = MEDIA_TABLE)
data class MediaInfo(@PrimaryKey
                     var filePath: String,
                     var name: String,
                     var size: Long,
                     var lastModifyTime: Long,
                     var duration: Long,
                     var artist: String?,
                     var album: String?,
                     var width: Int,
                     var height: Int)
