/*
 * Full-screen dialog that lets the user pick email or mobile as the way to reset a password. show3
 * builds it, applies cancelability and stores the caller's callback before showing it under a
 * fixed tag. Tapping either option passes the matching UCResetMode to that callback and then
 * closes the dialog. The close icon first re-shows a hidden fragment at the top of the back stack,
 * then closes. The content panel's width is set to a fraction of the screen width that depends on
 * orientation.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import androidx.fragment.app.FragmentActivity
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.getScreenWidth
import com.ixriza.sdk.user.base.util.isLandscape
import kotlin.jvm.JvmStatic

internal class UCResetPwdSelectorDialog : BaseUCFullScreenDialogFragment() {

    /**
     * When this is null, tapping an option only closes the dialog.
     */
    private var listener: ((resetMode: UCResetMode) -> Unit)? = null

    enum class UCResetMode {
        RESET_FROM_EMAIL,
        RESET_FROM_MOBILE
    }


    companion object {
        @JvmStatic
        fun show3(
            activity: FragmentActivity,
            cancelable: Boolean,
            listener: ((resetMode: UCResetPwdSelectorDialog.UCResetMode) -> Unit)? = null
        ) {
            val dialog = UCResetPwdSelectorDialog()
            // On a DialogFragment this controls whether back presses and outside touches dismiss
            // the dialog.
            dialog.isCancelable = cancelable
            dialog.listener = listener
            dialog.show(activity.supportFragmentManager, "UCResetPwdSelectorDialog")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Called in onCreate, which is before the dialog is built, so the style and theme take
        // effect.
        setStyle(STYLE_NO_TITLE, R.style.uc_dialogFragment_reset_theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // attachToRoot is false because the dialog framework attaches the view itself.
        return inflater.inflate(R.layout.uc_reset_pwd_selector_dialog, container, false)
    }


    override fun setup() {
        view?.findViewById<ImageView>(R.id.ivClose)?.setOnClickListener {
            // Restores the screen underneath before dismissing, so that it is not left hidden.
            showPreviousFragment()
            closeDialog()
        }

        view?.findViewById<RelativeLayout>(R.id.rlEmail)?.setOnClickListener {
            listener?.let {
                it.invoke(UCResetMode.RESET_FROM_EMAIL)
            }
            closeDialog()
        }

        view?.findViewById<RelativeLayout>(R.id.rlMobile)?.setOnClickListener {
            listener?.let {
                it.invoke(UCResetMode.RESET_FROM_MOBILE)
            }
            closeDialog()
        }

        if (isLandscape()) {
            // In landscape the width is 41% of the screen width. For example, 2000 px gives (2000
            // * 0.41).toInt() = 820.
            view?.findViewById<LinearLayout>(R.id.llContent)?.layoutParams?.let {
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            view?.findViewById<LinearLayout>(R.id.llContent)?.layoutParams?.let {
                it.width = (requireActivity().getScreenWidth() * 0.41).toInt()
            }
        } else {
            view?.findViewById<LinearLayout>(R.id.llContent)?.layoutParams?.let {
                it.height = ViewGroup.LayoutParams.WRAP_CONTENT
            }
            view?.findViewById<LinearLayout>(R.id.llContent)?.layoutParams?.let {
                // In portrait the width is 71% of the screen width. For example, 1080 px gives
                // 766.8, which toInt truncates to 766.
                it.width = (requireActivity().getScreenWidth() * 0.71).toInt()
            }
        }
    }

    // Shows the fragment at the top of the back stack again if it is hidden
    private fun showPreviousFragment() {
        try {
            // Skips the work when the back stack is empty. Otherwise count - 1 indexes the top
            // entry.
            if (requireFragmentManager().backStackEntryCount > 0) {
                val name =
                    requireFragmentManager().getBackStackEntryAt(requireFragmentManager().backStackEntryCount - 1).name
                // Looks up the fragment whose tag equals the entry's name. A null name or no match
                // leaves nothing to show.
                val fragment = requireFragmentManager().findFragmentByTag(name)
                if (fragment != null && fragment.isHidden) {
                    requireFragmentManager().beginTransaction().show(fragment).commit()
                }
            }
        } catch (e: Exception) {
            // Any exception, for example from requireFragmentManager when the fragment is not
            // attached, is printed and not rethrown, so closing still goes ahead.
            e.printStackTrace()
        }

    }
}
