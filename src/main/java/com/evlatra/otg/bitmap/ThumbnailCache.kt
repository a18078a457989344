package com.evlatra.otg.bitmap

import android.graphics.Bitmap
import android.util.LruCache

/** Thumbnail cache keyed by path (plus Constant.thumbnailCacheTail); sizes are in bytes. */
class ThumbnailCache(maxBytes: Int) : LruCache<String, Bitmap>(maxBytes) {
    override fun sizeOf(key: String, value: Bitmap) = value.byteCount
}
