/*
 * Drives a USB-attached NVMe bridge with vendor SCSI command blocks, each wrapped in a 31-byte
 * mass-storage command wrapper. It reads the model name from an identify table, queries the
 * security state, and locks, unlocks or disables a password. init must run first: it stores
 * interface 0 and its bulk endpoints in shared object fields. Each command phase then closes the
 * last connection, opens a new one, claims the interface, sends the wrapper on the OUT endpoint,
 * moves data and reads replies on the IN endpoint. Parsed results go into SecurityScsi fields; the
 * public methods return only success flags.
 */
package com.evlatra.otg.security

import android.hardware.usb.UsbConstants
import android.hardware.usb.UsbDeviceConnection
import android.hardware.usb.UsbEndpoint
import android.hardware.usb.UsbInterface
import com.evlatra.otg.utilities.Constant
import com.evlatra.otg.utilities.UsbUtils
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.nio.charset.Charset

object NVMeUtils {
    /**
     * Passed as the force argument of claimInterface, which lets Android detach a kernel driver
     * that holds the interface.
     */
    private const val FORCE_CLAIM = true
    /**
     * Set only by init, and only when both a bulk IN and a bulk OUT endpoint were found; clearAll
     * resets both to null.
     */
    private var usbEndpointIn: UsbEndpoint? = null
    private var usbEndpointOut: UsbEndpoint? = null
    /**
     * Replaced on every command phase by openDevice. closeScsiTransfer closes it but leaves the
     * reference in place, so null checks do not show that it is closed.
     */
    private var usbDeviceConnection: UsbDeviceConnection? = null
    private var usbInterface: android.hardware.usb.UsbInterface? = null

    /**
     * 4 signature + 4 tag + 4 transfer length + 1 flags + 1 LUN + 1 command length + 16 command
     * bytes = 31, the bulk-only wrapper size.
     */
    private var CBW_SIZE = 31
    /**
     * Bit 7 of the wrapper flags byte marks a device-to-host (data-in) transfer; zero marks
     * data-out.
     */
    private var SCSI_IOCTL_DATA_IN = 128
    private val SCSI_IOCTL_DATA_OUT = 0

    /**
     * Only interface 0 is searched. If several bulk endpoints share a direction, the last one in
     * the loop wins.
     */
    fun init() {
        var endpointIn: UsbEndpoint? = null
        var endpointOut: UsbEndpoint? = null

        if (UsbUtils.usbDevice != null && UsbUtils.usbDevice!!.interfaceCount > 0) {
            usbInterface = UsbUtils.usbDevice!!.getInterface(0)
            val endpointCount = usbInterface?.endpointCount ?: 0

            for (j in 0 until endpointCount) {
                if (usbInterface?.getEndpoint(j)?.type == UsbConstants.USB_ENDPOINT_XFER_BULK) {
                    if (usbInterface?.getEndpoint(j)?.direction == UsbConstants.USB_DIR_IN) {
                        endpointIn = usbInterface?.getEndpoint(j)
                    } else {
                        endpointOut = usbInterface?.getEndpoint(j)
                    }
                }
            }
        }

        // If either direction is missing, the endpoints from an earlier init stay as they were,
        // but usbInterface has already been replaced.
        if (endpointIn == null || endpointOut == null) {
            return
        }

        usbEndpointIn = endpointIn
        usbEndpointOut = endpointOut
    }

    /**
     * Only drops the references; it neither releases the interface nor closes the connection, and
     * usbInterface is kept.
     */
    fun clearAll() {
        usbDeviceConnection = null
        usbEndpointIn = null
        usbEndpointOut = null
    }

    // Vendor CDB 0xE6: request the SMART data
    private fun NvmeSMARTCommand() {
        // Leaves the connection open and claimed. Any reply to this request must be read by a
        // later bulkTransfer before closeScsiTransfer.
        usbDeviceConnection = UsbUtils.usbManager?.openDevice(UsbUtils.usbDevice)

        if (usbDeviceConnection == null || usbInterface == null) {
            return
        }

        usbDeviceConnection?.claimInterface(usbInterface, FORCE_CLAIM)

        val CAC_NVMe_SMART = 0x02
        val LOGICAL_DEVICE_ID = 0x7F
        val CDB_LENGTH = 14
        val buffer = ByteBuffer.allocate(CDB_LENGTH + 2)

        // The 16 puts fill the buffer exactly, so array() sends every byte. Bytes 1 and 3 carry
        // the command code and byte 7 the device id.
        buffer.put(0xE6.toByte())
        buffer.put(CAC_NVMe_SMART.toByte())
        buffer.put(0x00.toByte())

        buffer.put(CAC_NVMe_SMART.toByte())
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())

        buffer.put(0x00.toByte())
        buffer.put(LOGICAL_DEVICE_ID.toByte())
        buffer.put(0x00.toByte())

        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())

        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())


        NVMeSendSCSICommand(buffer, 512, false, 0x0E)
    }

    // Vendor CDB 0xE6: request the identify table
    private fun NvmeIDCommand() {
        // doCheckIDTable relies on this method leaving the connection open, so it can read the
        // 512-byte reply straight afterwards.
        usbDeviceConnection = UsbUtils.usbManager?.openDevice(UsbUtils.usbDevice)

        if (usbDeviceConnection == null || usbInterface == null) {
            return
        }

        usbDeviceConnection?.claimInterface(usbInterface, FORCE_CLAIM)

        val CAC_NVMe_IDDevice = 0x06
        val LOGICAL_DEVICE_ID = 0x01
        val CDB_LENGTH = 14
        val buffer = ByteBuffer.allocate(CDB_LENGTH + 2)
        buffer.put(0xE6.toByte())
        buffer.put(CAC_NVMe_IDDevice.toByte())
        buffer.put(0x00.toByte())

        buffer.put(LOGICAL_DEVICE_ID.toByte())
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())

        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())

        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())

        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())

        NVMeSendSCSICommand(buffer, 512, false, 0x0F)
    }

    // The model name sits at bytes 24..62 of the identify table
    private fun parsingNVMeModelName(nvmeData: ByteBuffer) {
        // The loop copies absolute indices 24..62, 39 bytes, so the buffer's position does not
        // matter.
        val modelName = ByteArray(39)
        var index = 0

        for (i in 24..62) {
            modelName[index] = nvmeData.get(i)
            index++
        }

        SecurityScsi.modelName = String(modelName, Charset.forName("UTF-8"))

        // Trims from both ends every character up to and including space, which also removes NUL
        // padding. For "  AB  " the start stops at 2 and the end at 3, giving "AB". An all-blank
        // name ends with startIndex at 39 and endIndex at 38, so substring returns "".
        var startIndex = 0
        var endIndex = SecurityScsi.modelName!!.length - 1
        var startFound = false

        while (startIndex <= endIndex) {
            val idx = if (!startFound) startIndex else endIndex
            val c = SecurityScsi.modelName!![idx]
            val whitespace = c <= ' '

            if (!startFound) {
                if (!whitespace)
                    startFound = true
                else {
                    startIndex++
                }
            } else {
                if (!whitespace)
                    break
                endIndex--
            }
        }
        SecurityScsi.modelName = SecurityScsi.modelName!!.substring(startIndex, endIndex + 1)
        // True only when the lower-cased name contains both "ts" and "esd" anywhere, in any order.
        SecurityScsi.powerStatable =
            SecurityScsi.modelName!!.lowercase().contains("ts") && SecurityScsi.modelName!!.lowercase()
                .contains("esd")
    }

    /**
     * Builds the wrapper and sends it on the OUT endpoint with a 3 s timeout. It returns false
     * when bulkTransfer reports a negative length, and true otherwise. The data phase and status
     * reply are left to the caller.
     */
    private fun NVMeSendSCSICommand(
        bufCommand: ByteBuffer,
        lengthDataTransfer: Int,
        bReadWrite: Boolean,
        sequenceNumber: Int,
    ): Boolean? {
        var bReturn = false
        val buffer = ByteBuffer.allocate(CBW_SIZE)
        buffer.order(ByteOrder.BIG_ENDIAN)
        buffer.put(0x55.toByte())
        buffer.put(0x53.toByte())
        buffer.put(0x42.toByte())
        buffer.put(0x43.toByte())
        // The caller's sequence number is written as the wrapper tag, in the buffer's big-endian
        // order.
        buffer.putInt(sequenceNumber)

        // dataTransferLength
        if (lengthDataTransfer == 512) {
            buffer.put(0x00.toByte())
            buffer.put(0x02.toByte())
            buffer.put(0x00.toByte())
            buffer.put(0x00.toByte())
        } else if (lengthDataTransfer == 64) {
            buffer.put(0x40.toByte())
            buffer.put(0x00.toByte())
            buffer.put(0x00.toByte())
            buffer.put(0x00.toByte())
        } else if (lengthDataTransfer == 16) {
            buffer.put(0x10.toByte())
            buffer.put(0x00.toByte())
            buffer.put(0x00.toByte())
            buffer.put(0x00.toByte())
        }

        if (bReadWrite) {
            // Data Out
            buffer.put(SCSI_IOCTL_DATA_OUT.toByte())
        } else {
            // Data In
            buffer.put(SCSI_IOCTL_DATA_IN.toByte())
        }

        // LUN
        buffer.put(0x00.toByte())
        // The command buffers here are all 16 bytes, so this byte is 16 and the wrapper fills its
        // 31 bytes exactly.
        buffer.put(bufCommand.capacity().toByte())
        buffer.put(bufCommand.array())

        if (usbDeviceConnection!!.bulkTransfer(
                usbEndpointOut,
                buffer.array(),
                buffer.capacity(),
                3000,
            ) < 0
        )
            return bReturn

        return true
    }

    // Byte 9 of the status reply: 4 = locked, 2 = enabled
    private fun NVMeCommand(cmd: Byte, nvmeData: ByteBuffer?): Boolean {
        // Each stays -1 unless its read runs, and the result is true only when all three are
        // non-negative. Lock, unlock and disable with a null nvmeData therefore always return
        // false.
        var returnLengthData = -1
        var returnLengthResponse = -1
        var returnLengthStatus = -1

        // Each 13-byte buffer receives the status reply that follows a data phase.
        val sendCmd = ByteBuffer.allocate(13) //13 = CommandResultLength
        val responseLength = ByteBuffer.allocate(13)
        val retStatus = ByteBuffer.allocate(13)

        val buffer: ByteBuffer
        val securityCmd: Byte
        val targetCmd: Byte
        val dataBit: Int
        if (cmd == Constant.NVMeStatus) {
            dataBit = 0x81
            targetCmd = 0x80.toByte()
            buffer = buildNVMeSecurityDataBuffer(true, cmd)
            securityCmd = 0x01.toByte()
        } else {
            dataBit = 0x81
            targetCmd = 0x80.toByte()
            buffer = buildNVMeSecurityDataBuffer(false, cmd)
            securityCmd = 0x02.toByte()
        }

        // Phase order: send the 64-byte security request (data-out, 0x40), then either read 512
        // status bytes or send the 512-byte password block, then read a 16-byte trailer. If a
        // reopen fails, usbDeviceConnection becomes null, the next !! throws, the catch swallows
        // it, and the lengths still at -1 make the result false.
        try {
            NVMePacketAccess(true, targetCmd, 0x00.toByte(), securityCmd, 0x40)
            sendBuffer(buffer)
            // Reads the status reply of the 64-byte request phase.
            returnLengthData = usbDeviceConnection!!.bulkTransfer(
                usbEndpointIn,
                sendCmd.array(),
                sendCmd.capacity(),
                3000,
            )
            if (cmd == Constant.NVMeStatus) {
                NVMePacketAccess(false, dataBit.toByte(), 0x00.toByte(), securityCmd, 0x200)
                val readBuffer = ByteBuffer.allocate(512)
                val readLength = usbDeviceConnection!!.bulkTransfer(
                    usbEndpointIn,
                    readBuffer.array(),
                    readBuffer.capacity(),
                    3000,
                )
                returnLengthResponse = usbDeviceConnection!!.bulkTransfer(
                    usbEndpointIn,
                    responseLength.array(),
                    responseLength.capacity(),
                    3000,
                )
                // Status bits come from byte 9 of the 512-byte reply, for example 0x06 sets both
                // lock and enable. When that read fails, the previous SecurityScsi values are
                // kept. readLength is not part of the result.
                if (readLength >= 0) {
                    SecurityScsi.securityLock = (
                        ((readBuffer[9].toInt()) and 4).toByte() > 0
                        )
                    SecurityScsi.securityEnable = (
                        ((readBuffer[9].toInt()) and 2).toByte() > 0
                        )
                }
            } else if ((cmd == Constant.NVMeLock || cmd == Constant.NVMeUnLock || cmd == Constant.NVMeDisable) && nvmeData != null) {
                NVMePacketAccess(true, dataBit.toByte(), 0x00.toByte(), securityCmd, 0x200)
                sendBuffer(nvmeData)
                returnLengthResponse = usbDeviceConnection!!.bulkTransfer(
                    usbEndpointIn,
                    responseLength.array(),
                    responseLength.capacity(),
                    3000,
                )
            }
            // Every command ends with this 16-byte data-in phase, and its data read is not
            // checked.
            NVMePacketAccess(false, 0x82.toByte(), 0x00.toByte(), securityCmd, 0x10)
            val buffer = ByteBuffer.allocate(16)
            usbDeviceConnection!!.bulkTransfer(usbEndpointIn, buffer.array(), buffer.capacity(), 3000)
            returnLengthStatus = usbDeviceConnection!!.bulkTransfer(
                usbEndpointIn,
                retStatus.array(),
                retStatus.capacity(),
                3000,
            )
        } catch (e: Exception) {
        } finally {
            // Runs even after an exception, so the last connection is always released and closed.
            closeScsiTransfer()
        }

        return !(returnLengthData < 0 || returnLengthResponse < 0 || returnLengthStatus < 0)
    }

    /**
     * Each index 0..63 gets exactly one relative put, so byte positions match the when branches.
     * Bytes 0 and 44 differ between status and other requests. For non-status commands, byte 41
     * carries the command byte itself.
     */
    private fun buildNVMeSecurityDataBuffer(isStatus: Boolean, cmd: Byte): ByteBuffer {
        val dataLength = 64
        val nvmeData = ByteBuffer.allocate(dataLength)
        nvmeData.order(ByteOrder.LITTLE_ENDIAN)

        for (i in 0 until dataLength) {
            when (i) {
                // OPAL_UID
                0 -> nvmeData.put(if (isStatus) 0x82.toByte() else 0x81.toByte())

                // ComID
                2 -> nvmeData.put(0x0B.toByte())

                // TPer session
                4 -> nvmeData.put(0x01.toByte())

                41 -> {
                    //Invoking ID
                    if (cmd == Constant.NVMeStatus) {
                        nvmeData.put(if (isStatus) 0x00.toByte() else 0x01.toByte())
                    } else {
                        nvmeData.put(cmd)
                    }
                }

                43 -> nvmeData.put(0xEF.toByte()) // Method UID

                44 -> nvmeData.put(if (isStatus) 0x10.toByte() else 0x24.toByte()) // Enterprise

                25 -> nvmeData.put(0xB0.toByte())
                26 -> nvmeData.put(0x75.toByte())
                27 -> nvmeData.put(0x40.toByte())
                28 -> nvmeData.put(0x01.toByte())

                else -> nvmeData.put(0x00.toByte())
            }
        }

        return nvmeData
    }

    /**
     * Sends the whole backing array, whatever the buffer's position, so buffers that were filled
     * only partly still go out at full capacity.
     */
    private fun sendBuffer(nvmeData: ByteBuffer): Boolean {
        val bulkReturn = usbDeviceConnection!!.bulkTransfer(
            usbEndpointOut,
            nvmeData.array(),
            nvmeData.capacity(),
            3000,
        )
        return bulkReturn >= 0
    }

    /**
     * Starts each phase by closing the previous connection and opening a fresh one. The allocation
     * length is written big-endian at bytes 10..13, for example 0x200 gives 00 00 02 00.
     */
    private fun NVMePacketAccess(
        bReadWrite: Boolean,
        operationCode: Byte,
        modifier1: Byte,
        modifier2: Byte,
        dataTransferLength: Int,
    ) {

        closeScsiTransfer()
        usbDeviceConnection = UsbUtils.usbManager?.openDevice(UsbUtils.usbDevice)

        // Returns without sending anything, and leaves the field null for the caller's next !! to
        // fail on.
        if (usbDeviceConnection == null || usbInterface == null) {
            return
        }

        usbDeviceConnection?.claimInterface(usbInterface, FORCE_CLAIM)

        val cdbLength = 14
        val buffer = ByteBuffer.allocate(cdbLength + 2)

        // OpCode
        buffer.put((if (bReadWrite) 0xEA else 0xEB).toByte())

        // Service Action
        buffer.put(0x5A.toByte())

        // Protocol ID
        buffer.put(operationCode)

        //Modifier
        buffer.put(modifier1)
        buffer.put(modifier2)

        //Reserved
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())

        // AllocationLength
        buffer.put((dataTransferLength shr 24 and 0xFF).toByte())
        buffer.put((dataTransferLength shr 16 and 0xFF).toByte())
        buffer.put((dataTransferLength shr 8 and 0xFF).toByte())
        buffer.put((dataTransferLength shr 0 and 0xFF).toByte())

        // Reserved
        buffer.put(0x00.toByte())
        buffer.put(0x00.toByte())

        // The tag and direction follow the length: 0x200 uses the caller's direction with tag
        // 0x0C; 0x40 is always data-out (0x0B); 0x10 is always data-in (0x0D). Any other length
        // sends no wrapper.
        when (dataTransferLength) {
            0x200 -> NVMeSendSCSICommand(buffer, dataTransferLength, bReadWrite, 0x0C)
            0x40 -> NVMeSendSCSICommand(buffer, dataTransferLength, true, 0x0B)
            0x10 -> NVMeSendSCSICommand(buffer, dataTransferLength, false, 0x0D)
            0 -> NVMeSendSCSICommand(buffer, dataTransferLength, true, 0x0E)
        }
    }

    /**
     * Releases only when both fields are set, so it is harmless before the first open or after a
     * failed open.
     */
    private fun closeScsiTransfer() {
        if (usbInterface != null && usbDeviceConnection != null) {
            usbDeviceConnection?.releaseInterface(usbInterface)
        }

        if (usbDeviceConnection != null) {
            usbDeviceConnection?.close()
        }
    }

    fun doCheckStatus(): Boolean {
        return NVMeCommand(Constant.NVMeStatus, null)
    }

    /**
     * A zero or negative read, or a missing connection (-1), leaves modelName unchanged.
     */
    fun doCheckIDTable() {
        val buffer = ByteBuffer.allocate(512)
        NvmeIDCommand()
        val retLength = usbDeviceConnection?.bulkTransfer(
            usbEndpointIn,
            buffer.array(),
            buffer.capacity(),
            3000,
        ) ?: -1
        if (retLength > 0) {
            parsingNVMeModelName(buffer)
        }
        closeScsiTransfer()
    }

    /**
     * Sends the built-in master block first and ignores its result, then blocks the calling thread
     * for 3 s. Only the second call, with the user block, decides the return value.
     */
    fun doLock(password: String): Boolean {
        NVMeCommand(Constant.NVMeLock, getMasterPasswordBuffer())
        Thread.sleep(3000)
        return NVMeCommand(Constant.NVMeLock, getUserPasswordBuffer(password))
    }

    fun doUnlock(password: String): Boolean {
        return NVMeCommand(Constant.NVMeUnLock, getUserPasswordBuffer(password))
    }

    /**
     * Both steps need the same password; disable is never sent if the unlock step fails.
     */
    fun doDisablePassword(password: String): Boolean {
        if (NVMeCommand(Constant.NVMeUnLock, getUserPasswordBuffer(password))) {
            return NVMeCommand(Constant.NVMeDisable, getUserPasswordBuffer(password))
        } else
            return false
    }

    /**
     * allocate zero-fills all 512 bytes, so only the header and the fixed string's bytes are
     * non-zero. The 23 explicit zeros leave that unchanged.
     */
    private fun getMasterPasswordBuffer(): ByteBuffer {
        val password = "MASTERPWD".toByteArray()
        val nvmeData = ByteBuffer.allocate(0x200)
        nvmeData.order(ByteOrder.LITTLE_ENDIAN)

        //SID
        nvmeData.put(0x01.toByte())

        //Authority
        nvmeData.put(0x01.toByte())

        //challenge
        for (element in password) {
            nvmeData.put(element)
        }

        for (i in 1..23) {
            nvmeData.put(0x00.toByte())
        }

        return nvmeData
    }

    /**
     * Two zero header bytes, then the password bytes encoded by Kotlin's default UTF-8; the rest
     * stays zero. A password longer than 510 bytes makes put throw BufferOverflowException. That
     * exception reaches the caller, because this buffer is built before NVMeCommand's try block.
     */
    private fun getUserPasswordBuffer(password: String): ByteBuffer {
        val passwordBuffer = password.toByteArray()
        val nvmeData = ByteBuffer.allocate(0x200)
        nvmeData.order(ByteOrder.LITTLE_ENDIAN)

        //SID
        nvmeData.put(0x00.toByte())
        //Authority
        nvmeData.put(0x00.toByte())

        //challenge
        for (element in passwordBuffer) {
            nvmeData.put(element)
        }
        return nvmeData
    }
}
