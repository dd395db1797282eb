/*
 * Makes any view that uses it turn every touch into a performClick call and consume it.
 */
package com.ixriza.sdk.user.ui

import android.view.MotionEvent
import android.view.View

object PerformClickTouchListener: View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        v.performClick()
        return true
    }
}
