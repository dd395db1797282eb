/*
 * Shows a full-screen guide overlay whose layout is chosen by the caller, and dismisses it on any
 * tap. The static showGuideDialog builder puts the layout id in the arguments, where onCreateView
 * reads it, also when the system recreates the dialog. For the settings guide layout,
 * onViewCreated hides the email and mobile rows when those login types are not integrated. setup
 * widens the title and makes the whole root view a dismiss target that also notifies the optional
 * listener.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import android.widget.TextView

import androidx.fragment.app.FragmentActivity

import com.ixriza.sdk.user.base.LoginTypeMananger
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.getScreenWidth

import kotlin.jvm.JvmStatic

class UCCommonGuideDialog : BaseUCFullScreenDialogFragment() {

    interface GuidDismissListener {
        fun onDismiss()
    }

    private val resLayoutId by lazy { arguments?.getInt("res_layout_id") ?: 0 }

    private var listener: GuidDismissListener? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setStyle(STYLE_NO_TITLE, R.style.uc_dialogFragment_guide_theme)
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        return inflater.inflate(resLayoutId, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // Only the settings guide layout contains rows for each login type, so the checks are
        // limited to it.
        if (resLayoutId == R.layout.uc_common_guide_setting_dialog) {
            if (!LoginTypeMananger.hasEmailIntegrated()) {
                requireView().findViewById<RelativeLayout>(R.id.rlEmail)?.visibility =
                    View.GONE
            }
            if (!LoginTypeMananger.hasMobileIntegrated()) {
                requireView().findViewById<RelativeLayout>(R.id.rlMobile)?.visibility =
                    View.GONE
            }
        }
    }

    override fun setup() {
        view?.findViewById<TextView>(R.id.tvTitle)?.apply {
            layoutParams?.apply {
                // Sets the title to three quarters of the screen width, for example 1080 px gives
                // 810 px.
                width = (requireActivity().getScreenWidth() * 0.75).toInt()
            }
        }

        // Any tap on the root closes the dialog first, then calls the listener.
        view?.setOnClickListener(View.OnClickListener {
            closeDialog()
            listener?.onDismiss()
        })
    }

    companion object {
        @JvmStatic
        fun showGuideDialog(
            activity: FragmentActivity,
            cancelable: Boolean,
            resLayoutId: Int,
            listener: GuidDismissListener? = null,
        ) {
            val dialog = UCCommonGuideDialog()
            dialog.isCancelable = cancelable
            dialog.arguments = Bundle().apply { putInt("res_layout_id", resLayoutId) }
            dialog.listener = listener
            dialog.show(activity.supportFragmentManager, "UCCommonGuideDialog")
        }
    }
}
