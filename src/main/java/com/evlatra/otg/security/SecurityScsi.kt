package com.evlatra.otg.security

import android.content.Context
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbManager

import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.UsbUtils

/**
 * Security state of the attached drive, read and changed through NVMeUtils. The fields are read
 * both directly and through the get/is functions, so they are plain static fields.
 */
object SecurityScsi {
    @JvmField var securityStatus: Int = Constant.SECURITY_DEVICE_EMPTY
    @JvmField var modelName: String? = null
    @JvmField var powerStatable: Boolean = false
    @JvmField var securityLock: Boolean = false
    @JvmField var securityEnable: Boolean = false
    private var connection: UsbDeviceConnection? = null

    fun getSecurityStatus(): Int =
        if (UsbUtils.usbDevice == null) Constant.SECURITY_DEVICE_EMPTY else securityStatus

    fun getModelName(): String = modelName ?: ""

    fun isPowerStatable(): Boolean = powerStatable

    /** Reads the identify table and the security state again, and keeps the result. */
    fun checkSecurityStatus(): Int {
        modelName = null
        powerStatable = false
        securityLock = false
        securityEnable = false
        securityStatus = if (UsbUtils.usbDevice == null) {
            Constant.SECURITY_DEVICE_EMPTY
        } else {
            NVMeUtils.init()
            NVMeUtils.doCheckIDTable()
            when {
                !NVMeUtils.doCheckStatus() -> Constant.SECURITY_DEVICE_NOT_SUPPORT
                !securityEnable -> Constant.SECURITY_DISABLE
                securityLock -> Constant.SECURITY_LOCK
                else -> Constant.SECURITY_UNLOCK
            }
        }
        return securityStatus
    }

    /** The data area can be read: the drive is unlocked, has no password, or has no lock feature. */
    fun couldAccessDevice(): Boolean = getSecurityStatus().let {
        it == Constant.SECURITY_UNLOCK || it == Constant.SECURITY_DISABLE || it == Constant.SECURITY_DEVICE_NOT_SUPPORT
    }

    /** Reads the model name from the drive again, as it answers after a lock or unlock. */
    fun storeEsdModelName() {
        NVMeUtils.init()
        NVMeUtils.doCheckIDTable()
    }

    fun doLock(password: String): Boolean {
        NVMeUtils.init()
        return NVMeUtils.doLock(password)
    }

    fun unlock(password: String): Boolean {
        NVMeUtils.init()
        return NVMeUtils.doUnlock(password)
    }

    fun disableLock(password: String): Boolean {
        NVMeUtils.init()
        return NVMeUtils.doDisablePassword(password)
    }

    /** Opens the drive and claims its interface, which detaches the system's own driver. */
    fun openScsiTransfer(context: Context) {
        val device = UsbUtils.usbDevice ?: return
        connection = (context.getSystemService(Context.USB_SERVICE) as UsbManager).openDevice(device)
        connection?.claimInterface(device.getInterface(0), true)
    }

    fun closeScsiTransfer() {
        UsbUtils.usbDevice?.let { connection?.releaseInterface(it.getInterface(0)) }
        connection?.close()
        connection = null
    }
}
