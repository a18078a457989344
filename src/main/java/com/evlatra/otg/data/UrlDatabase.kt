/*
 * Process-wide singleton that owns a single in-memory UrlDao. It is created lazily with
 * double-checked locking, so concurrent first calls share one instance.
 */
package com.evlatra.otg.data

class UrlDatabase private constructor() {

    val urlDao = UrlDao()

    companion object {

        @Volatile
        private var instance: UrlDatabase? = null

        fun getInstance() = instance
                ?: synchronized(this) {
            instance
                    ?: UrlDatabase()
                            .also { instance = it }
        }
    }
}
