/*
 * Keeps the app's settings in one private SharedPreferences file, app_pref; each getter and setter
 * is a one-line wrapper over a few shared helpers. Writes use apply, so a read straight after sees
 * the new value in memory while the disk write happens later. Parameterised keys append the
 * parameter to a fixed prefix, giving one value per serial, sort type, tab, or backup root and
 * type.
 */
package com.evlatra.otg.utilities

import android.content.Context
import android.content.SharedPreferences
import com.evlatra.otg.adapter.RecyclerViewAdapter
import com.evlatra.otg.singleview.music.MusicManager

/**
 * The app's preferences. A null context (a detached fragment's) falls back to the application.
 * Drive passwords, hints and tree grants are kept per USB serial number.
 */
object AppPref {
    /**
     * With a null context, this throws if MainApplication.instance has not been set yet.
     */
    private fun pref(context: Context?) = (context ?: MainApplication.instance!!).getSharedPreferences("app_pref", Context.MODE_PRIVATE)
    private fun edit(context: Context?, block: SharedPreferences.Editor.() -> Unit) = pref(context).edit().apply(block).apply()
    /**
     * A missing key reads as the empty string.
     */
    private fun str(context: Context?, key: String) = pref(context).getString(key, "")!!
    private fun bool(context: Context?, key: String) = pref(context).getBoolean(key, false)
    /**
     * Reads the current count and stores one more: a stored 3 becomes 4, and a missing key becomes
     * 1.
     */
    private fun count(context: Context?, key: String) = edit(context) { putInt(key, pref(context).getInt(key, 0) + 1) }

    fun getLastBackupTime(context: Context?) = str(context, "last_backup_time")
    fun setLastBackupTime(context: Context?, time: String) = edit(context) { putString("last_backup_time", time) }
    fun addBackupTimes(context: Context?) = count(context, "backup_times")
    fun addBrowseTimes(context: Context?) = count(context, "browse_times")
    /**
     * Stays true until setHasRated runs; nothing here sets it back to false.
     */
    fun isShowRatingView(context: Context?) = !bool(context, "has_rated")
    fun setHasRated(context: Context?) = edit(context) { putBoolean("has_rated", true) }

    /**
     * A null serial turns into the text "null" in the key, so every drive without a serial shares
     * one password entry.
     */
    fun getDiskLockPW(context: Context?, serial: String?) = str(context, "disk_lock_pw_$serial")
    /**
     * A null password is stored as the empty string, which reads back the same as no password at
     * all.
     */
    fun setDiskLockPW(context: Context?, serial: String?, password: String?) = edit(context) { putString("disk_lock_pw_$serial", password ?: "") }
    /**
     * Declared nullable, but str never returns null.
     */
    fun getDiskLockHint(context: Context?, serial: String?): String? = str(context, "disk_lock_hint_$serial")
    fun setDiskLockHint(context: Context?, serial: String?, hint: String) = edit(context) { putString("disk_lock_hint_$serial", hint) }

    /**
     * The stored tree uri for this drive, or the empty string when none has been granted.
     */
    fun getOTGKey(context: Context?, serial: String?) = str(context, "otg_key_$serial")
    fun setOTGKey(context: Context?, serial: String?, uri: String) = edit(context) { putString("otg_key_$serial", uri) }
    fun getSDKey(context: Context?) = str(context, "sd_key")
    fun setSDKey(context: Context?, uri: String) = edit(context) { putString("sd_key", uri) }

    /**
     * Defaults to sorting by name, and the order below defaults to ascending; both are kept per
     * file type.
     */
    fun getSortBy(context: Context?, type: Int) = pref(context).getInt("sort_by_$type", Constant.SORT_BY_NAME)
    fun setSortBy(context: Context?, type: Int, sortBy: Int) = edit(context) { putInt("sort_by_$type", sortBy) }
    fun getSortOrder(context: Context?, type: Int) = pref(context).getInt("sort_order_$type", Constant.SORT_ORDER_AS)
    fun setSortOrder(context: Context?, type: Int, order: Int) = edit(context) { putInt("sort_order_$type", order) }
    /**
     * A null tab gives the key "view_type_null", which is shared by every caller that passes null.
     */
    fun getViewType(context: Context?, tab: Int?) = pref(context).getInt("view_type_$tab", RecyclerViewAdapter.list)
    fun setViewType(context: Context?, tab: Int?, viewType: Int) = edit(context) { putInt("view_type_$tab", viewType) }

    fun getVideoOpenWith(context: Context?) = bool(context, "video_open_with")
    fun setVideoOpenWith(context: Context?, openWith: Boolean) = edit(context) { putBoolean("video_open_with", openWith) }
    fun getMusicOpenWith(context: Context?) = bool(context, "music_open_with")
    fun setMusicOpenWith(context: Context?, openWith: Boolean) = edit(context) { putBoolean("music_open_with", openWith) }
    fun getShuffle(context: Context?) = bool(context, "shuffle")
    fun setShuffle(context: Context?, shuffle: Boolean) = edit(context) { putBoolean("shuffle", shuffle) }
    /**
     * A missing value means OFF, but a stored name that matches no RepeatMode constant makes
     * valueOf throw.
     */
    fun getRepeatMode(context: Context?) = MusicManager.RepeatMode.valueOf(pref(context).getString("repeat_mode", null) ?: MusicManager.RepeatMode.OFF.name)
    fun setRepeatMode(context: Context?, mode: MusicManager.RepeatMode) = edit(context) { putString("repeat_mode", mode.name) }

    /**
     * Root 1 and type 2 give "backup_selected_1_2"; the braces are needed because an underscore
     * right after $root would be read as part of the name.
     */
    fun getBackupSelected(context: Context?, root: Int, type: Int) = bool(context, "backup_selected_${root}_$type")
    fun setBackupSelected(context: Context?, root: Int, type: Int, selected: Boolean) = edit(context) { putBoolean("backup_selected_${root}_$type", selected) }
    fun getBackupPath(context: Context?) = str(context, "backup_path")
    fun setBackupPath(context: Context?, path: String) = edit(context) { putString("backup_path", path) }
    /** The storage mode (Constant.STORAGEMODE_*) of the backup destination, -1 when none. */
    fun getBackupDevice(context: Context?) = pref(context).getInt("backup_device", -1)
    fun setBackupDevice(context: Context?, storageMode: Int) = edit(context) { putInt("backup_device", storageMode) }
}
