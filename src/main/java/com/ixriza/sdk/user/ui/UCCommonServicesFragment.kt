/*
 * Shows a services notice as a dialog-styled fragment added over the activity's content and pushed
 * onto the back stack. showServicesDialog sets the text, the outside-tap rule and the close
 * callback before committing the transaction. setup draws a mask background, fills the text and
 * wires three exits. Confirm closes and calls onClose, while the close icon and an outside tap
 * only pop back to the previous fragment. The back key is swallowed, so the user must use one of
 * these exits.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.view.View
import android.widget.Button
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.showPreviousFromBackStack

import kotlin.jvm.JvmStatic

class UCCommonServicesFragment : BaseUCFragment() {
    private var source: String? = null
    private var dismissOnTouchOutside = true
    private var onClose: (() -> Unit)? = null
    private var content: String? = null

    /**
     * Only the confirm path reaches onClose; the other exits skip it.
     */
    private fun closeDialog() {
        finish()
        onClose?.invoke()
        showPreviousFromBackStack()
    }

    /**
     * Only logs, so the back key never closes this fragment.
     */
    override fun handleBackPressed() {
        LogUtil.d("弹窗拦截返回键，禁止关闭弹窗")
    }

    override fun layoutId(): Int {
        return R.layout.uc_common_services_dialog
    }

    override fun resetDimension() {
        // -1 is MATCH_PARENT, so the outer container fills the screen and catches taps outside the
        // inner card.
        view?.findViewById<LinearLayout>(R.id.llContent)?.layoutParams?.height = -1
        view?.findViewById<LinearLayout>(R.id.llContent)?.layoutParams?.width = -1
    }

    override fun setup() {
        source = arguments?.getString("key_fragment_source")
        // Paints the translucent mask on the root, and the next call clears the container
        // background so the mask shows through.
        mRootView?.setBackgroundColor(
            resources.getColor(R.color.uc_login_dialog_mask_bg_color))
        view?.findViewById<LinearLayout>(R.id.llContent)
            ?.setBackgroundResource(0)
        hideHeader()
        content?.let {
            requireView().findViewById<TextView>(R.id.tvContent).text = it
        }
        view?.findViewById<Button>(R.id.btnConfirm)?.setOnClickListener(View.OnClickListener {
            closeDialog()
        })
        view?.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            showPreviousFromBackStack()
            finish()
        }
        // keeps touches on the inner content from reaching the outer dismiss area
        view?.findViewById<LinearLayout>(R.id.llSubContent)
            ?.setOnTouchListener(View.OnTouchListener { _, _ -> true })
        // A tap that reaches the full-screen container lands outside the inner content. It closes
        // the notice only when the caller allowed this.
        view?.findViewById<LinearLayout>(R.id.llContent)?.setOnClickListener {
            if (dismissOnTouchOutside) {
                showPreviousFromBackStack()
                finish()
            }
        }
    }

    override fun isDialogStyle(): Boolean {
        return true
    }

    companion object {
        @JvmStatic
        fun showServicesDialog(
            textRes: String,
            dismissOnTouchOutside: Boolean,
            activity: FragmentActivity,
            onClose: (() -> Unit)? = null
        ) {
            val fragment = UCCommonServicesFragment()
            fragment.dismissOnTouchOutside = dismissOnTouchOutside
            fragment.content = textRes
            fragment.onClose = onClose
            // Adds the fragment on top of android.R.id.content with a back stack entry, rather
            // than replacing what is already shown.
            activity.supportFragmentManager.beginTransaction().add(
                android.R.id.content, fragment, "show_common_services")
                .addToBackStack("show_common_services").commit()
        }
    }
}
