/*
 * First step of email registration: it takes an email, asks the activity-scoped EmailViewModel to
 * check it, and reacts to two LiveData streams from that model. setup runs once per fragment
 * instance and wires the next button, the switch-to-mobile button and back, then subscribes both
 * observers. A check result with no existing passport routes to "register_email_step_two",
 * carrying the email and the need_verify flag. Operation state codes toggle the loading spinner
 * and the mobile button. Because the root view is cached across onCreateView calls, setup is
 * guarded by isSetup.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.user.base.model.IdentifyIdCheckResult
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.closeInput
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.hide
import com.ixriza.sdk.user.base.util.isLandscape
import com.ixriza.sdk.user.base.util.showPreviousFromBackStack
import com.ixriza.sdk.user.base.util.RouteUtil
import com.ixriza.sdk.user.base.widget.EmailInputView
import com.ixriza.sdk.user.base.widget.SendButton
import com.ixriza.sdk.user.base.widget.UCNormalIconButton
import com.ixriza.sdk.user.viewmodels.EmailViewModel

class RegisterEmailStepOneFragment : Fragment() {

    /**
     * Read once; a missing argument or missing arguments bundle both give false, which keeps the
     * switch-to-mobile button hidden.
     */
    private val canChange by lazy {
        arguments?.getBoolean("inner_can_change", false) ?: false
    }

    private var rootView: View? = null
    /**
     * Prevents listeners and observers from being registered twice when the cached rootView is
     * handed back for a recreated view.
     */
    private var isSetup = false

    // Shared with the hosting activity
    private val emailViewModel by viewModels<EmailViewModel>({ requireActivity() })

    /**
     * Observers are kept as fields so the same instances are passed to observe; null results are
     * ignored.
     */
    private val emailCheckResultObserver =
        Observer<IdentifyIdCheckResult> { result -> result?.onEmailCheckResult() }
    private val emailOperationObserver = Observer<Int> { result ->
        result?.onEmailOperationResult()
    }

    override fun onCreateView(
        inflater: LayoutInflater,
        container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        IxriZaCore.setGameLanguage(IxriZaCore.getGameLanguage())
        // Inflates only on the first call; later calls return the same view instance, so typed
        // text and widget state survive.
        if (rootView == null) {
            rootView = inflater.inflate(
                R.layout.uc_register_step_one_view,
                container,
                false
            )
            (rootView as ViewGroup?)?.setOnTouchListener(PerformClickTouchListener)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!isSetup) {
            setup()
            isSetup = true
        }
    }

    fun setup() {
        view?.findViewById<EmailInputView>(R.id.llEmail)?.toggleExpand(false)
        view?.findViewById<EmailInputView>(R.id.llEmail)?.getEditText()
            ?.setHint(getStringById(R.string.sdk_uc_email_inputbox))

        view?.findViewById<SendButton>(R.id.btnNext)?.apply {
            // Starts disabled; the email edit text is registered with the button as its related
            // input.
            isEnabled = false
            addRelatedEditText(view?.findViewById<EmailInputView>(R.id.llEmail)?.getEditText())
            setOnClickListener {
                closeInput()
                // The email may be null if the input view is not found; the answer arrives through
                // emailCheckResult, not as a return value.
                emailViewModel.checkEmail(
                    requireActivity(),
                    view?.findViewById<EmailInputView>(R.id.llEmail)?.getEmail()
                )
            }
        }
        view?.findViewById<UCNormalIconButton>(R.id.btnMobile)?.apply {
            // Shown only when switching is allowed and the screen is portrait, so canChange true
            // in landscape still gives GONE.
            visibility = if (!canChange || isLandscape()) View.GONE else View.VISIBLE
            setOnClickListener {
                closeInput()
                // postValue delivers 2 asynchronously on the main thread; whoever observes
                // emailMobilePageChangeLiveData gives 2 its meaning.
                emailViewModel.emailMobilePageChangeLiveData.postValue(2)
            }
        }
        // Observed with the fragment, not viewLifecycleOwner, so the subscriptions last as long as
        // the fragment, which matches the once-only setup.
        emailViewModel.emailCheckResult().observe(this, emailCheckResultObserver)
        emailViewModel.operationState().observe(this, emailOperationObserver)

        view?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            showPreviousFromBackStack()
            finish()
        }
    }

    /**
     * Email check result
     */
    private fun IdentifyIdCheckResult.onEmailCheckResult() {
        // Re-enables the mobile button that onEmailOperationResult disabled while state 1 was
        // active.
        view?.findViewById<UCNormalIconButton>(R.id.btnMobile)?.isEnabled = true
        // A passport already exists for this email, so a toast is shown and the user stays on this
        // step.
        if (passportcreated) {
            ToastUtil.showToast(activity, getString(R.string.sdk_uc_hint_reg_email_registered), 1)
        } else {
            if (isLandscape()) {
                // In landscape, hides the enclosing parent fragment when nested, otherwise this
                // fragment, before step two opens.
                if (parentFragment == null) {
                    hide()
                } else {
                    parentFragment!!.hide()
                }
            }
            val bundle = Bundle()
            bundle.putString("email", view?.findViewById<EmailInputView>(R.id.llEmail)?.getEmail())
            // validflag becomes need_verify, which step two reads to decide whether a verification
            // code is required.
            bundle.putBoolean("need_verify", validflag)
            RouteUtil.open(
                requireActivity(),
                "register_email_step_two",
                bundle
            )
        }
    }

    /**
     * Email operation result
     */
    private fun Int.onEmailOperationResult() {
        // State 1 disables the mobile switch and spins the next button; any other value, e.g. 0 or
        // 2, restores both.
        if (this != 1) {
            view?.findViewById<UCNormalIconButton>(R.id.btnMobile)?.isEnabled = true
            view?.findViewById<SendButton>(R.id.btnNext)?.stopLoading()
        } else {
            view?.findViewById<UCNormalIconButton>(R.id.btnMobile)?.isEnabled = false
            view?.findViewById<SendButton>(R.id.btnNext)?.startLoading()
        }
    }

    private object PerformClickTouchListener : View.OnTouchListener {
        override fun onTouch(v: View, event: MotionEvent): Boolean {
            v.performClick()
            return true
        }
    }
}
