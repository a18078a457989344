/*
 * Tracks the root of a granted USB storage document tree and provides lookups on it. It also
 * recognises certain attached USB devices by their name strings. A stored tree URI, keyed by the
 * first mass-storage device's serial number, is checked first by checkOTGPermission; if it is
 * missing or unreachable, the user is asked to grant access. The grant arrives through the
 * activity's result callback under TS_USB_PERMISSION_TREE or TS_USB_PERMISSION_TIMER, and checkOTG
 * validates it and stores it. setRoot fills the shared rootUri and rootFile, which
 * findDocumentFile, fileIsExist and the size queries all read, so it must run before them; clear
 * resets that state.
 */
package com.evlatra.otg.utilities

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import android.os.Build
import android.os.storage.StorageManager
import android.os.storage.StorageVolume
import android.provider.DocumentsContract
import android.system.StructStatVfs
import android.util.Log
import android.view.View
import android.widget.TextView

import androidx.annotation.RequiresApi
import androidx.appcompat.app.AlertDialog
import androidx.appcompat.app.AppCompatActivity
import androidx.documentfile.provider.DocumentFile

import com.github.mjdev.libaums.UsbMassStorageDevice
import com.github.mjdev.libaums.fs.UsbFile
import com.google.android.material.snackbar.Snackbar
import com.evlatra.otg.R
import com.evlatra.otg.dialog.ExternalPermissionGuideDialog
import com.evlatra.otg.dialog.MessageDialog
import com.evlatra.otg.dialog.PreGuideDialog

import java.io.File
import java.net.URLConnection

object TsUsbUtils {

    /**
     * Request code used with startActivityForResult for the volume access intent launched below
     * Android Q.
     */
    val TS_USB_PERMISSION_TIMER = 1010
    /**
     * Request code used for the document tree picker, both from the Q+ dialog and from
     * intentDocumentTree.
     */
    val TS_USB_PERMISSION_TREE = 1011
    /**
     * Cleared just before the volume access intent is launched and set back to true by a
     * background thread about 100 ms later; read through getTimerDown.
     */
    private var timerDown = true
    /**
     * URI of the granted tree root; null until setRoot runs and again after clear.
     */
    var rootUri: Uri? = null
    /**
     * Starting point for every path walk in findDocumentFile; null means no tree is open.
     */
    var rootFile: DocumentFile? = null
    /**
     * Cached by getUsedAndTotalSize. These keep their last values when a refresh is skipped, and
     * only clear sets them back to zero.
     */
    private var totalSize:Long = 0    //bytes
    private var usedSize:Long = 0   //bytes

    /**
     * Constant.OTG_ROOT is set to the bare separator, so app paths such as "/Music" are resolved
     * relative to this tree's root by findDocumentFile.
     */
    fun setRoot(context: Context, uri: Uri) {
        rootUri = uri
        rootFile = DocumentFile.fromTreeUri(context, uri)
        Constant.OTG_ROOT=File.separator
    }

    fun clear() {
        rootUri = null
        rootFile = null
        usedSize=0
        totalSize=0
    }

    /**
     * Only the first mass-storage device in the list is checked. A null product name becomes "",
     * while a null manufacturer name becomes the text "null" through toString.
     */
    fun isTSExternalDevice(): Boolean {
        val usbStorageDevices = UsbMassStorageDevice.getMassStorageDevices(MainApplication.instance!!)
        if (usbStorageDevices.size > 0) {
            val productName = usbStorageDevices[0].usbDevice.productName
            val manufacturerName = usbStorageDevices[0].usbDevice.manufacturerName
            return isTSExternalDevice(productName?.toLowerCase() ?: "",manufacturerName.toString())
        }
        return false
    }

    /**
     * The resource strings are checked against the lowercased product name, so only lowercase
     * resource text can match. The third test is skipped when the manufacturer is "ts-rdc3".
     */
    private fun isTSExternalDevice(productName: String, manufacturerName: String): Boolean {
        if (productName.toLowerCase().contains(MainApplication.instance!!.resources.getString(R.string.transcend_short_name))
                && productName.toLowerCase().contains(MainApplication.instance!!.resources.getString(R.string.external_device_name))) {
            return true
        }
        if(productName.toLowerCase().contains(MainApplication.instance!!.resources.getString(R.string.storejet_transcend))) {
            return true
        }
        if(productName.toLowerCase().contains(MainApplication.instance!!.resources.getString(R.string.transcend))) {
            if(!manufacturerName.toLowerCase().equals("ts-rdc3"))
                return true
        }
        return false
    }

    /**
     * The USB version string is parsed as a double, so "0.05" gives true and "0.06" gives false.
     * Any parse or lookup exception is swallowed and the result stays false.
     */
    fun isTSRDC3_OldFirmware(): Boolean {
        var isTSRDC3_OldFirmware=false
        val usbStorageDevices = UsbMassStorageDevice.getMassStorageDevices(MainApplication.instance!!)
        if (usbStorageDevices.size > 0) {
            try {
                val manufacturerName = usbStorageDevices[0].usbDevice.manufacturerName
                val version          = usbStorageDevices[0].usbDevice.version
                val versionDouble    = version.toDouble()
                if((manufacturerName?.toLowerCase().equals("ts-rdc3")) && versionDouble<=0.05)
                    isTSRDC3_OldFirmware=true
            }
            catch(ex:Exception){

            }
        }
        return isTSRDC3_OldFirmware
    }

    /**
     * A name with both marker strings is decided only by its last two characters. For example, a
     * name ending in "0c" or "0k" returns true, and any other ending returns false without
     * reaching the portable check.
     */
    fun isTSSecurityDevice(productName: String?): Boolean {
        if (productName == null)
            return false

        if (productName.toLowerCase().contains(MainApplication.instance!!.resources.getString(R.string.transcend_short_name))
                && productName.toLowerCase().contains(MainApplication.instance!!.resources.getString(R.string.external_device_name))) {
            var last_2_str=productName.toLowerCase().substring(productName.length-2)
            if(last_2_str.contains("0c")){
                return true
            }else if(last_2_str.contains("0k")){
                return true
            }else{
                return false
            }

        }
        if (productName.toLowerCase().contains(MainApplication.instance!!.resources.getString(R.string.portable)))
            return true

        return false
    }

    /**
     * Returns true only when the stored tree for the first device's serial is still reachable; in
     * that case the root is also set. Otherwise it erases the stored key and starts a permission
     * prompt. It then returns false at once, because the grant comes back later through the
     * activity result.
     */
    fun checkOTGPermission(activity: AppCompatActivity): Boolean {
        val usbStorageDevices = UsbMassStorageDevice.getMassStorageDevices(activity)
        if (usbStorageDevices.isEmpty()) {
            return false
        }
        try {
            val otgKey = AppPref.getOTGKey(activity, usbStorageDevices[0].usbDevice.serialNumber)
            if (otgKey != "") {
                val uri = Uri.parse(otgKey)
                val df = DocumentFile.fromTreeUri(activity, uri)
                if (df != null) {
                    // The wait is at most two 500 ms sleeps, so about one second in all, and it
                    // blocks the calling thread.
                    var nTry=0
                    // the tree may not be reachable at once, so check it a couple more times
                    while (!df.exists() && nTry<2) {
                        Thread.sleep(500)
                        nTry++
                    }
                    if (df.exists()) {
                        setRoot(activity, Uri.parse(otgKey))
                        return true
                    }
                }

            }
        } catch (e: SecurityException) {
            Log.e("TsUsbUtils", e.toString())
        }

        // Empty key and value wipe the saved grant, so the next check does not retry a stale URI.
        AppPref.setOTGKey(activity, "", "")
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
            requestOTGPermission(activity)
        } else  if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
            requestOTGPermission(activity)
        } else {
            // Below Android N there is no StorageVolume API, so the user is guided into the
            // generic tree picker instead.
            object : PreGuideDialog(activity, Constant.STORAGEMODE_OTG) {
                override fun onConfirm(type: Int) {
                    intentDocumentTree(activity, type)
                }

                override fun onCancel(type: Int) {

                }
            }
        }
        return false
    }

    /**
     * Same lookup as checkOTGPermission, but with no prompt and no erasing of the saved key. Use
     * it where a missing grant should only be reported.
     */
    fun checkOTGPermissionOnly(activity: AppCompatActivity): Boolean {
        val usbStorageDevices = UsbMassStorageDevice.getMassStorageDevices(activity)
        if (usbStorageDevices.isEmpty()) {
            return false
        }
        try {
            val otgKey = AppPref.getOTGKey(activity, usbStorageDevices[0].usbDevice.serialNumber)
            if (otgKey != "") {
                val uri = Uri.parse(otgKey)
                val df = DocumentFile.fromTreeUri(activity, uri)
                if (df != null) {
                    var nTry=0
                    // the tree may not be reachable at once, so check it a couple more times
                    while (!df.exists() && nTry<2) {
                        Thread.sleep(500)
                        nTry++
                    }
                    if (df.exists()) {
                        setRoot(activity, Uri.parse(otgKey))
                        return true
                    }
                }
            }
        } catch (e: SecurityException) {
            Log.e("TsUsbUtils", e.toString())
        }
        return false
    }

    @RequiresApi(Build.VERSION_CODES.N)
    internal fun requestOTGPermission(activity: AppCompatActivity):Boolean {
        val storageManager = activity.getSystemService(AppCompatActivity.STORAGE_SERVICE) as StorageManager
        var elected: StorageVolume? = null
        val volumes = storageManager.storageVolumes
        for (vol in volumes) {
            if (vol.isRemovable && vol.uuid != null) {
                // skip the phone's own SD card
                if(Constant.SD_ROOT==null || !Constant.SD_ROOT!!.contains(vol.uuid.toString()))
                    elected = vol
            }
        }

        if (elected != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                // Buttons are created with null listeners and then get their own click handlers.
                // Those handlers replace the dialog's automatic dismissal, which is why each one
                // calls alert.dismiss().
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.reminder)
                builder.setView(R.layout.dialog_ask_exit)
                builder.setNegativeButton(activity.getString(R.string.cancel), null)
                builder.setPositiveButton(activity.getString(R.string.confirm), null)
                builder.setCancelable(false)
                val alert = builder.show()
                // The message view comes from the custom layout; the safe call skips the text when
                // the layout has no such view.
                val msg = alert.findViewById<TextView>(R.id.message)
                msg?.text = activity.getString(R.string.q_otg_permission_remind)
                val positiveAction = alert.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveAction.setOnClickListener {
                    // createOpenDocumentTreeIntent opens the system picker already pointed at the
                    // chosen volume.
                    val intent = elected!!.createOpenDocumentTreeIntent()
                    try {
                        activity.startActivityForResult(intent, TS_USB_PERMISSION_TREE)
                    } catch (ex: ActivityNotFoundException) {

                    }
                    alert.dismiss()
                }
                positiveAction.textSize = 18f
                val negativeAction = alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                negativeAction.setOnClickListener { alert.dismiss() }
                negativeAction.textSize = 18f
                UiHelper.setDialogBtnColor(positiveAction)
                UiHelper.setDialogBtnColor(negativeAction)
            } else {
                // createAccessIntent(null) asks for access to the whole volume; this path serves
                // Android N through P.
                val intent = elected!!.createAccessIntent(null)
                try {
                    // timerDown is set back to true shortly after the access request starts
                    timerDown=false
                    Thread {
                        try {
                            Thread.sleep(100)
                            timerDown = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }.start()
                    activity.startActivityForResult(intent, TS_USB_PERMISSION_TIMER)
                    return true
                } catch (ex: ActivityNotFoundException) {
                    return false
                }
            }
        } else {
            // No eligible removable volume was found, so a not-supported and format hint is shown
            // instead of a prompt.
            val message = activity.getString(R.string.msg_not_support)+"\n"+activity.getString(R.string.msg_format)
            object : MessageDialog(activity, message) {

            }
        }
        return false
    }

    // request OTG permission for Transcend RDC3
    @RequiresApi(Build.VERSION_CODES.N)
    private fun requestOTGPermissionForRDC3(activity: AppCompatActivity):Boolean {
        val storageManager = activity.getSystemService(AppCompatActivity.STORAGE_SERVICE) as StorageManager
        var elected: StorageVolume? = null
        val volumes = storageManager.storageVolumes
        for (vol in volumes) {
            if (vol.isRemovable && vol.uuid != null) {
                // skip the phone's own SD card
                if(Constant.SD_ROOT==null || !Constant.SD_ROOT!!.contains(vol.uuid.toString()))
                    elected = vol
            }
        }

        if (elected != null) {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.Q) {
                val builder = AlertDialog.Builder(activity)
                builder.setTitle(R.string.reminder)
                builder.setView(R.layout.dialog_ask_exit)
                builder.setNegativeButton(activity.getString(R.string.cancel), null)
                builder.setPositiveButton(activity.getString(R.string.confirm), null)
                builder.setCancelable(false)
                val alert = builder.show()
                val msg = alert.findViewById<TextView>(R.id.message)
                msg?.text = activity.getString(R.string.q_otg_permission_remind)
                val positiveAction = alert.getButton(AlertDialog.BUTTON_POSITIVE)
                positiveAction.setOnClickListener {
                    val intent = elected!!.createOpenDocumentTreeIntent()
                    try {
                        activity.startActivityForResult(intent, TS_USB_PERMISSION_TREE)
                    } catch (ex: ActivityNotFoundException) {

                    }
                    alert.dismiss()
                }
                positiveAction.textSize = 18f
                val negativeAction = alert.getButton(AlertDialog.BUTTON_NEGATIVE)
                negativeAction.setOnClickListener { alert.dismiss() }
                negativeAction.textSize = 18f
                UiHelper.setDialogBtnColor(positiveAction)
                UiHelper.setDialogBtnColor(negativeAction)
            } else {
                val intent = elected!!.createAccessIntent(null)
                try {
                    // timerDown is set back to true shortly after the access request starts
                    timerDown=false
                    Thread {
                        try {
                            Thread.sleep(100)
                            timerDown = true
                        } catch (e: Exception) {
                            e.printStackTrace()
                        }
                    }.start()
                    activity.startActivityForResult(intent, TS_USB_PERMISSION_TIMER)
                    return true
                } catch (ex: ActivityNotFoundException) {
                    return false
                }
            }
        } else {
            val message = activity.getString(R.string.msg_not_support)+"\n"+activity.getString(R.string.msg_format)
            object : MessageDialog(activity, message) {

            }
        }
        return false
    }

    /**
     * The picker is launched only if the user actually tapped confirm and the mode is OTG; other
     * modes just close the guide.
     */
    internal fun intentDocumentTree(activity: AppCompatActivity, type: Int) {
        object : ExternalPermissionGuideDialog(activity, type) {
            override fun onConfirm(isClick: Boolean) {
                if (isClick) {
                    val intent = Intent(Intent.ACTION_OPEN_DOCUMENT_TREE)
                    if (type == Constant.STORAGEMODE_OTG) {
                        activity.startActivityForResult(intent, TS_USB_PERMISSION_TREE)
                    }
                }
            }
        }
    }

    /**
     * Checks for a tree URI that points at a volume root. The URI string is split on "%" and
     * trailing empty pieces are dropped. For example, "…/tree/ABCD-1234%3A" splits into two pieces
     * whose second, "3A", is at most two characters long, so it is a root.
     * "…/tree/ABCD-1234%3ADCIM" gives "3ADCIM", so it is not a root.
     */
    private fun isRootFolder(uriTree:Uri?):Boolean{
        var isRoot=false
        val arr = uriTree.toString().split(Regex("%")).dropLastWhile { it.isEmpty() }
        if(arr.size==2)
            isRoot=arr[1].length<=2
        return isRoot
    }

    /**
     * Validates a tree the user just picked. It rejects internal shared storage (the "primary"
     * volume), any non-root folder and the phone's SD card, showing a snackbar and logging an
     * analytics failure each time. On success it takes persistable read and write permission and
     * saves the URI under the USB device's serial. Only that success path returns true.
     */
    fun checkOTG(activity: AppCompatActivity, uri: Uri): Boolean {
        if (uri.toString().contains("primary")) {
            snackBarShow(activity, R.string.snackbar_plz_select_otg)
            FirebaseAnalyticsFactory().getInstance()!!.sendEvent(FirebaseAnalyticsFactory.Action.PERMISSION_OTG, FirebaseAnalyticsFactory.Event.FAIL, activity.getString(R.string.snackbar_plz_select_otg))
        } else {
            if(!isRootFolder(uri)){
                snackBarShow(activity, R.string.snackbar_plz_select_top)
                FirebaseAnalyticsFactory().getInstance()!!.sendEvent(FirebaseAnalyticsFactory.Action.PERMISSION_OTG, FirebaseAnalyticsFactory.Event.FAIL, activity.getString(R.string.snackbar_plz_select_top))
            }else{
                val tmpDF = DocumentFile.fromTreeUri(activity, uri)
                // A null DocumentFile is let through as well as a directory; only a non-directory
                // result returns false straight away.
                if(tmpDF===null || tmpDF.isDirectory()){
                    // check whether the phone's own SD card was selected
                    val flag_combo_Device=   FileFactory.isSamsungStyle(activity)
                    val selectSDCard= if(flag_combo_Device) {
                        val samsung_style_tmp=FileFactory.getSamsungStyleOuterStoragePath(activity)
                        val name = tmpDF?.name
                        samsung_style_tmp!=null && name!=null && samsung_style_tmp.contains(name)
                    }else if(Constant.SD_ROOT!=null){
                        val uriId = DocumentsContract.getDocumentId(DocumentFile.fromTreeUri(activity, uri)?.uri)
                        val sdCardPath = FileFactory.getSdCardPath(activity)
                        // The last segment of the SD card path is the volume id. For example,
                        // "/storage/ABCD-1234" gives "ABCD-1234", which matches a document id such
                        // as "ABCD-1234:" and marks the pick as the SD card.
                        sdCardPath!=null && uriId.contains(sdCardPath.split("/").let{ it[it.size-1]})
                    }else{
                        false
                    }

                    if(!selectSDCard){
                        // Persisting the grant lets the stored URI be reopened by
                        // checkOTGPermission on later launches.
                        activity.contentResolver.takePersistableUriPermission(uri, Intent.FLAG_GRANT_WRITE_URI_PERMISSION or Intent.FLAG_GRANT_READ_URI_PERMISSION) //API>=19
                        try {
                            val key = UsbUtils.getUsbDevice()?.serialNumber
                            val value = uri.toString()
                            AppPref.setOTGKey(activity, key, value)
                            val instance =Constant.phoneName +", Android "+"SDK "+android.os.Build.VERSION.SDK_INT
                            FirebaseAnalyticsFactory().getInstance()!!.sendEvent(FirebaseAnalyticsFactory.Action.PERMISSION_OTG, FirebaseAnalyticsFactory.Event.SUCCESS, instance)
                            return true
                        } catch (ex: SecurityException) {
                            snackBarShow(activity, R.string.snackbar_plz_select_otg)
                            FirebaseAnalyticsFactory().getInstance()!!.sendEvent(FirebaseAnalyticsFactory.Action.PERMISSION_OTG, FirebaseAnalyticsFactory.Event.FAIL, ex.toString())
                        }
                    }else{
                        snackBarShow(activity, R.string.snackbar_plz_select_otg)
                        FirebaseAnalyticsFactory().getInstance()!!.sendEvent(FirebaseAnalyticsFactory.Action.PERMISSION_OTG, FirebaseAnalyticsFactory.Event.FAIL, activity.getString(R.string.snackbar_plz_select_otg))
                    }
                }else{
                    return false
                }
            }
        }
        return false
    }

    /**
     * Shows nothing when the container fragment is absent or has no view yet.
     */
    private fun snackBarShow(activity: AppCompatActivity, resource: Int) {
        val fm = activity.supportFragmentManager
        val fragment = fm.findFragmentById(R.id.container)
        if (fragment != null && fragment.view != null) {
            Snackbar.make(fragment.requireView(), resource, Snackbar.LENGTH_LONG)
                    .setAction("Action", null).show()
        }
    }

    /**
     * The root path is answered from rootFile alone; every other path is walked through the tree.
     */
    fun fileIsExist(path: String): Boolean {
        if(path.equals(Constant.OTG_ROOT)) {
            return rootFile!=null
        }
        return (findDocumentFile(path)!=null)
    }

    /**
     * Walks the tree one name at a time from rootFile. For example, "/a/b" splits into ["", "a",
     * "b"], so the walk calls findFile("a") and then findFile("b"). A missing segment makes doc
     * null, and it stays null for the rest of the walk. A path with no separator, or a null
     * rootFile, returns rootFile itself.
     */
    fun findDocumentFile(absolutePath: String): DocumentFile? {
        if (absolutePath.equals(File.separator))
            return rootFile
        var doc: DocumentFile? = null
        doc = rootFile
        if (doc != null) {
            val paths:List<String> = absolutePath.split(File.separator)
            for (i in 1..(paths.size - 1)) {
                if (doc != null) {
                    doc = doc.findFile(paths[i])
                }
            if (i==(paths.size - 1)) return doc
            }
        }
        return doc
    }

    /**
     * Keeps the text after the last ":" in the URI path and prefixes a separator. For example,
     * "/tree/ABCD-1234:Music/a.mp3" gives "/Music/a.mp3" and "/document/ABCD-1234:" gives "/". A
     * null URI or path returns null.
     */
    fun getAbsolutePath(uri: Uri?): String? {
        val paths =uri?.path?.split(":")?.toTypedArray()
        if (paths != null) {
            return (File.separator + paths.get(paths.size - 1))
        } else {
            return null
        }
    }

    fun getFileType(source: DocumentFile):String{
        return getFileTypeDetail(SdcardUtils.getAbsolutePath(source.uri))
    }

    fun getFileType(source: File): String {
        return getFileTypeDetail(source.absolutePath)
    }

    fun getFileType(source: UsbFile): String {
        return getFileTypeDetail(source.absolutePath)
    }

    /**
     * The type is looked up from the file extension through the JDK file name map. A null result,
     * a null path or a path containing "#" gives "".
     */
    fun getFileTypeDetail(absPath:String?): String {
        val fileNameMap = URLConnection.getFileNameMap()

        var type: String? =""
        try{
            if (absPath != null && !absPath.contains("#"))
                type = fileNameMap.getContentTypeFor(absPath)
        }catch (e:IllegalStateException){
            e.toString()
        }

        return type ?: ""
    }

    /**
     * The retry button repeats the prompt in the same way as checkOTGPermission: the volume-based
     * request on N and later, the generic picker below N.
     */
    fun showSelectWrongDialog(activity: AppCompatActivity) {
        val builder = AlertDialog.Builder(activity)
        builder.setTitle(R.string.reminder)
        builder.setIcon(R.drawable.icon_elite_logo)
        builder.setView(R.layout.dialog_ask_exit)
        builder.setNegativeButton(activity.getString(R.string.cancel), null)
        builder.setPositiveButton(activity.getString(R.string.permission_tryagain), null)
        builder.setCancelable(false)
        val alert = builder.show()
        val msg = alert.findViewById<TextView>(R.id.message)
        msg?.setText(R.string.q_otg_permission_selectwrong)
        var positiveAction = alert.getButton(AlertDialog.BUTTON_POSITIVE)
        positiveAction.setOnClickListener(View.OnClickListener {
            if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.N) {
                requestOTGPermission(activity)
            } else {
                intentDocumentTree(activity, Constant.STORAGEMODE_OTG)
            }
            alert.dismiss()
        })
        positiveAction.textSize = 18f
        val cancelAction = alert.getButton(AlertDialog.BUTTON_NEGATIVE)
        cancelAction.setOnClickListener(View.OnClickListener { alert.dismiss() })
        cancelAction.textSize = 18f
        UiHelper.setDialogBtnColor(positiveAction)
        UiHelper.setDialogBtnColor(cancelAction)
    }

    // used and total size of the USB storage, in bytes
    private fun getUsedAndTotalSize() {
        // Sizes are refreshed only while USB permission is held; otherwise the cached values from
        // the last refresh are returned unchanged.
        if (UsbUtils.hasUSBPermission()) {
            val all_usb_path = SystemUtil().getUsbPath(MainApplication.instance!!)
            if(all_usb_path!=null){
                usedSize = FileFactory.getUsedStorageSize(all_usb_path)
                totalSize = FileFactory.getStorageAllSizeLong(all_usb_path)
                // If the path-based query gives zero for either value, the tree root's filesystem
                // stats are used instead, which needs rootUri to be set.
                if(usedSize==0L || totalSize==0L){

                    if(rootUri!=null){
                        val uriForTree = DocumentsContract.buildDocumentUriUsingTree(
                            rootUri,
                            DocumentsContract.getTreeDocumentId(
                                rootUri))
                        try {
                            val fileStats: StructStatVfs = FileFactory.getFileStats(uriForTree)
                            val block = fileStats.f_bsize
                            // Bytes are block counts times block size. For example, with a block
                            // size of 4096, 1000 blocks and 250 free, the total is 4,096,000 and
                            // the used size is 3,072,000.
                            val totalBlocks = fileStats.f_blocks * block
                            val usedBlocks = totalBlocks - fileStats.f_bfree * block
                            usedSize = usedBlocks
                            totalSize = totalBlocks
                        }catch (e:Exception){
                            Log.e("TsUsbUtils", e.toString())
                        }
                    }
                }
            }
        }
    }

    // used size of the USB storage
    fun getUsedSize(): Long {
        // Each call runs a full refresh of both sizes, so calling getUsedSize and then
        // getTotalSize queries the storage twice.
        getUsedAndTotalSize()
        return usedSize
    }

    // total size of the USB storage
    fun getTotalSize(): Long {
        getUsedAndTotalSize()
        return totalSize
    }

    /**
     * Reads the flag that requestOTGPermission clears when it launches the access intent and sets
     * again about 100 ms later.
     */
    fun getTimerDown(): Boolean { return timerDown }

    fun setTimerDown(down: Boolean) {timerDown=down}
}
