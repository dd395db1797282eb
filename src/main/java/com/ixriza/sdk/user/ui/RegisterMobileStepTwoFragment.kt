/*
 * Runs the second step of mobile registration. It reads the area code, mobile number, region code
 * and verification code from the fragment arguments, inflates the password view into its stub, and
 * on the register click passes those values and the typed password to
 * mobileViewModel.registerByMobile. The view model's registration-state LiveData feeds
 * updateButtonState, which starts or stops the button's loading animation. The observer is
 * attached only at the end of inflateStub, so state updates reach the button only after the stub
 * views exist.
 */
package com.ixriza.sdk.user.ui

import android.widget.ImageView
import androidx.lifecycle.Observer
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.showPreviousFromBackStack
import com.ixriza.sdk.user.base.widget.EmailPasswordView
import com.ixriza.sdk.user.base.widget.SendButton

internal class RegisterMobileStepTwoFragment : BaseRegisterFragment() {

    private val registerStateObserver = Observer<Int> {
        updateButtonState(it)
    }

    /**
     * A missing argument becomes an empty string. Because the value is lazy, it is read on first
     * use, which is the register click.
     */
    private val mobileNumber: String by lazy {
        arguments?.getString("mobile_number") ?: ""
    }

    private val areaCode: String by lazy {
        arguments?.getString("area_code") ?: ""
    }

    private val regionCode: String by lazy {
        arguments?.getString("region_code") ?: ""
    }

    private val verifyCode: String by lazy {
        arguments?.getString("verify_code") ?: ""
    }

    override fun inflateStub() {
        vsStepTwo?.layoutResource = R.layout.uc_register_mobile_step_two_view
        vsStepTwo?.inflate()
        view?.findViewById<EmailPasswordView>(R.id.llPwd)?.setDefaultVisible(true)
        // The register button starts disabled, and the password field's edit text is linked to it
        // on the next line.
        view?.findViewById<SendButton>(R.id.btnReg)?.isEnabled = false
        view?.findViewById<SendButton>(R.id.btnReg)?.addRelatedEditText(
            view?.findViewById<EmailPasswordView>(R.id.llPwd)?.getEditText()
        )
        view?.findViewById<SendButton>(R.id.btnReg)?.setOnClickListener {
            mobileViewModel.registerByMobile(
                requireActivity(),
                areaCode,
                mobileNumber,
                regionCode,
                view?.findViewById<EmailPasswordView>(R.id.llPwd)?.getPassword(),
                verifyCode
            )
        }
        // Returns to the previous back-stack entry and then finishes.
        view?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            showPreviousFromBackStack()
            finish()
        }
        // Bound to this fragment's lifecycle, so the observer is dropped when the fragment is
        // destroyed.
        mobileViewModel.registerStateLiveData().observe(this, registerStateObserver)
    }

    // State 1 means the request is running; any other state ends the loading animation.
    private fun updateButtonState(state: Int) {
        view?.findViewById<SendButton>(R.id.btnReg)?.apply {
            if (state == 1) {
                startLoading()
            } else {
                stopLoading()
            }
        }
    }
}
