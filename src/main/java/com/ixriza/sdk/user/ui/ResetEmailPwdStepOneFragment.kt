/*
 * First step of an email password reset: it shows an email field, asks emailViewModel for a
 * verification code when the confirm button is clicked, and opens the "email_reset_pwd_step_two"
 * route with the trimmed email and source once the send state reports 2. The codeRequested flag
 * links the click to the observed send state, so only states that follow this fragment's own
 * request change the button or navigate. Separately, a successful reset result from the same view
 * model simulates the back button, which shows the previous fragment and finishes this one.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.text.Editable
import android.text.TextUtils
import android.text.TextWatcher
import android.view.View
import android.widget.EditText
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.user.base.AccountManager
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.AccountInfo
import com.ixriza.sdk.user.base.model.PassportResetPasswordResult
import com.ixriza.sdk.user.base.util.EditTextUtil
import com.ixriza.sdk.user.base.util.closeInput
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.hide
import com.ixriza.sdk.user.base.util.isLandscape
import com.ixriza.sdk.user.base.util.showPreviousFromBackStack
import com.ixriza.sdk.user.base.util.RouteUtil
import com.ixriza.sdk.user.base.widget.SendButton
import kotlin.lazy

/**
 * 邮箱重置密码，输入邮箱页面
 */
class ResetEmailPwdStepOneFragment : BaseEmailFragment() {
    /**
     * Set true just before a code request and cleared after navigating. While false,
     * handleSendState ignores states, including the last value that LiveData hands to a new
     * observer.
     */
    private var codeRequested = false
    /**
     * Passed through unchanged to step two under the same key.
     */
    private var fragmentSource: String? = null
    /**
     * Lazy, so the stored account is read only when the email argument is unusable. After that
     * first read the value is cached.
     */
    private val userInfo: AccountInfo? by lazy {
        accountInfo
            ?: AccountManager.getInstance().accountFromSp
    }

    override fun layoutId(): Int {
        return R.layout.uc_email_input_fragment
    }

    override fun setup() {
        setTitle(getStringById(R.string.sdk_reset_password_title))
        requireView().findViewById<ImageView>(R.id.ivBack)?.apply {
            setOnClickListener {
                this@ResetEmailPwdStepOneFragment.showPreviousFromBackStack()
                this@ResetEmailPwdStepOneFragment.finish()
            }
        }
        if (isLandscape()) {
            requireView().findViewById<TextView>(R.id.tvTitle)?.visibility = View.INVISIBLE
        }
        val bundle = arguments
        fragmentSource = bundle?.getString("key_fragment_source")
        var email = bundle?.getString("email")
        // Fall back to the stored account name when no usable email was passed in
        if (email.isNullOrEmpty() || email.toLongOrNull() != null) {
            // A missing account or name gives "", so email is never null past this point.
            email = userInfo?.name ?: ""
        }
        requireView().findViewById<TextView>(R.id.tvEmailHint)?.apply {
            text = getStringById(R.string.sdk_verification_code_will_be_sent_tooltip)
        }
        requireView().findViewById<SendButton?>(R.id.btnConfirm)?.apply {
            setText(getStringById(R.string.sdk_send_button))
        }
        // Defaults to editable when there are no arguments or the key is absent.
        val isInputCanEditable = bundle?.getBoolean("input_can_editable", true) ?: true
        requireView().findViewById<EditText>(R.id.etEmail)?.apply {
            setEnabled(isInputCanEditable)
        }
        EditTextUtil.setAutoFill(requireView().findViewById<EditText>(R.id.etEmail), 2)
        // In read-only mode the field has no frame, no clear icon and no listeners, and the
        // confirm button is not disabled here.
        if (!isInputCanEditable) {
            requireView().findViewById<RelativeLayout>(R.id.rlEmail)?.apply {
                background = null
            }
            requireView().findViewById<ImageView>(R.id.ivDelEmail)
                ?.apply { visibility = View.GONE }
            requireView().findViewById<EditText>(R.id.etEmail)?.apply {
                setText(email)
            }
        } else {
            // The clear icon is visible only while the field has text.
            requireView().findViewById<EditText>(R.id.etEmail)?.addTextChangedListener(object :
                    TextWatcher {
                override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {
                }

                override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
                }

                override fun afterTextChanged(s: Editable?) {
                    if (TextUtils.isEmpty(s?.toString())){
                        requireView().findViewById<ImageView>(R.id.ivDelEmail)?.apply {
                            visibility = View.GONE
                        }
                    }else{
                        requireView().findViewById<ImageView>(R.id.ivDelEmail)?.apply {
                            visibility = View.VISIBLE
                        }
                    }
                }
            })
            // On focus with text, the cursor moves to the end and the clear icon appears. Losing
            // focus always hides the icon.
            requireView().findViewById<EditText>(R.id.etEmail)?.onFocusChangeListener =
                View.OnFocusChangeListener { _, hasFocus ->
                    requireView().findViewById<ImageView>(R.id.ivDelEmail)?.apply {
                        visibility = if (hasFocus) {
                            if (!TextUtils.isEmpty(requireView().findViewById<EditText>(R.id.etEmail)?.text?.toString())){
                                requireView().findViewById<EditText>(R.id.etEmail)?.apply {
                                    setSelection(requireView().findViewById<EditText>(R.id.etEmail)?.text?.length ?: 0)
                                }
                                View.VISIBLE
                            }else{
                                View.GONE
                            }
                        } else {
                            View.GONE
                        }
                    }
                }
            requireView().findViewById<ImageView>(R.id.ivDelEmail)?.apply {
                setOnClickListener {
                    requireView().findViewById<EditText>(R.id.etEmail)?.apply {
                        setText("")
                    }
                }
            }
            // The button starts disabled. Its later state is tied to the field through
            // addRelatedEditText.
            requireView().findViewById<SendButton?>(R.id.btnConfirm)?.apply {
                isEnabled = false
            }
            requireView().findViewById<SendButton?>(R.id.btnConfirm)?.apply {
                addRelatedEditText(requireView().findViewById<EditText>(R.id.etEmail))
            }
            // The field is filled only after the watcher and the related-field link are attached,
            // so the prefilled email goes through both.
            requireView().findViewById<EditText>(R.id.etEmail)?.apply {
                setText(email)
            }
            // The text change just above made the icon visible through the watcher, so it is
            // hidden again until the field gains focus.
            requireView().findViewById<ImageView>(R.id.ivDelEmail)
                ?.apply { visibility = View.GONE }
        }
        requireView().findViewById<SendButton?>(R.id.btnConfirm)?.apply {
            setOnClickListener {
                sendVerificationCode()
            }
        }
        // A null state becomes 0, which matches no branch in handleSendState.
        emailViewModel.sendCodeState().observe(this, Observer<Int> { state ->
            handleSendState(state ?: 0)
        })

        // Reuses the back button's handler, so success takes the same path as pressing back.
        emailViewModel.resetPasswordLiveData.observe(this, Observer<PassportResetPasswordResult> { result ->
            if (result?.isSuccess() == true) {
                requireView().findViewById<ImageView>(R.id.ivBack)?.performClick()
            }
        })
    }

    /**
     * The flag is set before the request, so any state the request produces passes the gate.
     */
    private fun sendVerificationCode() {
        closeInput()
        codeRequested = true
        // Yields the trimmed text, or "" if the field is missing or its text is null.
        val email: String = requireView().findViewById<EditText>(R.id.etEmail)?.text?.let {
            return@let requireView().findViewById<EditText>(R.id.etEmail)?.text.toString().trim()
        } ?: let { return@let "" }
        emailViewModel.requestVerificationCode(requireActivity(), email)
    }

    /**
     * States 1 and 3 only start or stop the button's loading. State 2 also shows a toast and
     * navigates. Any other value does nothing.
     */
    private fun handleSendState(state: Int) {
        if (!codeRequested) {
            return
        }
        when (state) {
            1 -> {
                requireView().findViewById<SendButton?>(R.id.btnConfirm)?.startLoading()
            }
            3 -> {
                requireView().findViewById<SendButton?>(R.id.btnConfirm)?.stopLoading()
            }
            2 -> {
                requireView().findViewById<SendButton?>(R.id.btnConfirm)?.stopLoading()
                ToastUtil.showToastLong(
                    requireActivity(),
                    getStringById(R.string.sdk_verification_code_has_been_sent_message)
                )
                // In landscape this fragment is hidden before step two opens.
                if (isLandscape()){
                    hide()
                }
                // The email is read again from the field, so step two gets what is shown now,
                // trimmed.
                val email: String = requireView().findViewById<EditText>(R.id.etEmail)?.text?.let {
                    return@let requireView().findViewById<EditText>(R.id.etEmail)?.text.toString().trim()
                } ?: let { return@let "" }
                val bundle = Bundle()
                bundle.putString("email", email)
                bundle.putString("key_fragment_source", fragmentSource)
                RouteUtil.open(requireActivity() ,"email_reset_pwd_step_two", bundle, false)
                // Cleared only after state 2, so a repeated 2 cannot open step two twice. After
                // state 3 the flag stays set, so a later state still acts.
                codeRequested = false
            }
        }
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }
}
