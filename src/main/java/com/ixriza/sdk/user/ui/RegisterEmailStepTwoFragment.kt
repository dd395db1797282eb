/*
 * Second step of email registration: it shows the email from step one, collects a password and,
 * when need_verify is set, a verification code, then asks the shared emailViewModel to register.
 * It overrides inflateStub and two Int result handlers from BaseRegisterFragment; the code here
 * fills the step-two stub and reacts to state codes. State 1 shows the register spinner, and sent
 * codes 2 and 5 start the resend countdown.
 */
package com.ixriza.sdk.user.ui

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.showPreviousFromBackStack
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.widget.EmailPasswordView
import com.ixriza.sdk.user.base.widget.EmailVerifyCodeView
import com.ixriza.sdk.user.base.widget.SendButton

class RegisterEmailStepTwoFragment : BaseRegisterFragment() {

    /**
     * An empty string stands in for a missing argument, so the view model never receives null
     * here.
     */
    private val email by lazy { arguments?.getString("email") ?: "" }
    /**
     * A missing flag means false, which hides the code field and skips sending a code.
     */
    private val needVerify by lazy { arguments?.getBoolean("need_verify") ?: false }

    override fun inflateStub() {
        // The stub is inflated first; every findViewById below relies on its views being present.
        vsStepTwo?.inflate()

        view?.findViewById<EmailPasswordView>(R.id.llEmailPwd)?.setDefaultVisible(true)
        view?.findViewById<SendButton>(R.id.btnReg)?.apply {
            isEnabled = false
            // Starts disabled; the password edit text is registered as related input.
            addRelatedEditText(view?.findViewById<EmailPasswordView>(R.id.llEmailPwd)?.getEditText())
        }
        // init
        if (needVerify) {
            view?.findViewById<TextView>(R.id.tvCodeHint)?.visibility = View.VISIBLE
            view?.findViewById<TextView>(R.id.tvCodeHint)?.text =
                getStringById(R.string.sdk_verification_code_will_be_sent_tooltip)
            view?.findViewById<EmailVerifyCodeView>(R.id.llEmailVerifyCode)?.visibility = View.VISIBLE
            // The resend countdown is set to 60, counted in seconds as the property name states.
            view?.findViewById<EmailVerifyCodeView>(R.id.llEmailVerifyCode)?.countDownSec = 60
            // Manual resend calls the same sendRegisterCode as the automatic first send below.
            view?.findViewById<EmailVerifyCodeView>(R.id.llEmailVerifyCode)?.setSendVerifyAction {
                emailViewModel.sendRegisterCode(requireActivity(), email)
            }
            // A code is sent as soon as the step opens; the countdown starts only when
            // onVerifyCodeSent reports 2 or 5.
            emailViewModel.sendRegisterCode(requireActivity(), email)
            // In verify mode the code field is also registered with the register button, alongside
            // the password.
            view?.findViewById<SendButton>(R.id.btnReg)?.addRelatedEditText(view?.findViewById<EmailVerifyCodeView>(R.id.llEmailVerifyCode)?.editText)
        } else {
            view?.findViewById<EmailVerifyCodeView>(R.id.llEmailVerifyCode)?.visibility = View.GONE
        }
        view?.findViewById<TextView>(R.id.tvEmail)?.text = email
        // listener
        view?.findViewById<SendButton>(R.id.btnReg)?.setOnClickListener {
            // Registration outcome comes back as state codes through onEmailOperationResult, not
            // as a return value.
            emailViewModel.registerWithEmail(
                requireActivity(),
                email,
                view?.findViewById<EmailPasswordView>(R.id.llEmailPwd)?.getPassword(),
                view?.findViewById<EmailVerifyCodeView>(R.id.llEmailVerifyCode)?.getVerifyCode(),
            )
        }

        view?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            showPreviousFromBackStack()
            finish()
        }
    }

    /**
     * Email register result
     */
    override fun Int.onEmailOperationResult() {
        // Only 1 starts the spinner; 2 and every other value stop it.
        when (this) {
            1 -> {
                view?.findViewById<SendButton>(R.id.btnReg)?.startLoading()
            }
            2 -> {
                view?.findViewById<SendButton>(R.id.btnReg)?.stopLoading()
            }
            else -> {
                view?.findViewById<SendButton>(R.id.btnReg)?.stopLoading()
            }
        }
    }

    /**
     * Email verify code result
     */
    override fun Int.onVerifyCodeSent() {
        // 2 shows a toast and starts the countdown, 5 starts it silently, and any other code
        // leaves the view unchanged.
        when (this) {
            2 -> {
                ToastUtil.showToastShort(context, R.string.sdk_verification_code_has_been_sent_message)
                view?.findViewById<EmailVerifyCodeView>(R.id.llEmailVerifyCode)?.start()
            }
            5 -> {
                view?.findViewById<EmailVerifyCodeView>(R.id.llEmailVerifyCode)?.start()
            }
            else -> {
            }
        }
    }
}
