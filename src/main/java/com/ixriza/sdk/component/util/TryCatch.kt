package com.ixriza.sdk.component.util

/**
 * Runs the block; null instead of any exception it throws.
 */
inline fun <T> tryCatchWithReturn(block: () -> T): T? {
    return try {
        block()
    } catch (e: Exception) {
        e.printStackTrace()
        null
    }
}
