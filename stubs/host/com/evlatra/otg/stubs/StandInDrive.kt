// Stands in for a USB mass-storage drive: bulk-only transport, its SCSI commands and the security commands, over a disk-image file.
package com.evlatra.otg.stubs

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.hardware.usb.IUsbSerialReader
import android.hardware.usb.UsbConfiguration
import android.hardware.usb.UsbDevice
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import android.hardware.usb.UsbManager
import org.robolectric.Shadows.shadowOf
import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

/**
 * A drive with [modelName] set also answers the security commands (status, identify, lock, unlock, disable): it keeps
 * [password] and [locked], and while locked it fails READ(10)/WRITE(10) with CHECK CONDITION (DATA PROTECT). Setting a
 * password leaves it unlocked until it is attached again. A drive without [modelName] stalls on those commands.
 */
class StandInDrive(
    val image: File,
    val productName: String? = "USB DISK",
    val manufacturerName: String? = "Generic",
    val version: String = "1.00",
    val serialNumber: String = "STANDIN0001",
    val modelName: String? = null,
    @Volatile var password: String? = null,
    vendorId: Int = 0x1234,
    productId: Int = 0x5678,
) {
    @Volatile var locked = password != null
    val usbDevice: UsbDevice
    /** The last UsbManager.requestPermission for this drive, answered by [answerPermission]. */
    var permissionRequest: PendingIntent? = null

    init {
        val intf = UsbInterface(0, 0, null, 8, 6, 0x50)
        intf.setEndpoints(arrayOf(UsbEndpoint(0x81, 2, 512, 0), UsbEndpoint(0x02, 2, 512, 0)))
        val config = UsbConfiguration(1, null, 0x80, 50).apply { setInterfaces(arrayOf(intf)) }
        usbDevice = UsbDevice.Builder("/dev/bus/usb/001/%03d".format(++count), vendorId, productId, 0, 0, 0,
            manufacturerName, productName, version, arrayOf(config), serialNumber, false, false, false, false, false)
            .build(object : IUsbSerialReader.Stub() { override fun getSerial(packageName: String?) = serialNumber })
    }

    /** Plugs the drive in (a drive with a password comes up locked), optionally already permitted. */
    fun attach(context: Context, permitted: Boolean = true): StandInDrive {
        drives[usbDevice.deviceName] = this
        locked = password != null
        shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(usbDevice, permitted)
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_ATTACHED).putExtra(UsbManager.EXTRA_DEVICE, usbDevice))
        return this
    }

    fun detach(context: Context) {
        drives.remove(usbDevice.deviceName)
        shadowOf(context.getSystemService(UsbManager::class.java)).removeUsbDevice(usbDevice)
        context.sendBroadcast(Intent(UsbManager.ACTION_USB_DEVICE_DETACHED).putExtra(UsbManager.EXTRA_DEVICE, usbDevice))
    }

    /** The user's answer to the permission dialog: grants it when [granted] and sends the app's PendingIntent. */
    fun answerPermission(context: Context, granted: Boolean = true) {
        if (granted) shadowOf(context.getSystemService(UsbManager::class.java)).addOrUpdateUsbDevice(usbDevice, true)
        checkNotNull(permissionRequest) { "the app asked for no permission" }.send(context, 0, Intent().putExtra(UsbManager.EXTRA_DEVICE, usbDevice)
            .putExtra(UsbManager.EXTRA_PERMISSION_GRANTED, granted))
    }

    private var securityCmd = -1

    /**
     * One connection's bulk pipes (bulk-only transport: a command block wrapper, data in or out, then the 13-byte
     * status). Each connection has its own, so the app's threads do not mix their commands.
     */
    inner class Pipe {
        private var tag = 0
        private var cdb = ByteArray(16)
        private var dataIn: ByteArray? = null
        private var dataOut: ByteArray? = null
        private var pos = 0
        private var csw: ByteArray? = null
        private var halted = false
        private var status = 0
        private var sense = 0 // key << 16 | asc << 8 | ascq

        /** One bulk transfer; [toHost] on the IN endpoint. Returns the byte count, or -1 as a stalled endpoint does. */
        @Synchronized
        fun transfer(toHost: Boolean, buf: ByteArray, off: Int, len: Int): Int {
            if (toHost) {
                if (halted) return -1
                dataIn?.let { data ->
                    val n = minOf(len, data.size - pos)
                    System.arraycopy(data, pos, buf, off, n)
                    pos += n
                    if (pos == data.size) dataIn = null
                    return n
                }
                val c = csw ?: return -1
                if (len < 13) return -1
                System.arraycopy(c, 0, buf, off, 13)
                csw = null
                return 13
            }
            if (halted) dataOut = null // a stalled pipe takes only the next command block
            dataOut?.let { data ->
                val n = minOf(len, data.size - pos)
                System.arraycopy(buf, off, data, pos, n)
                pos += n
                if (pos == data.size) { dataOut = null; finish(command(data, 0)) }
                return n
            }
            val cbw = ByteBuffer.wrap(buf).order(ByteOrder.LITTLE_ENDIAN)
            if (len != 31 || cbw.getInt(off) != 0x43425355) return -1
            tag = cbw.getInt(off + 4)
            val length = cbw.getInt(off + 8)
            cdb = buf.copyOfRange(off + 15, off + 15 + (buf[off + 14].toInt() and 0x1F))
            halted = false; dataIn = null; csw = null; pos = 0; status = 0
            if (buf[off + 12].toInt() and 0x80 == 0 && length > 0) {
                dataOut = ByteArray(length)
                halted = !known()
            } else {
                finish(command(null, length))
            }
            return len
        }

        private fun finish(data: ByteArray?) {
            if (halted) return
            dataIn = data
            csw = ByteBuffer.allocate(13).order(ByteOrder.LITTLE_ENDIAN).putInt(0x53425355).putInt(tag).putInt(0).put(status.toByte()).array()
        }

        private fun op() = cdb[0].toInt() and 0xFF
        private fun known() = op() in listOf(0x00, 0x03, 0x12, 0x1A, 0x25, 0x28, 0x2A) ||
            modelName != null && (op() == 0xE6 || (op() == 0xEA || op() == 0xEB) && cdb[1] == 0x5A.toByte())

        private fun fail(key: Int, asc: Int, ascq: Int = 0) { status = 1; sense = key shl 16 or (asc shl 8) or ascq }

        /** Runs the command in [cdb] with its data out, or answers [inLength] bytes of data in (zero-padded). */
        private fun command(out: ByteArray?, inLength: Int): ByteArray? {
            if (!known()) { halted = true; return null }
            val bb = ByteBuffer.wrap(cdb)
            val answer: ByteArray? = synchronized(this@StandInDrive) { when (op()) {
                0x03 -> ByteArray(18).also {
                    it[0] = 0x70; it[2] = (sense shr 16).toByte(); it[7] = 10; it[12] = (sense shr 8).toByte(); it[13] = sense.toByte()
                    sense = 0
                }
                0x12 -> ByteArray(36).also {
                    it[1] = 0x80.toByte(); it[2] = 4; it[3] = 2; it[4] = 31
                    fun put(at: Int, s: String?, n: Int) = (s ?: "").padEnd(n).take(n).toByteArray().copyInto(it, at)
                    put(8, manufacturerName, 8); put(16, productName, 16); put(32, version, 4)
                }
                0x1A -> byteArrayOf(3, 0, 0, 0)
                0x25 -> ByteBuffer.allocate(8).putInt((image.length() / 512 - 1).toInt()).putInt(512).array()
                0x28, 0x2A -> if (locked) { fail(7, 0x74, 0x71); null } else RandomAccessFile(image, "rw").use {
                    it.seek((bb.getInt(2).toLong() and 0xFFFFFFFFL) * 512)
                    if (out != null) { it.write(out); null } else ByteArray((bb.getShort(7).toInt() and 0xFFFF) * 512).also(it::readFully)
                }
                0xE6 -> ByteArray(512).also { modelName!!.padEnd(40).take(40).toByteArray().copyInto(it, 24) }
                0xEA, 0xEB -> security(cdb[2].toInt() and 0xFF, out)
                else -> null
            } }
            return if (inLength > 0) (answer ?: ByteArray(0)).copyOf(inLength) else null
        }

        private fun security(protocol: Int, out: ByteArray?): ByteArray? {
            when {
                protocol == 0x80 && out != null -> securityCmd = if (out[0] == 0x82.toByte()) 0 else out[41].toInt()
                protocol == 0x81 && out == null -> return ByteArray(512).also {
                    it[9] = ((if (locked) 4 else 0) or (if (password != null) 2 else 0)).toByte()
                }
                protocol == 0x81 && out != null && out[0].toInt() == 0 -> {
                    val end = (2 until out.size).firstOrNull { out[it].toInt() == 0 } ?: out.size
                    val given = String(out, 2, end - 2, Charsets.UTF_8)
                    val ok = when (securityCmd) {
                        1 -> if (locked) false else { password = given; true }
                        2 -> (password != null && given == password).also { if (it) locked = false }
                        3 -> (password != null && !locked && given == password).also { if (it) password = null }
                        else -> false
                    }
                    if (!ok) fail(5, 0x26)
                }
            }
            return null
        }
    }

    companion object {
        private var count = 0
        private val drives = java.util.concurrent.ConcurrentHashMap<String, StandInDrive>()

        /** The attached stand-in drive behind [device], if any. */
        @JvmStatic
        fun of(device: UsbDevice?): StandInDrive? = device?.let { drives[it.deviceName] }
    }
}
