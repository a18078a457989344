package com.evlatra.otg.data

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * A folder chosen in the last backup, with the storage and media type it was chosen for.
 */
@Entity(tableName = "backup")
data class BackupFile(@PrimaryKey
                      var path: String,
                      var mediaType: Int,
                      var rootType: Int,
                      var uri: String?)
