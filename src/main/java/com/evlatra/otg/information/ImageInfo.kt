package com.evlatra.otg.information

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * What the info screen shows for an image. lastModifyTime tells whether a cached row still
 * describes the file.
 */
@Entity(tableName = "image_info")
data class ImageInfo(@PrimaryKey
                     var path: String,
                     var name: String,
                     var size: Long,
                     var lastModifyTime: Long,
                     var width: Int,
                     var height: Int,
                     var dateTaken: String?,
                     var camera: String?)
