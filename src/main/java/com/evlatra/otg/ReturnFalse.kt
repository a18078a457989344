/*
 * A no-argument function object that always returns false when invoked.
 */
package com.evlatra.otg

object ReturnFalse : () -> Boolean {
    override fun invoke() = false
}
