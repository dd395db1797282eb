/*
 * Second step of an email password reset. It shows the address the code went to, collects a new
 * password and the verification code, and submits them through the shared emailViewModel. setup
 * reads the "email" and KEY_FRAGMENT_SOURCE arguments, wires the views, and observes two LiveData
 * streams. resetPasswordLiveData drives the confirm button's loading state and the navigation on
 * success. verifyCodeState restarts the code countdown after a send.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import com.ixriza.sdk.component.util.StringUtil
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.PassportResetPasswordResult
import com.ixriza.sdk.user.base.util.closeInput
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.forceLTRInRTLLanguage
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.isLandscape
import com.ixriza.sdk.user.base.util.showPreviousFromBackStack
import com.ixriza.sdk.user.base.util.RouteUtil
import com.ixriza.sdk.user.base.widget.EmailPasswordView
import com.ixriza.sdk.user.base.widget.EmailVerifyCodeView
import com.ixriza.sdk.user.base.widget.SendButton

class ResetEmailPwdStepTwoFragment : BaseEmailFragment() {

    companion object{
        /**
         * Argument key for where this screen was opened from. When its value is "login_dialog", a
         * successful reset opens the login dialog route instead of going back.
         */
        private const val KEY_FRAGMENT_SOURCE = "key_fragment_source"
    }
    /**
     * Read from the "email" argument in setup. It is null if that argument is missing and is
     * passed unchanged to every view model call.
     */
    private var email: String? = ""
    private var fragmentSource: String?= null
    override fun layoutId(): Int {
        return R.layout.uc_email_reset_pwd_fragment
    }

    override fun setup() {
        fragmentSource = arguments?.getString(KEY_FRAGMENT_SOURCE)
        email = arguments?.getString("email")
        // Every view lookup uses view?, so if no view exists each step is skipped silently rather
        // than failing.
        view?.findViewById<TextView>(R.id.tvEmail)?.apply {
            text = email
        }
        setTitle(getStringById(R.string.sdk_reset_password_title))
        view?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            showPreviousFromBackStack()
            finish()
        }
        // In landscape the title and hint are hidden. The hint text is still filled in below.
        if(isLandscape()){
            hideTitle()
            view?.findViewById<TextView>(R.id.tvEmailHint)?.visibility = View.GONE
        }
        // The email is forced left-to-right so it renders correctly inside the hint in
        // right-to-left locales.
        view?.findViewById<TextView>(R.id.tvEmailHint)?.text = StringUtil.documentReplace(getStringById(R.string.sdk_uc_code_hint), email.forceLTRInRTLLanguage())
        view?.findViewById<EmailPasswordView>(R.id.llNewPwd)?.setTextHint(getStringById(R.string.sdk_new_password_inputbox))
        view?.findViewById<EmailPasswordView>(R.id.llNewPwd)?.setDefaultVisible(true)
        // Confirm starts disabled and is tied to both the password and the code inputs through
        // addRelatedEditText.
        view?.findViewById<SendButton>(R.id.btnConfirm)?.isEnabled = false
        view?.findViewById<SendButton>(R.id.btnConfirm)?.addRelatedEditText(
            view?.findViewById<EmailPasswordView>(
                R.id.llNewPwd)?.getEditText())
        view?.findViewById<SendButton>(R.id.btnConfirm)?.addRelatedEditText(
            view?.findViewById<EmailVerifyCodeView>(
                R.id.llEmailVerifyCode
            )?.editText
        )
        view?.findViewById<SendButton>(R.id.btnConfirm)?.setOnClickListener {
            submitResetPassword()
        }
        view?.findViewById<EmailVerifyCodeView>(R.id.llEmailVerifyCode)?.setSendVerifyAction {
            resendVerifyCode()
        }
        // The flags are checked in order: isStart, then isCompleted, then isSuccess, and the first
        // true one wins. An event with both isCompleted and isSuccess set only stops loading and
        // never navigates.
        emailViewModel.resetPasswordLiveData.observe(this) {
            if (it?.isStart == true) {
                view?.findViewById<SendButton>(R.id.btnConfirm)?.startLoading()
            } else if (it?.isCompleted == true) {
                view?.findViewById<SendButton>(R.id.btnConfirm)?.stopLoading()
            } else if (it?.isSuccess == true) {
                if(TextUtils.equals(fragmentSource, "login_dialog")){
                    val bundle = Bundle()
                    bundle.putString("email", email)
                    bundle.putString("invalid_session_login_type", "email")
                    RouteUtil.open(requireActivity(), "login_dialog", bundle, false)
                }else{
                    // Reuses the back arrow's listener, so success leaves the screen exactly like
                    // a manual back press.
                    view?.findViewById<ImageView>(R.id.ivBack)?.performClick()
                }
            }
        }

        emailViewModel.verifyCodeState.observe(this) {
            when(it){
                // verification code has been sent
                2 ->{
                    ToastUtil.showToastLong(requireActivity(), getStringById(
                        R.string.sdk_verification_code_has_been_sent_message
                    ))
                    view?.findViewById<EmailVerifyCodeView>(R.id.llEmailVerifyCode)?.start()
                }
                // State 5 restarts the countdown without a toast. Any other state is ignored.
                5 ->{
                    view?.findViewById<EmailVerifyCodeView>(R.id.llEmailVerifyCode)?.start()
                }
            }

        }
        // Starts the countdown as soon as the screen opens, without sending a code from here.
        view?.findViewById<EmailVerifyCodeView>(R.id.llEmailVerifyCode)?.start()
    }

    private fun resendVerifyCode(){
        emailViewModel.sendVerifyCode(requireActivity(), email)
    }
    private fun submitResetPassword() {
        // Closes the keyboard before reading the fields.
        closeInput()
        val password = view?.findViewById<EmailPasswordView>(R.id.llNewPwd)?.getPassword()
        val verifyCode = view?.findViewById<EmailVerifyCodeView>(R.id.llEmailVerifyCode)?.getVerifyCode()
        // The password or code may be null if their views are missing. They are passed through as
        // they are.
        emailViewModel.resetPassword(requireActivity(), email, verifyCode, password)
    }

    /**
     * Only calls super. This fragment does no extra cleanup.
     */
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
