package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.view.View
import android.view.ViewGroup

/**
 * A user-centre dialog over the whole screen: the subclass inflates its view and wires it in
 * [setup] once the view exists; [closeDialog] dismisses it.
 */
abstract class BaseUCFullScreenDialogFragment : BaseDialogFragment() {

    abstract fun setup()

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        setup()
    }

    override fun onStart() {
        super.onStart()
        dialog?.window?.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
    }

    fun closeDialog() {
        dismissAllowingStateLoss()
    }
}
