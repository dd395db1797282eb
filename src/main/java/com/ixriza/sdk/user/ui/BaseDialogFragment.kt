package com.ixriza.sdk.user.ui

import android.support.v4.app.DialogFragment
import android.view.View

/**
 * Base of the user-centre dialogs (a support DialogFragment).
 */
open class BaseDialogFragment : DialogFragment() {

    /** The dialog's view; throws while there is none. */
    fun requireView(): View {
        return view ?: throw IllegalStateException("Fragment $this did not return a View from onCreateView()")
    }
}
