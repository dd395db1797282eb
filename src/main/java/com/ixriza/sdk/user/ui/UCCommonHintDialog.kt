/*
 * Shows a short message dialog with an optional title and a confirm button, and can close itself
 * after a fixed delay. The static builders set title, content, callback and the auto-close flag
 * before show(). onViewCreated binds the text and, when auto-close is on, builds a countdown timer
 * that onStart starts. The confirm button and the timer both end in closeDialog, which runs once
 * and then reports to the caller's onClose.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.os.CountDownTimer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.Button
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.ixriza.sdk.user.base.R

import java.util.concurrent.atomic.AtomicBoolean

import kotlin.jvm.JvmStatic

class UCCommonHintDialog : BaseDialogFragment() {


    private var autoCloseTimer: CountDownTimer? = null
    /**
     * Multiplied by 1000 where the timer is built, so auto-close fires after 5000 ms.
     */
    private val autoCloseDelayMs = 5.toLong()
    /**
     * Set on the first close, so a later tap or timer finish cannot dismiss twice or repeat
     * onClose.
     */
    private val closed = AtomicBoolean(false)

    private var onClose: (() -> Unit)? = null
    private var title: String? = null
    private var content: String? = null
    private var autoClose = true


    private fun closeDialog() {
        // getAndSet returns the previous value, so only the first caller continues past this line.
        if (closed.getAndSet(true)) return
        // Stops a pending countdown so it cannot fire after a manual close.
        autoCloseTimer?.cancel()
        autoCloseTimer = null
        dismissAllowingStateLoss()
        onClose?.invoke()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.uc_dialogFragment_theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(R.layout.uc_common_hint_dialog, container, false)
    }

    /**
     * Cancels the countdown once the fragment leaves its activity, so onFinish cannot call dismiss
     * on a detached fragment.
     */
    override fun onDetach() {
        super.onDetach()
        autoCloseTimer?.let {
            it.cancel()
            autoCloseTimer = null
        }
    }

    override fun onStart() {
        super.onStart()
        // The timer is built in onViewCreated, which runs before onStart, so the countdown starts
        // when the dialog becomes visible. Each later onStart starts it again from the full delay.
        autoCloseTimer?.start()
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // A null or empty title hides the title view instead of showing a blank line.
        if (title.isNullOrEmpty()) {
            requireView().findViewById<TextView>(R.id.tvTitle)?.visibility = View.GONE
        } else {
            requireView().findViewById<TextView>(R.id.tvTitle)?.visibility = View.VISIBLE
            requireView().findViewById<TextView>(R.id.tvTitle)?.text = title
        }
        // With no content, the layout's own text stays in place.
        content?.let {
            requireView().findViewById<TextView>(R.id.tvContent).text = it
        }
        requireView().findViewById<Button>(R.id.btnConfirm)?.setOnClickListener(View.OnClickListener {
            closeDialog()
        })
        if (autoClose) {
            // Ticks every 1000 ms but does nothing per tick, since only the finish matters.
            autoCloseTimer = object : CountDownTimer(autoCloseDelayMs * 1000, 1000) {
                override fun onTick(millisUntilFinished: Long) {

                }

                override fun onFinish() {
                    closeDialog()
                }
            }
        }
    }

    companion object {
        @JvmStatic
        fun showHintDialog(
            textRes: String,
            cancelable: Boolean,
            activity: FragmentActivity,
            title: String? = null,
            onClose: (() -> Unit)? = null
        ) {
            val dialog = UCCommonHintDialog()
            dialog.isCancelable = cancelable
            dialog.content = textRes
            dialog.title = title
            dialog.onClose = onClose
            dialog.show(activity.supportFragmentManager, "UCCommonHintDialog")
        }

        @JvmStatic
        fun showHintDialogNoAutoClose(
            textRes: String,
            cancelable: Boolean,
            activity: FragmentActivity,
            title: String? = null,
            onClose: (() -> Unit)? = null
        ) {
            val dialog = UCCommonHintDialog()
            dialog.isCancelable = cancelable
            dialog.content = textRes
            dialog.title = title
            dialog.autoClose = false
            dialog.onClose = onClose
            dialog.show(activity.supportFragmentManager, "UCCommonHintDialog")
        }
    }
}
