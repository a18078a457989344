/*
 * Lets a list report item taps and section-header taps back to its owner.
 */
package com.evlatra.otg.utilities

import com.evlatra.otg.data.FileInfo

interface RecyclerViewClickCallback {
    fun onClick(fileInfo: FileInfo)
    fun onLongClick(fileInfo: FileInfo)
    fun onSectionClick(sectionTitle: String)
    fun onSectionLongClick(sectionTitle: String)
}
