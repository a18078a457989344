// Stands in for mkfs.fat: writes a blank FAT32 file system (an MBR and one partition) into a sparse disk-image file.
package com.evlatra.otg.stubs

import java.io.File
import java.io.RandomAccessFile
import java.nio.ByteBuffer
import java.nio.ByteOrder

object Fat32Image {
    private const val START = 2048L // partition start, in 512-byte sectors
    private const val RESERVED = 32

    /** [sizeMiB] from 34 to 1024 (one sector per cluster keeps a small image above FAT32's 65525 clusters). */
    fun create(file: File, sizeMiB: Int = 64, label: String = "STANDIN"): File {
        // Sectors per cluster is fixed at 1 up to 256 MiB and 8 above, whereas mkfs.fat picks it
        // from its own size table.
        val spc = if (sizeMiB <= 256) 1 else 8
        val sectors = sizeMiB * 2048L - START
        val fatSectors = (sectors - RESERVED) / (128 * spc + 2) + 2
        val clusters = (sectors - RESERVED - 2 * fatSectors) / spc
        fun sector() = ByteBuffer.allocate(512).order(ByteOrder.LITTLE_ENDIAN)
        val mbr = sector().apply {
            put(446 + 4, 0x0C).putInt(446 + 8, START.toInt()).putInt(446 + 12, sectors.toInt()).putShort(510, 0xAA55.toShort())
        }
        val name = label.uppercase().padEnd(11).take(11).toByteArray()
        val boot = sector().apply {
            put(byteArrayOf(0xEB.toByte(), 0x58, 0x90.toByte())).put("MSDOS5.0".toByteArray()).putShort(512).put(spc.toByte())
            putShort(RESERVED.toShort()).put(2.toByte()).putShort(0).putShort(0).put(0xF8.toByte()).putShort(0).putShort(32).putShort(64)
            putInt(START.toInt()).putInt(sectors.toInt()).putInt(fatSectors.toInt()).putShort(0).putShort(0).putInt(2)
            putShort(1).putShort(6)
            // The volume serial is a fixed value here; mkfs.fat derives one from the clock unless
            // it is given one.
            put(64, 0x80.toByte()).put(66, 0x29).putInt(67, 0x5743A1B2)
            position(71); put(name).put("FAT32   ".toByteArray()); putShort(510, 0xAA55.toShort())
        }
        val fsInfo = sector().apply {
            putInt(0, 0x41615252).putInt(484, 0x61417272).putInt(488, (clusters - 1).toInt()).putInt(492, 3).putInt(508, 0xAA550000.toInt())
        }
        val fat = sector().putInt(0x0FFFFFF8).putInt(0x0FFFFFFF).putInt(0x0FFFFFFF)
        val root = sector().put(name).put(0x08)
        RandomAccessFile(file, "rw").use { raf ->
            raf.setLength(sizeMiB * 1024L * 1024L)
            fun write(sector: Long, b: ByteBuffer) { raf.seek(sector * 512); raf.write(b.array()) }
            write(0, mbr)
            for (base in longArrayOf(START, START + 6)) { write(base, boot); write(base + 1, fsInfo) }
            write(START + RESERVED, fat)
            write(START + RESERVED + fatSectors, fat)
            write(START + RESERVED + 2 * fatSectors, root)
        }
        return file
    }
}
