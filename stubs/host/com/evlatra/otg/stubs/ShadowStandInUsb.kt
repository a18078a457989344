// Stands in for the USB host stack: UsbDeviceConnection's transfers go to the StandInDrive behind the device, and UsbManager keeps permission requests.
package com.evlatra.otg.stubs

import android.app.PendingIntent
import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import org.robolectric.annotation.Implementation
import org.robolectric.annotation.Implements
import org.robolectric.annotation.RealObject
import org.robolectric.shadows.ShadowUsbManager
import org.robolectric.util.ReflectionHelpers

/** Install with @Config(shadows = [ShadowStandInConnection::class, ShadowStandInUsbManager::class]). */
@Implements(UsbDeviceConnection::class)
class ShadowStandInConnection {
    @RealObject
    private lateinit var real: UsbDeviceConnection
    private val drive get() = StandInDrive.of(ReflectionHelpers.getField<UsbDevice>(real, "mDevice"))
    private var pipe: StandInDrive.Pipe? = null

    @Implementation
    fun claimInterface(intf: UsbInterface, force: Boolean) = drive != null

    @Implementation
    fun releaseInterface(intf: UsbInterface) = drive != null

    /**
     * Does nothing here, whereas the real close releases the device connection.
     */
    @Implementation
    fun close() {}

    @Implementation
    fun getSerial(): String? = drive?.serialNumber

    @Implementation
    fun controlTransfer(requestType: Int, request: Int, value: Int, index: Int, buffer: ByteArray?, length: Int, timeout: Int) =
        controlTransfer(requestType, request, value, index, buffer, 0, length, timeout)

    /** Answers GET MAX LUN (one LUN); other requests move no data. */
    @Implementation
    fun controlTransfer(requestType: Int, request: Int, value: Int, index: Int, buffer: ByteArray?, offset: Int, length: Int, timeout: Int): Int {
        if (drive == null) return -1
        if (request != 0xFE || buffer == null || length < 1) return 0
        buffer[offset] = 0
        return 1
    }

    @Implementation
    fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, length: Int, timeout: Int) = bulkTransfer(endpoint, buffer, 0, length, timeout)

    /**
     * The timeout is ignored, and each transfer returns at once, whereas the real call can block
     * until the timeout runs out.
     */
    @Implementation
    fun bulkTransfer(endpoint: UsbEndpoint, buffer: ByteArray, offset: Int, length: Int, timeout: Int) =
        drive?.let { if (pipe == null) pipe = it.Pipe(); pipe!!.transfer(endpoint.direction == UsbConstants.USB_DIR_IN, buffer, offset, length) } ?: -1
}

@Implements(UsbManager::class)
class ShadowStandInUsbManager : ShadowUsbManager() {
    /**
     * Only stores the PendingIntent on the drive; the real UsbManager asks the user and later
     * sends that intent with the answer.
     */
    @Implementation
    fun requestPermission(device: UsbDevice, pi: PendingIntent) {
        StandInDrive.of(device)?.permissionRequest = pi
    }
}
