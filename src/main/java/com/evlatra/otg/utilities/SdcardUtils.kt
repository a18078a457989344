/*
 * Gets and keeps Storage Access Framework access to the removable SD card, and resolves file paths
 * on that card to DocumentFile nodes and MIME types. The check methods first look for a tree URI
 * saved through AppPref. If none is saved, they open an Android-version-specific permission flow,
 * and each flow ends in startActivityForResult with one of the two request codes. The caller
 * passes the picked URI back into checkSD or checkSDSelectedFolder. These check that the pick is
 * the card's top folder and that its contents match the card, then persist the grant. setRoot
 * fills the shared rootUri/rootFile state, which findDocumentFile and fileIsExist walk from.
 */
package com.evlatra.otg.utilities

import android.annotation.SuppressLint
import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.graphics.PorterDuff
import android.graphics.PorterDuffColorFilter
import android.net.Uri
import android.os.Build
import android.os.storage.StorageManager
import android.view.View
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import androidx.documentfile.provider.DocumentFile
import com.github.mjdev.libaums.fs.UsbFile
import com.google.android.material.snackbar.Snackbar
import com.evlatra.otg.R
import com.evlatra.otg.sdcard.ViewerPagerAdapterSD
import com.evlatra.otg.singleview.image.ViewPagerZoomFixed
import java.io.File
import java.net.URLConnection

object SdcardUtils {

    /**
     * Request codes handed to startActivityForResult: this one goes with the volume access intent,
     * and mSDPermission_tree goes with every folder-picker intent.
     */
    val mSDPermission_timer = 1008
    val mSDPermission_tree = 1009
    var rootUri: Uri? = null
    var rootFile: DocumentFile? = null

    /**
     * Both fields must be set before findDocumentFile or fileIsExist can resolve anything below
     * the root, since they start from rootFile.
     */
    fun setRoot(context: Context, uri: Uri) {
        rootUri = uri
        rootFile = DocumentFile.fromTreeUri(context, uri)
    }

    //sd card
    fun checkSDSelectedFolder(activity: AppCompatActivity, data: Intent) : Boolean {
        var isSD = false
        // The grant is persisted for any non-primary top-level pick before its contents are
        // compared, but the URI is not saved as the SD key here. The caller only learns whether
        // the contents matched.
        data.data?.let { tmpUri ->
            if (tmpUri.toString().contains("primary").not() && isRootFolder(tmpUri)) {
                activity.contentResolver.takePersistableUriPermission(tmpUri, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)

                val document = DocumentFile.fromTreeUri(activity, tmpUri)
                if (isSDFile(activity, document))
                    isSD = true
            }
        }
        return isSD
    }

    /**
     * The check passes only when the URI splits on '%' into exactly two pieces and the second is
     * at most two characters long. For example, "…/tree/ABCD%3A" gives "…/tree/ABCD" and "3A",
     * which passes. "…/tree/ABCD%3ADCIM" leaves "3ADCIM", six characters, which fails, and so does
     * a null URI (an empty array).
     */
    private fun isRootFolder(uriTree : Uri?) : Boolean {
        // Trailing empty parts are dropped, as String.split in Java does
        val tmpUris = uriTree?.toString()?.split("%".toRegex())?.dropLastWhile {
            it.isEmpty()
        }?.toTypedArray() ?: arrayOf()
        return tmpUris.size == 2 && tmpUris[1].length <= 2
    }

    private fun isSDFile(activity: AppCompatActivity, sdDir: DocumentFile?): Boolean {
        // The comparison runs only when more than one storage path is reported. It runs once, for
        // the first path not containing "usb", and that path only gates it; the names actually
        // compared come from getSDLocation. Any exception, including a null location or tree,
        // gives false.
        val paths = SystemUtil().getStorageList(activity)
        if (paths.size > 1) {
            for (path in paths) {
                if (path.absolutePath.toLowerCase().contains("usb"))
                    continue

                return try {
                    //file list
                    val sorc = getSDCardFileName(SystemUtil().getSDLocation(activity)!!)
                    val FileList: Array<DocumentFile> = sdDir!!.listFiles()
                    //file list compare
                    doFileNameCompare(FileList, sorc)
                } catch (ex: Exception) {
                    false
                }
            }
        }
        return false
    }

    private fun getSDCardFileName(mPath: String) : ArrayList<String> {
        val sorc: ArrayList<String> = arrayListOf()
        //file list
        for (files in File(mPath).listFiles())
            if (!files.isHidden) {
                sorc.add(files.name)
            }

        return sorc
    }

    /**
     * Returns true only if every name in tmpFile matches some document name; duplicates in tmpFile
     * each need a match. An empty tmpFile gives 0 == 0, so it returns true.
     */
    private fun doFileNameCompare(tmpDFile : Array<DocumentFile>, tmpFile : ArrayList<String>) : Boolean {
        var compare_count = 0
        for (orc in tmpFile) {
            for (item in tmpDFile) {
                if (orc == item.name) {
                    compare_count++
                    break
                }
            }
        }
        return compare_count == tmpFile.size
    }

    /**
     * A saved key that still resolves to an existing document restores the root and returns true.
     * Otherwise the key is cleared, a version-specific request starts, and the result is false, so
     * the caller must wait for the activity result.
     */
    fun checkSDPermission(activity: AppCompatActivity) : Boolean {
        val sdKey = AppPref.getSDKey(activity)
        if (sdKey != "") {
            val tmpUri = Uri.parse(sdKey)
            val document = DocumentFile.fromTreeUri(activity, tmpUri)
            if (document != null && document.exists()) {
                setRoot(activity, tmpUri)
                return true
            }
        }
        AppPref.setSDKey(activity, "")
        when {
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                requestSDCardQPermissionDialog(activity, true)
                return false
            }
            Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                requestSDCardPermission(activity)
                // timerDown stays false for about 100 ms after the access intent is launched. A
                // background thread then resets it, and requestSDCardPermissionDialog also sets it
                // true.
                timerDown = false
                Thread {
                    try {
                        Thread.sleep(100)
                        timerDown = true
                    } catch (e: Exception) {
                        e.printStackTrace()
                    }
                }.start()
                return false
            }
            else -> {
                requestSDCardPermissionDialog(activity)
                return false
            }
        }
    }

    /**
     * Same saved-key check as checkSDPermission, but a missing or stale key is neither cleared nor
     * followed by a prompt.
     */
    fun checkSDPermissionOnly(activity: AppCompatActivity) : Boolean {
        val sdKey = AppPref.getSDKey(activity)
        if (sdKey != "") {
            val tmpUri = Uri.parse(sdKey)
            val document = DocumentFile.fromTreeUri(activity, tmpUri)
            if (document != null && document.exists()) {
                setRoot(activity, tmpUri)
                return true
            }
        }
        return false
    }

    internal fun requestSDCardQPermissionDialog(activity: AppCompatActivity, isShowRemindDialog : Boolean) {
        val sdKey = AppPref.getSDKey(activity)
        // A previous persisted grant is released and forgotten before asking again, so that only
        // the newly picked tree is kept afterwards.
        if (sdKey != "") {
            activity.contentResolver.releasePersistableUriPermission(Uri.parse(sdKey), Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            AppPref.setSDKey(activity, "")
        }

        if (!isShowRemindDialog) {
            startSDQPermission(activity)
            return
        }

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.reminder)
        builder.setView(R.layout.dialog_ask_exit)
        builder.setNegativeButton(activity.getString(R.string.cancel), null)
        builder.setPositiveButton(activity.getString(R.string.confirm), null)
        builder.setCancelable(false)
        val dialog = builder.show()

        // Style content
        val mTV = dialog.findViewById<View>(R.id.message) as TextView?
        mTV?.text = activity.getString(R.string.q_sd_permission_remind)

        // Style buttons
        val positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveBtn.setOnClickListener {
            startSDQPermission(activity)
            dialog.dismiss()
        }
        positiveBtn.textSize = 18f
        val negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negativeBtn.setOnClickListener {
            dialog.dismiss()
        }
        negativeBtn.textSize = 18f
        UiHelper.setDialogBtnColor(positiveBtn)
        UiHelper.setDialogBtnColor(negativeBtn)
    }

    /**
     * Returns silently when no SD path or no storage volume is found. It also returns silently
     * when no activity can handle the intent, in which case no result ever arrives.
     */
    internal fun startSDQPermission(activity: AppCompatActivity) {
        val tmpPath = FileFactory.getSdCardPath(activity)
        if (tmpPath == null)
            return

        val smw = activity.getSystemService(Context.STORAGE_SERVICE) as StorageManager

        val volume = smw.getStorageVolume(File(tmpPath))

        // createOpenDocumentTreeIntent opens the system picker already pointed at that volume.
        val intent = volume?.createOpenDocumentTreeIntent() ?: return

        try {
            activity.startActivityForResult(intent, mSDPermission_tree)
        } catch (e: ActivityNotFoundException) {
        }
    }

    var timerDown = true
    /**
     * Does nothing unless OSisAfterNougat holds or an SD location is found. Passing null to
     * createAccessIntent asks for the whole volume, and any failure to launch falls back to the
     * manual folder-picker dialog.
     */
    private fun requestSDCardPermission(activity: AppCompatActivity) {
        // From Nougat on, ask for access through the SD card's storage volume
        if (MainApplication().OSisAfterNougat()) {
            val mLocation = SystemUtil().getSDLocation(activity) ?: return
            val sm = activity.getSystemService(Context.STORAGE_SERVICE) as StorageManager
            val volume = sm.getStorageVolume(File(mLocation))
            val intent = volume?.createAccessIntent(null)

            try {
                activity.startActivityForResult(intent, mSDPermission_timer)

            } catch (e: ActivityNotFoundException) {
                requestSDCardPermissionDialog(activity)
            } catch (e: Exception) {
                requestSDCardPermissionDialog(activity)
            }
        }
    }
    @SuppressLint("InflateParams")
    internal fun requestSDCardPermissionDialog(activity: AppCompatActivity) {

        val sdKey = AppPref.getSDKey(activity)
        if (sdKey != "") {
            activity.contentResolver.releasePersistableUriPermission(Uri.parse(sdKey), Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
            AppPref.setSDKey(activity, "")
        }

        timerDown = true
        // SRC_IN keeps the icon's alpha shape but fills it with the single gray-white color.
        val pic = ContextCompat.getDrawable(MainApplication.instance!!, R.drawable.ic_drawer_microsd_grey)!!
        pic.colorFilter = PorterDuffColorFilter(ContextCompat.getColor(MainApplication.instance!!, R.color.colorGrayWhite), PorterDuff.Mode.SRC_IN)

        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.nav_sd)
        builder.setIcon(pic)
        builder.setView(R.layout.dialog_connect_external)
        builder.setNegativeButton(activity.getString(R.string.cancel), null)
        builder.setPositiveButton(activity.getString(R.string.confirm), null)
        builder.setCancelable(false)
        val dialog = builder.show()

        // Style buttons
        val positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveBtn.setOnClickListener {
            // A plain folder picker with no starting volume, so the user must choose the card and
            // its top folder. checkSD then rejects anything else.
            val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
            activity.startActivityForResult(intent, mSDPermission_tree)
            dialog.dismiss() }
        positiveBtn.textSize = 18f
        val negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negativeBtn.setOnClickListener { dialog.dismiss() }
        negativeBtn.textSize = 18f
        UiHelper.setDialogBtnColor(positiveBtn)
        UiHelper.setDialogBtnColor(negativeBtn)

        // The dialog layout holds a pager that ViewerPagerAdapterSD fills, starting on its first
        // page.
        val viewPager = dialog.findViewById<View>(R.id.viewer_pager) as ViewPagerZoomFixed?
        val adapter = ViewerPagerAdapterSD(activity)
        viewPager?.adapter = adapter
        viewPager?.setCurrentItem(0)
    }
    fun showSelectWrongDialog(activity: AppCompatActivity) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.reminder)
        builder.setIcon(R.drawable.icon_elite_logo)
        builder.setView(R.layout.dialog_ask_exit)
        builder.setNegativeButton(activity.getString(R.string.cancel), null)
        builder.setPositiveButton(activity.getString(R.string.permission_tryagain), null)
        builder.setCancelable(false)
        val dialog = builder.show()

        // Style content
        val mTV = dialog.findViewById<View>(R.id.message) as TextView?
        mTV?.setText(R.string.q_sd_permission_selectwrong)

        // Style buttons
        val positiveBtn = dialog.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveBtn.setOnClickListener {
            // On Q and above, the retry skips the reminder dialog and goes straight to the volume
            // picker. Nothing is started for N through P, and older versions get the manual picker
            // dialog again.
            when {
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q -> {
                    requestSDCardQPermissionDialog(activity, false)
                }
                Build.VERSION.SDK_INT >= Build.VERSION_CODES.N -> {
                }
                else -> {
                    requestSDCardPermissionDialog(activity)
                }
            }

            dialog.dismiss()
        }
        positiveBtn.textSize = 18f
        val negativeBtn = dialog.getButton(AlertDialog.BUTTON_NEGATIVE)
        negativeBtn.setOnClickListener { dialog.dismiss()
        }
        negativeBtn.textSize = 18f
        UiHelper.setDialogBtnColor(positiveBtn)
        UiHelper.setDialogBtnColor(negativeBtn)
    }

    // Validates the picked tree uri and keeps its permission when it is the SD card root
    fun checkSD(activity: AppCompatActivity, data: Uri?) : Boolean {
        var isSD = false

        // Each rejection shows a snackbar and logs a FAIL event with the same message. The checks
        // run in order: missing or "primary" URI, not a top folder, document missing, and then
        // contents not matching the card.
        if ((data != null) && !data.toString().contains("primary")) {
            if (isRootFolder(data)) {
                val document = DocumentFile.fromTreeUri(activity, data)
                if (document != null && document.exists()) {
                    // Samsung-style devices match the tree's display name against the outer
                    // storage path. Other devices compare file names, which needs a non-null name
                    // list from FileFactory.
                    if (FileFactory.isSamsungStyle(activity)) {
                        //samsung style
                        val outerPath = FileFactory.getSamsungStyleOuterStoragePath(activity)
                        val name = document.name
                        isSD = outerPath != null && name != null && outerPath.contains(name)
                    } else {
                        //file list
                        val identify = FileFactory.getSDCardFileName(activity)
                        isSD = if (identify != null) FileFactory.doFileNameCompare(document.listFiles(), identify) else false
                    }

                    if (isSD) {
                        activity.contentResolver.takePersistableUriPermission(data, Intent.FLAG_GRANT_READ_URI_PERMISSION or Intent.FLAG_GRANT_WRITE_URI_PERMISSION)
                        // Saving the URI string as the SD key is what lets checkSDPermission and
                        // checkSDPermissionOnly restore access later without prompting.
                        AppPref.setSDKey(activity, data.toString())

                        FirebaseAnalyticsFactory().getInstance().sendEvent(FirebaseAnalyticsFactory.Action.PERMISSION_SD, FirebaseAnalyticsFactory.Event.SUCCESS, null)
                    } else {
                        val snackBarStr = activity.getString(R.string.snackbar_plz_select_sd)
                        snackBarShow(activity, R.string.snackbar_plz_select_sd)
                        FirebaseAnalyticsFactory().getInstance().sendEvent(FirebaseAnalyticsFactory.Action.PERMISSION_SD, FirebaseAnalyticsFactory.Event.FAIL, snackBarStr)
                    }
                }else{
                    val snackBarStr = activity.getString(R.string.no_sd)
                    snackBarShow(activity, R.string.no_sd)
                    FirebaseAnalyticsFactory().getInstance().sendEvent(FirebaseAnalyticsFactory.Action.PERMISSION_SD, FirebaseAnalyticsFactory.Event.FAIL, snackBarStr)
                }
            } else {
                val snackBarStr = activity.getString(R.string.snackbar_plz_select_top)
                snackBarShow(activity, R.string.snackbar_plz_select_top)
                FirebaseAnalyticsFactory().getInstance().sendEvent(FirebaseAnalyticsFactory.Action.PERMISSION_SD, FirebaseAnalyticsFactory.Event.FAIL, snackBarStr)
            }
        } else {
            val snackBarStr = activity.getString(R.string.snackbar_plz_select_sd)
            snackBarShow(activity, R.string.snackbar_plz_select_sd)
            FirebaseAnalyticsFactory().getInstance().sendEvent(FirebaseAnalyticsFactory.Action.PERMISSION_SD, FirebaseAnalyticsFactory.Event.FAIL, snackBarStr)
        }
        return isSD
    }

    /**
     * Keeps only the text after the last ':' of the URI path and appends it to SD_ROOT. For
     * example, the path "/document/ABCD:DCIM/a.jpg" gives SD_ROOT + "/DCIM/a.jpg". A path without
     * ':' is appended whole, and a null URI or path returns SD_ROOT itself.
     */
    fun getAbsolutePath(uri: Uri?): String {
        if (Constant.SD_ROOT == null)
            return MainApplication.instance!!.getString(R.string.error)

        val parent = uri?.path?.split(":")?.toTypedArray()
        return if (parent != null) {
            parent[parent.size - 1].let { Constant.SD_ROOT  + "/" + it }
        } else
            Constant.SD_ROOT!!
    }

    fun getFileType(source : DocumentFile) : String {
        return getFileType(getAbsolutePath(source.uri))
    }

    fun getFileType(source : File) : String {
        return getFileType(source.absolutePath)
    }

    fun getFileType(source : UsbFile) : String {
        return getFileType(source.absolutePath)
    }

    /**
     * Paths containing '#' and null paths give an empty string, and an IllegalStateException from
     * the lookup also gives an empty string.
     */
    fun getFileType(absPath: String?): String {
        // Guess the MIME type from the file name
        val fileNameMap = URLConnection.getFileNameMap()
        return try {
            if (absPath != null && !absPath.contains("#"))
                fileNameMap.getContentTypeFor(absPath)
            else
                ""
        } catch (e: IllegalStateException) {
            e.toString()
            ""
        }

    }

    /**
     * Strips SD_ROOT from the path and walks rootFile one segment at a time with findFile. With
     * SD_ROOT "/storage/ABCD", the path "/storage/ABCD/DCIM/a.jpg" splits into "", "DCIM" and
     * "a.jpg". The walk starts at index 1, skipping the leading empty piece. A missing segment
     * turns the result null and it stays null.
     */
    fun findDocumentFile(absolutePath : String): DocumentFile? {
        if (absolutePath == Constant.SD_ROOT)
            return rootFile

        var tmpDocument = rootFile
        if (rootFile != null) {
            val paths = absolutePath.replace(Constant.SD_ROOT!!, "").split("/")
            // SD_ROOT must be non-null here, and a null rootFile returns null without walking.
            for (i in 1 until paths.size) {
                tmpDocument = tmpDocument?.findFile(paths[i])
            }
        }
        return tmpDocument
    }

    fun fileIsExist(path: String): Boolean {
        // The root itself counts as existing once setRoot has run; any deeper path exists only if
        // every segment is found.
        return if (path == Constant.SD_ROOT) {
            rootFile != null
        } else{
            findDocumentFile(path) != null
        }
    }

    // Error Controller
    private fun snackBarShow(activity: AppCompatActivity, resId: Int) {
        // The snackbar is attached to the fragment in R.id.container. If no fragment or fragment
        // view is present, nothing is shown.
        val fragment = activity.supportFragmentManager.findFragmentById(R.id.container)
        if (fragment != null && fragment.view != null)
            Snackbar.make(fragment.requireView(), resId, Snackbar.LENGTH_LONG).setAction("Action", null).show()
    }

}
