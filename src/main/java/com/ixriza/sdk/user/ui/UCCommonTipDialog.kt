package com.ixriza.sdk.user.ui

import android.app.Activity
import android.view.View
import com.ixriza.sdk.user.base.widget.TipDialog

/**
 * A user-centre warning with an optional title, a message and confirm / cancel buttons; shown as
 * the user base's TipDialog. The dismiss listener runs whichever way it closes.
 */
class UCCommonTipDialog {

    abstract class OnPositiveButtonClickListener {
        abstract fun onClick(view: View?)
    }

    abstract class OnNegativeButtonClickListener {
        abstract fun onClick(view: View?)
    }

    private var title: String? = null
    private var content: String? = null
    private var positiveText: String? = null
    private var positiveListener: OnPositiveButtonClickListener? = null
    private var negativeText: String? = null
    private var negativeListener: OnNegativeButtonClickListener? = null
    private var dismissListener: (() -> Unit)? = null

    fun setTitle(show: Boolean, title: String?) {
        this.title = if (show) title else null
    }

    fun setContent(content: String?) {
        this.content = content
    }

    fun setPositiveButton(text: String?, listener: OnPositiveButtonClickListener?) {
        positiveText = text
        positiveListener = listener
    }

    fun setNagetiveButton(text: String?, listener: OnNegativeButtonClickListener?) {
        negativeText = text
        negativeListener = listener
    }

    fun setDismissListener(listener: () -> Unit) {
        dismissListener = listener
    }

    fun show(activity: Activity) {
        val builder = TipDialog.Builder(activity).setMessage(content)
        title?.let { builder.setTitle(it) }
        builder.setPositiveButton(positiveText) { view -> positiveListener?.onClick(view) }
        builder.setNegativeButton(negativeText) { view -> negativeListener?.onClick(view) }
        val dialog = builder.create()
        dialog.setOnDismissListener { dismissListener?.invoke() }
        dialog.show()
    }
}
