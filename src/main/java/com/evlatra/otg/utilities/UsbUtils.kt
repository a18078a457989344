package com.evlatra.otg.utilities

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbManager
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import com.github.mjdev.libaums.UsbMassStorageDevice
import com.evlatra.otg.data.FileInfoDatabase
import com.evlatra.otg.security.SecurityScsi

/**
 * The attached USB drive (the first mass-storage device). A drive the system has mounted as a
 * storage volume is read through its document tree (TsUsbUtils); one it has not mounted is read
 * directly with libaums (LibaumsUtils).
 */
object UsbUtils {
    enum class OTG_Mode { Libaums, DocumentFile }

    /** Broadcast by the USB permission request; MainActivity receives it. */
    const val ACTION_USB_PERMISSION = "com.evlatra.otg.USB_PERMISSION"
    var notSupported = false

    val usbManager get() = MainApplication.instance?.getSystemService(Context.USB_SERVICE) as UsbManager?
    val usbDevice: UsbDevice? get() = MainApplication.instance?.let { UsbMassStorageDevice.getMassStorageDevices(it).firstOrNull()?.usbDevice }
    val mode get() = if (SystemUtil().getUsbPath(MainApplication.instance!!) == null) OTG_Mode.Libaums else OTG_Mode.DocumentFile

    @JvmName("usbDeviceNow") fun getUsbDevice() = usbDevice
    @JvmName("modeNow") fun getMode() = mode

    fun hasUSBPermission() = usbDevice?.let { usbManager?.hasPermission(it) } ?: false

    fun doUSBRequestPermission(context: Context) {
        val device = usbDevice ?: return
        val intent = Intent(ACTION_USB_PERMISSION).setPackage(context.packageName)
        usbManager?.requestPermission(device, PendingIntent.getBroadcast(context, 0, intent,
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) PendingIntent.FLAG_MUTABLE else 0))
    }

    fun isOtgDeviceExist(context: Context) = UsbMassStorageDevice.getMassStorageDevices(context).isNotEmpty()

    /** Mounts the drive in its mode, once; false while a permission or a tree grant is still being asked for. */
    fun checkOTGPermission(activity: AppCompatActivity) = if (mode == OTG_Mode.Libaums)
        LibaumsUtils.usbFileSystem != null || LibaumsUtils.discoverDevices(activity) else TsUsbUtils.checkOTGPermission(activity)

    fun getUsedSize() = if (mode == OTG_Mode.Libaums) LibaumsUtils.getUsedSize() else TsUsbUtils.getUsedSize()

    fun getTotalSize() = if (mode == OTG_Mode.Libaums) LibaumsUtils.getTotalSize() else TsUsbUtils.getTotalSize()

    /** Forgets the mounted drive and its security state, after a detach or a remount. */
    fun clear() {
        LibaumsUtils.clear()
        TsUsbUtils.clear()
        notSupported = false
        Constant.OTG_ROOT = null
        SecurityScsi.securityStatus = Constant.SECURITY_DEVICE_EMPTY
        Constant.mSecurityErrorTimes = 5
        // The next drive's media tabs are scanned afresh and show nothing of this one.
        for (type in Constant.TYPE_IMAGE..Constant.TYPE_DOC) Constant.otgMediaScanState[type] = Constant.ScanState.NONE
        MainApplication.instance?.let { Thread { FileInfoDatabase.getInstance(it).fileInfoDao().deleteAllFromRoot(Constant.STORAGEMODE_OTG) }.start() }
    }
}
