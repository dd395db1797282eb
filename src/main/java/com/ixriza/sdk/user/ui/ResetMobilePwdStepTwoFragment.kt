/*
 * Second step of a mobile password reset. It reads the phone number, area code, verification code
 * and encrypted number from the fragment arguments, then sets up two password fields and a confirm
 * button. Pressing confirm sends both entries to mobileViewModel.resetPassword. The same view
 * model's resetPasswordLiveData then drives the button's loading state and the navigation once the
 * reset succeeds. The observer is registered in setup, so results only reach handleResult after
 * setup has run.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import androidx.lifecycle.Observer
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.PassportResetPasswordResult
import com.ixriza.sdk.user.base.util.RouteUtil
import com.ixriza.sdk.user.base.util.closeInput
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.isLandscape
import com.ixriza.sdk.user.base.util.showPreviousFromBackStack
import com.ixriza.sdk.user.base.widget.EmailPasswordView
import com.ixriza.sdk.user.base.widget.SendButton

internal class ResetMobilePwdStepTwoFragment : BaseUCFragment() {

    /**
     * Stays null when no source argument is given, which sends the success path to the back-button
     * branch rather than the login dialog.
     */
    private val fragmentSource: String? by lazy {
        arguments?.getString("key_fragment_source")
    }
    /**
     * This and the next three values fall back to an empty string when their argument is missing,
     * so later calls never receive null for them.
     */
    private val mobileNumber: String by lazy {
        arguments?.getString("mobile_number") ?: ""
    }
    private val areaCode: String by lazy {
        arguments?.getString("area_code") ?: ""
    }
    private val verifyCode: String by lazy {
        arguments?.getString("verify_code") ?: ""
    }
    /**
     * Whether this value is empty decides the isMobileLogin flag in submitReset.
     */
    private val encryptMobile: String by lazy {
        arguments?.getString("mobile_number_encrypt") ?: ""
    }


    override fun layoutId(): Int = R.layout.uc_mobile_reset_pwd_step_two_fragment

    override fun setup() {
        setTitle(getStringById(R.string.sdk_reset_password_title))
        // This handler also runs on a successful reset, through performClick in handleResult, so
        // it is the single exit path from this screen.
        view?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            showPreviousFromBackStack()
            finish()
        }
        if (isLandscape()) {
            hideTitle()
        }
        view?.findViewById<SendButton>(R.id.btnConfirm)?.setOnClickListener {
            submitReset()
        }
        view?.findViewById<EmailPasswordView>(R.id.llNewPwd)?.setTextHint(
            getStringById(
                R.string.sdk_new_password_inputbox
            )
        )
        view?.findViewById<EmailPasswordView>(R.id.llReNewPwd)?.setTextHint(
            getStringById(
                R.string.sdk_reenter_password_inputbox
            )
        )
        view?.findViewById<EmailPasswordView>(R.id.llNewPwd)?.setDefaultVisible(false)
        requireView().findViewById<EmailPasswordView>(R.id.llReNewPwd).setDefaultVisible(false)

        // The button starts disabled, and both password edit texts are then registered with it
        // through addRelatedEditText.
        view?.findViewById<SendButton>(R.id.btnConfirm)?.isEnabled = false
        view?.findViewById<SendButton>(R.id.btnConfirm)?.addRelatedEditText(view?.findViewById<EmailPasswordView>(R.id.llNewPwd)?.getEditText())
        view?.findViewById<SendButton>(R.id.btnConfirm)?.addRelatedEditText(view?.findViewById<EmailPasswordView>(R.id.llReNewPwd)?.getEditText())

        // The fragment itself is the lifecycle owner, so results are delivered only while its
        // lifecycle is active.
        mobileViewModel.resetPasswordLiveData.observe(this, Observer { result ->
            handleResult(result)
        })
    }


    fun submitReset() {
        closeInput()
        val newPwd = view?.findViewById<EmailPasswordView>(R.id.llNewPwd)?.getPassword()
        val reNewPwd = view?.findViewById<EmailPasswordView>(R.id.llReNewPwd)?.getPassword()
        // True when no encrypted number was passed. For example, arguments without
        // "mobile_number_encrypt" give "" here, so isMobileLogin is true.
        val isMobileLogin = encryptMobile.isEmpty()
        // Both raw entries go through unchanged, and either may be null if the view is gone. This
        // method does not check that the two entries match before the call.
        mobileViewModel.resetPassword(requireActivity(), isMobileLogin,mobileNumber,encryptMobile,areaCode,verifyCode, newPwd, reNewPwd)
    }

    private fun handleResult(result: PassportResetPasswordResult) {
        // The branches are exclusive and tested in this order, so a result that reports start or
        // completed never reaches the success branch.
        if (result.isStart()) {
            view?.findViewById<SendButton>(R.id.btnConfirm)?.startLoading()
        } else if (result.isCompleted()) {
            view?.findViewById<SendButton>(R.id.btnConfirm)?.stopLoading()
        } else if (result.isSuccess()) {
            // TextUtils.equals tolerates a null fragmentSource, which simply falls to the else
            // branch.
            if (TextUtils.equals(fragmentSource, "login_dialog")) {
                val args = Bundle()
                args.putString("mobile_number",mobileNumber)
                args.putString("mobile_number_encrypt",encryptMobile)
                // Marks the reopened login dialog as a mobile login, alongside the plain and
                // encrypted numbers.
                args.putString("invalid_session_login_type","mobile")
                RouteUtil.open(requireActivity(), "login_dialog", args, false)
            } else {
                view?.findViewById<ImageView>(R.id.ivBack)?.performClick()
            }
        }
    }

}
