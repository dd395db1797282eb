/*
 * Runs the first step of a mobile password reset. It fills the area code and number from the
 * fragment arguments or the stored account, lets the user request an SMS code, and asks
 * mobileViewModel to check that code. Results come back through LiveData observers registered in
 * setup: verify-code states start the countdown, reset-check states toggle loading or route to
 * step two with the entered values, and a successful reset result closes the screen. While the
 * shown number still matches the prefilled one, its encrypted form is sent instead, so
 * mobileNumber and encryptedMobileNumber must stay paired.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.Observer
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.user.base.AccountManager
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.country.CountryManager
import com.ixriza.sdk.user.base.model.CountryMobileAreaCodeInfo
import com.ixriza.sdk.user.base.model.PassportResetPasswordResult
import com.ixriza.sdk.user.base.util.InputValidator
import com.ixriza.sdk.user.base.util.RouteUtil
import com.ixriza.sdk.user.base.util.closeInput
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.hide
import com.ixriza.sdk.user.base.util.isLandscape
import com.ixriza.sdk.user.base.util.showPreviousFromBackStack
import com.ixriza.sdk.user.base.widget.AreaMobileInputView
import com.ixriza.sdk.user.base.widget.EmailVerifyCodeView
import com.ixriza.sdk.user.base.widget.SendButton

class ResetMobilePwdStepOneFragment : BaseUCFragment() {

    /**
     * Uses accountInfo when it is set and otherwise the account stored by AccountManager. Because
     * the value is lazy it is resolved once on first use, so later changes to accountInfo are not
     * picked up.
     */
    private val userInfo by lazy {
        if (accountInfo == null) {
            AccountManager.getInstance().accountFromSp
        } else {
            accountInfo
        }
    }

    private var fragmentSource: String? = null

    private var selectedCountry: CountryMobileAreaCodeInfo? = null
    /**
     * The number shown at setup. isMobileChanged compares it with the input field to tell whether
     * the user edited it.
     */
    private var mobileNumber: String? = ""
    /**
     * Encrypted counterpart of mobileNumber. When it is null or empty, isMobileChanged returns
     * true and the plain input is always sent.
     */
    private var encryptedMobileNumber: String? = ""

    override fun layoutId(): Int {
        return R.layout.uc_mobile_reset_pwd_step_one_fragment
    }

    override fun setup() {
        setTitle(getStringById(R.string.sdk_reset_password_title))
        countryViewModel.selectDefaultCountry()
        val backIcon: ImageView? = view?.findViewById(R.id.ivBack)
        // Besides popping back, this clears the selected country shared through countryViewModel
        // before the screen finishes.
        backIcon?.setOnClickListener {
            showPreviousFromBackStack()
            countryViewModel.clearSelectedCountry()
            finish()
        }
        if (isLandscape()) {
            val tvTitle: TextView = requireView().findViewById(R.id.tvTitle)
            tvTitle.visibility = View.INVISIBLE
        }

        fragmentSource = arguments?.getString("key_fragment_source")
        // Defaults to true both when the key is absent and when there are no arguments at all.
        val canEditable: Boolean = arguments?.getBoolean("input_can_editable", true) ?: true
        var areaCode: String? = arguments?.getString("area_code")
        var mobile: String? = arguments?.getString("mobile_number")
        encryptedMobileNumber = arguments?.getString("mobile_number_encrypt")

        if (areaCode.isNullOrEmpty()) {
            areaCode = userInfo?.areaCode ?: ""
        }

        // Falls back to the account's number when the argument is missing or has characters other
        // than digits and asterisks, so "138****5678" is kept but "abc" is replaced. The encrypted
        // number is replaced at the same time, so both always come from one source.
        if (mobile.isNullOrEmpty() || !InputValidator.isNumberOrStar(mobile)) {
            mobile = userInfo?.mobile ?: ""
            encryptedMobileNumber = userInfo?.encryptMobile ?: ""
        }
        mobileNumber = mobile

        view?.findViewById<AreaMobileInputView>(R.id.llArea)?.setCanEditable(canEditable)
        // Only an editable field opens the country picker. A locked field just loses its
        // background.
        if (canEditable) {
            view?.findViewById<AreaMobileInputView>(R.id.llArea)?.setCountryClickListener {
                // In landscape this fragment is hidden before the picker opens on top of it.
                if (isLandscape()) {
                    this.hide()
                }
                RouteUtil.open(requireActivity(), "country_area_code_picker")
            }
        } else {
            view?.findViewById<AreaMobileInputView>(R.id.llArea)?.background = null
        }

        view?.findViewById<AreaMobileInputView>(R.id.llArea)?.setAreaCode(areaCode)
        view?.findViewById<AreaMobileInputView>(R.id.llArea)?.setMobile(mobile)

        val nextButton: SendButton? = view?.findViewById(R.id.btnNext)
        nextButton?.setOnClickListener {
            closeInput()
            val mobileToSend = resolveMobile()
            // isMobileChanged tells the view model whether mobileToSend is the plain input or the
            // encrypted number.
            mobileViewModel.checkResetVerifyCode(
                requireActivity(),
                isMobileChanged(),
                mobileToSend,
                view?.findViewById<AreaMobileInputView>(R.id.llArea)?.areaCode,
                selectedCountry?.regionCode,
                view?.findViewById<EmailVerifyCodeView>(R.id.llVerifyCode)?.getVerifyCode(),
                selectedCountry?.regex
            )
        }

        view?.findViewById<EmailVerifyCodeView>(R.id.llVerifyCode)
            ?.setSendText(getStringById(R.string.sdk_send_button))
        view?.findViewById<EmailVerifyCodeView>(R.id.llVerifyCode)?.editText?.hint =
            getStringById(R.string.sdk_uc_mobileCode_inputbox)

        view?.findViewById<EmailVerifyCodeView>(R.id.llVerifyCode)
            ?.setSendVerifyAction {
                closeInput()
                requestVerifyCode()
            }

        // The Next button starts disabled and is tied to both the number and verify-code edit
        // texts through addRelatedEditText.
        view?.findViewById<SendButton>(R.id.btnNext)?.isEnabled = false
        view?.findViewById<SendButton>(R.id.btnNext)?.addRelatedEditText(
            view?.findViewById<AreaMobileInputView>(R.id.llArea)?.editText
        )
        view?.findViewById<SendButton>(R.id.btnNext)?.addRelatedEditText(
            view?.findViewById<EmailVerifyCodeView>(R.id.llVerifyCode)?.editText
        )

        // The verify-code state is handled by on_loadVerifyCodeState; only states 2 and 5 have an
        // effect.
        mobileViewModel.verifyCodeResultLiveData().observe(this, Observer {
            on_loadVerifyCodeState(it)
        })
        mobileViewModel.resetPasswordLiveData.observe(this, Observer {
            on_resetPasswordResult(it)
        })
        // Both this observer and the countryViewModel observer below overwrite selectedCountry, so
        // the last emission wins. This one refreshes the whole country display, while the other
        // only updates the icon.
        mobileViewModel.countryLiveData().observe(this, Observer {
            selectedCountry = it
            view?.findViewById<AreaMobileInputView>(R.id.llArea)?.setCountry(selectedCountry)
        })
        mobileViewModel.resetCheckStateLiveData().observe(this, Observer {
            on_nextButtonState(it)
        })

        countryViewModel.countryLiveData().observe(this, Observer {
            selectedCountry = it
            view?.findViewById<AreaMobileInputView>(R.id.llArea)
                ?.setAreaIcon(selectedCountry?.icon)
        })

        // With no area code the default country is shown directly. Otherwise a region lookup runs
        // only if the account has a region code, and the !! is reached only after that check has
        // passed.
        if (TextUtils.isEmpty(areaCode)) {
            selectedCountry = CountryManager.getInstance().defaultCountry
            view?.findViewById<AreaMobileInputView>(R.id.llArea)?.setCountry(selectedCountry)
        } else {
            if (!userInfo?.regionCode.isNullOrEmpty()) {
                loadCountryByRegion(userInfo!!.regionCode)
            }
        }
    }

    // True when no encrypted number is known or the shown number was edited.
    private fun isMobileChanged(): Boolean {
        return encryptedMobileNumber.isNullOrEmpty() || !TextUtils.equals(
            mobileNumber,
            view?.findViewById<AreaMobileInputView>(R.id.llArea)?.mobile
        )
    }

    /**
     * Uses the same plain-or-encrypted rule as the Next button, and also passes the player name
     * from IxriZaCore.
     */
    private fun requestVerifyCode() {
        closeInput()
        mobileViewModel.sendResetVerifyCode(
            requireActivity(),
            isMobileChanged(),
            resolveMobile(),
            view?.findViewById<AreaMobileInputView>(R.id.llArea)?.areaCode,
            selectedCountry?.regionCode,
            IxriZaCore.getGamePlayerName(),
            selectedCountry?.regex
        )
    }

    /**
     * State 1 shows loading, 2 means the check passed and routes on, and 3 stops loading. Any
     * other value is ignored.
     */
    private fun on_nextButtonState(state: Int) {
        when (state) {
            1 -> {
                view?.findViewById<SendButton>(R.id.btnNext)?.startLoading()
            }
            2 -> {
                if (isLandscape()) {
                    this.hide()
                }
                val bundle = Bundle()
                bundle.putString(
                    "area_code",
                    view?.findViewById<AreaMobileInputView>(R.id.llArea)?.areaCode
                )
                bundle.putString(
                    "mobile_number",
                    view?.findViewById<AreaMobileInputView>(R.id.llArea)?.mobile
                )
                // Once the user has edited the number the encrypted value is cleared, so step two
                // gets only the plain number. Otherwise the original encrypted value is passed
                // through.
                bundle.putString(
                    "mobile_number_encrypt",
                    if (isMobileChanged()) "" else encryptedMobileNumber
                )
                bundle.putString(
                    "verify_code",
                    view?.findViewById<EmailVerifyCodeView>(R.id.llVerifyCode)?.getVerifyCode()
                )
                // Forwards the source received in the arguments so step two gets the same value.
                bundle.putString("key_fragment_source", fragmentSource)
                RouteUtil.open(requireActivity(), "mobile_reset_pwd_step_two", bundle)
            }
            3 -> {
                view?.findViewById<SendButton>(R.id.btnNext)?.stopLoading()
            }
        }
    }

    /**
     * State 2 means the code was sent: it shows a toast, starts the countdown and focuses the code
     * field. State 5 only starts the countdown. Any other value is ignored.
     */
    private fun on_loadVerifyCodeState(state: Int) {
        when (state) {
            2 -> {
                ToastUtil.showToastShort(
                    context,
                    R.string.sdk_uc_verify_code_has_been_sent_mobile
                )
                view?.findViewById<EmailVerifyCodeView>(R.id.llVerifyCode)?.start()
                view?.findViewById<EmailVerifyCodeView>(R.id.llVerifyCode)?.editText?.requestFocus()
            }
            5 -> {
                view?.findViewById<EmailVerifyCodeView>(R.id.llVerifyCode)?.start()
            }
        }
    }

    private fun on_resetPasswordResult(resetPasswordResult: PassportResetPasswordResult) {
        if (resetPasswordResult.isSuccess()) {
            // On success this reuses the back icon's handler, so the back stack,
            // countryViewModel.clearSelectedCountry() and finish() run in the same order as a manual back press.
            view?.findViewById<ImageView>(R.id.ivBack)?.performClick()
        }
    }

    /**
     * Hands the lookup to countryViewModel. The chosen country arrives later through its
     * countryLiveData observer, which sets selectedCountry and the icon.
     */
    private fun loadCountryByRegion(region: String) {
        countryViewModel.selectCountryByRegion(region)
    }

    // Sends the encrypted number unless the user changed the prefilled one.
    private fun resolveMobile(): String? {
        return if (isMobileChanged()) {
            view?.findViewById<AreaMobileInputView>(R.id.llArea)?.mobile
        } else {
            encryptedMobileNumber
        }
    }
}
