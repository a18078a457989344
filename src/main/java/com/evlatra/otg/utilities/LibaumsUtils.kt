/*
 * Keeps one shared USB mass-storage file system found through libaums and answers size and
 * file-existence queries against it. discoverDevices takes the first attached device and passes it
 * to setDevice. setDevice either stops without USB permission, rejects a device with no
 * partitions, or stores the first partition's file system in usbFileSystem. The size and lookup
 * functions read that field and return 0 or false while it is null, so discoverDevices must
 * succeed before they give real answers.
 */
package com.evlatra.otg.utilities

import android.content.Context
import androidx.appcompat.app.AppCompatActivity
import com.github.mjdev.libaums.UsbMassStorageDevice
import com.github.mjdev.libaums.fs.FileSystem
import com.github.mjdev.libaums.fs.UsbFile
import com.evlatra.otg.R
import com.evlatra.otg.dialog.MessageDialog
import java.io.File
import java.io.IOException

object LibaumsUtils {

    /**
     * Null until setDevice stores a partition's file system; every failure path resets it through
     * clear.
     */
    var usbFileSystem: FileSystem? = null

    fun clear(){
        usbFileSystem = null
    }

    fun discoverDevices(context: Context):Boolean {

        val massStorageDevices = UsbMassStorageDevice.getMassStorageDevices(context)

        if (massStorageDevices.isEmpty()) {
            clear()
            return false
        } else {
            // Only the first listed device is used; any others are ignored.
            return setDevice(context, massStorageDevices[0])
        }
    }

    private fun setDevice(context: Context, device: UsbMassStorageDevice):Boolean{
        if(UsbUtils.hasUSBPermission()){
            Constant.OTG_ROOT = "/"
            // init runs before partitions are read.
            device.init()
            // A device with no partitions is flagged as not supported and closed. The message is
            // shown only when the context is an activity.
            if (device.partitions.size == 0) {
                clear()
                UsbUtils.notSupported = true
                if (context is AppCompatActivity) {
                    val msg = context.getString(R.string.msg_not_support)
                    object : MessageDialog(context, msg) {
                    }
                }
                device.close()
                return false
            } else {
                // Only the first partition's file system is kept.
                val currentFs = device.partitions[0].fileSystem
                usbFileSystem = currentFs
            }
            return true
        } else {
            clear()
            UsbUtils.doUSBRequestPermission(context)
            return false
        }

    }

    /**
     * Returns 0 instead of failing when no file system is set; getTotalSize does the same.
     */
    fun getUsedSize(): Long {
        usbFileSystem?.let {
            return it.occupiedSpace
        }
        return 0L
    }

    fun getTotalSize(): Long {
        usbFileSystem?.let {
            return it.capacity
        }
        return 0L
    }

    // Falls back to a case-insensitive name match inside the parent directory
    @Throws(IOException::class)
    fun fileIsExist(path: String):Boolean{
        usbFileSystem?.let {
            val root = it.rootDirectory

            // An exact search hit returns true at once.
            var file: UsbFile? = root.search(path)
            if (file != null) {
                return true
            } else {

                var checkFilename = ""
                var parentPath = File(path).parent
                // A bare name such as "a.txt" has no parent, so it gets no fallback and returns
                // false.
                if (parentPath == null) {
                    return false
                }
                root.search(parentPath)?.let{
                    checkFilename = File(path).name.toLowerCase()
                    var isExist = false
                    // For example, "/Docs/Readme.TXT" matches a child named "readme.txt" listed in
                    // "/Docs".
                    for (childFile in it.listFiles()) {
                        var checkChildFilename = childFile.name.toLowerCase()
                        if (checkChildFilename == checkFilename) {
                            isExist = true
                            break
                        }
                    }
                    return isExist
                }
            }
            return false
        }
        return false
    }

}
