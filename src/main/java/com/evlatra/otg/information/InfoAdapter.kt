/*
 * Turns an ImageInfo or a MediaInfo into pairs of string resource id and text, which a
 * RecyclerView shows as label/value rows. Both setData overloads start from the rows built by
 * fileRows and add only the optional rows that have data. Each then replaces the whole list and
 * redraws it.
 */
package com.evlatra.otg.information

import android.content.Context
import android.text.format.DateUtils
import android.text.format.Formatter
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.evlatra.otg.R
import com.evlatra.otg.utilities.Constant
import java.io.File
import java.text.DateFormat
import java.util.Date

/**
 * One label/value row per detail of the file shown.
 */
class InfoAdapter(private val context: Context) : RecyclerView.Adapter<InfoAdapter.ViewHolder>() {
    /**
     * The Int of each pair is a string resource id, which onBindViewHolder passes to setText.
     */
    private var rows: List<Pair<Int, String>> = emptyList()

    fun setData(info: ImageInfo?) {
        rows = info?.run {
            // A null info leaves an empty list. Resolution needs both sides positive: 4000 by 3000
            // shows "4000 x 3000", while a width of 0 drops the row.
            fileRows(name, path, size, lastModifyTime, true) + listOfNotNull(
                if (width > 0 && height > 0) R.string.info_resolution to "$width x $height" else null,
                dateTaken?.let { R.string.info_date_taken to it },
                camera?.let { R.string.info_camera to it })
        } ?: emptyList()
        notifyDataSetChanged()
    }

    fun setData(info: MediaInfo, type: Int) {
        // Only music and video get a duration row. The millisecond value is cut to whole seconds,
        // so 185500 ms becomes 185 and formats as 03:05.
        val isMedia = type == Constant.TYPE_MUSIC || type == Constant.TYPE_VIDEO
        rows = with(info) {
            // type != TYPE_DIR drops the size row for folders, whose size readMedia stores as 0.
            fileRows(name, filePath, size, lastModifyTime, type != Constant.TYPE_DIR) + listOfNotNull(
                if (isMedia) R.string.info_duration to DateUtils.formatElapsedTime(duration / 1000) else null,
                if (width > 0 && height > 0) R.string.info_resolution to "$width x $height" else null,
                artist?.let { R.string.info_artist to it },
                album?.let { R.string.info_album to it })
        }
        notifyDataSetChanged()
    }

    private fun fileRows(name: String, path: String, size: Long, time: Long, withSize: Boolean) = listOfNotNull(
        R.string.info_name to name,
        R.string.info_location to (File(path).parent ?: path),
        if (withSize) R.string.info_size to Formatter.formatFileSize(context, size) else null,
        R.string.info_modified to DateFormat.getDateTimeInstance().format(Date(time)))

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder =
        ViewHolder(LayoutInflater.from(context).inflate(R.layout.info_item, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.label.setText(rows[position].first)
        holder.value.text = rows[position].second
    }

    override fun getItemCount(): Int = rows.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val label: TextView = view.findViewById<TextView>(R.id.info_label)!!
        val value: TextView = view.findViewById<TextView>(R.id.info_value)!!
    }
}
