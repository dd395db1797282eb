/*
 * Rejects a repeat click on the same tag within 1000 ms, using one shared record of the last tag
 * and the last time.
 */
package com.ixriza.sdk.user.base.util

import android.os.SystemClock

object ThrottlerFastClicksHelper {
    const val MIN_CLICK_INTERVAL = 1000
    @JvmField
    var lastClickTime: Long = 0
    @JvmField
    var previousTag: String = ""
    fun isEffectiveClick(currentTag: String): Boolean {
        val currentTime = SystemClock.elapsedRealtime()
        var isValid = true
        if (previousTag == currentTag) {
            // Only a repeat of the same tag is throttled. For example, A at 0 ms and then A at 600
            // ms is rejected and the record stays at 0, so A at 1000 ms passes.
            isValid = currentTime - lastClickTime >= MIN_CLICK_INTERVAL
        }
        // 被拦截的点击不刷新记录
        if (isValid) {
            previousTag = currentTag
            lastClickTime = currentTime
        }
        return isValid
    }
}
