/*
 * Wraps a URL string. toString returns just the raw string.
 */
package com.evlatra.otg.data

data class Url(val url: String) {
    override fun toString(): String {
        return url;
    }
}
