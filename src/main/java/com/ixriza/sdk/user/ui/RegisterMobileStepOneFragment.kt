/*
 * Runs the first step of mobile-number registration. It collects an area code, a mobile number and
 * a verification code, asks the activity-scoped MobileViewModel to send and then check the code,
 * and on success opens the "register_mobile_step_two" route with those values. The inflated view
 * is cached in rootView, and setup runs once to wire the click handlers and subscribe to four
 * MobileViewModel LiveData streams. Integer states from those streams switch btnNext between
 * loading and idle and turn btnEmail off and on. selectedCountry starts as CountryManager's
 * default and is replaced each time countryLiveData emits.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.Fragment
import androidx.fragment.app.viewModels
import androidx.lifecycle.Observer
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.country.CountryManager
import com.ixriza.sdk.user.base.model.CountryMobileAreaCodeInfo
import com.ixriza.sdk.user.base.util.closeInput
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.hide
import com.ixriza.sdk.user.base.util.isLandscape
import com.ixriza.sdk.user.base.util.showPreviousFromBackStack
import com.ixriza.sdk.user.base.util.RouteUtil
import com.ixriza.sdk.user.base.widget.AreaMobileInputView
import com.ixriza.sdk.user.base.widget.EmailVerifyCodeView
import com.ixriza.sdk.user.base.widget.SendButton
import com.ixriza.sdk.user.base.widget.UCNormalIconButton
import com.ixriza.sdk.user.viewmodels.EmailViewModel
import com.ixriza.sdk.user.viewmodels.MobileViewModel

class RegisterMobileStepOneFragment : Fragment() {

    /**
     * Inflated on the first call only, so a later onCreateView returns the same hierarchy with the
     * text already typed into it.
     */
    private var rootView: View? = null
    /**
     * Keeps listeners and observers from being registered twice when onViewCreated runs again on
     * the cached rootView.
     */
    private var setupDone = false

    // Both view models are shared with the hosting activity
    private val emailViewModel: EmailViewModel by viewModels({ requireActivity() })
    val mobileViewModel: MobileViewModel by viewModels({ requireActivity() })
    /**
     * Its regionCode and regex go to both the send call and the check call, and regionCode also
     * goes into the step-two bundle. It stays null until setup assigns the default.
     */
    private var selectedCountry: CountryMobileAreaCodeInfo? = null

    /**
     * Held in a field so one fixed observer instance is attached to sendCodeStateLiveData.
     */
    private val verifyCodeObserver = Observer<Int> {
        applySendState(it)
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        IxriZaCore.setGameLanguage(IxriZaCore.getGameLanguage())
        if (rootView == null) {
            rootView = inflater.inflate(
                com.ixriza.sdk.user.base.R.layout.uc_register_mobile_step_one_view,
                container,
                false
            )
            (rootView as ViewGroup?)?.setOnTouchListener(PerformClickTouchListener)
        }
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        if (!setupDone) {
            setup()
            setupDone = true
        }
    }

    /**
     * Every lookup goes through view with ?. chaining. If this runs before a view exists, each
     * step is skipped and nothing reports it.
     */
    fun setup() {
        view?.findViewById<AreaMobileInputView>(com.ixriza.sdk.user.base.R.id.llArea)?.apply {
            editText?.run {
                hint = getStringById(R.string.sdk_uc_mobile_inputbox)
            }
        }
        view?.findViewById<AreaMobileInputView>(com.ixriza.sdk.user.base.R.id.llArea)?.apply {
            setCountryClickListener {
                // In landscape the parent fragment is hidden before the picker opens. The chosen
                // country comes back through countryLiveData.
                if (isLandscape()) {
                    parentFragment?.hide()
                }
                RouteUtil.open(requireActivity(), "country_area_code_picker")
            }
        }
        // btnNext starts disabled. The next two calls pass it the mobile field and the
        // verification-code field.
        view?.findViewById<SendButton>(com.ixriza.sdk.user.base.R.id.btnNext)?.isEnabled = false
        view?.findViewById<SendButton>(com.ixriza.sdk.user.base.R.id.btnNext)
            ?.addRelatedEditText(view?.findViewById<AreaMobileInputView>(com.ixriza.sdk.user.base.R.id.llArea)?.editText)
        view?.findViewById<SendButton>(com.ixriza.sdk.user.base.R.id.btnNext)
            ?.addRelatedEditText(view?.findViewById<EmailVerifyCodeView>(com.ixriza.sdk.user.base.R.id.llVerifyCode)?.editText)
        view?.findViewById<SendButton>(com.ixriza.sdk.user.base.R.id.btnNext)
            ?.setOnClickListener {
                closeInput()
                // Values are read straight from the views at click time. Each argument is null if
                // its view is missing, and the country fields are null while selectedCountry is
                // null.
                mobileViewModel.checkVerifyCode(
                    requireActivity(),
                    view?.findViewById<AreaMobileInputView>(com.ixriza.sdk.user.base.R.id.llArea)?.mobile,
                    view?.findViewById<AreaMobileInputView>(com.ixriza.sdk.user.base.R.id.llArea)?.areaCode,
                    selectedCountry?.regionCode,
                    view?.findViewById<EmailVerifyCodeView>(com.ixriza.sdk.user.base.R.id.llVerifyCode)?.getVerifyCode(),
                    selectedCountry?.regex
                )
            }

        view?.findViewById<UCNormalIconButton>(com.ixriza.sdk.user.base.R.id.btnEmail)?.apply {
            // Shown only when the "inner_can_change" argument is true and the screen is not
            // landscape. For example, in portrait with the argument absent, canChange is false and
            // the button is GONE.
            visibility = if (canChange && !isLandscape()) View.VISIBLE else View.GONE
        }?.setOnClickListener {
            closeInput()
            // Posting 1 to the activity-scoped EmailViewModel reaches every observer of
            // emailMobilePageChangeLiveData in the same activity. postValue delivers the value
            // asynchronously on the main thread.
            emailViewModel.emailMobilePageChangeLiveData.postValue(1)
        }

        view?.findViewById<EmailVerifyCodeView>(com.ixriza.sdk.user.base.R.id.llVerifyCode)?.apply {
            setSendText(getStringById(R.string.sdk_send_button))
        }?.apply {
            editText?.run {
                hint = getStringById(R.string.sdk_uc_mobileCode_inputbox)
            }
        }?.setSendVerifyAction {
            closeInput()
            sendVerifyCode()
        }

        // The fragment itself is the lifecycle owner, so these observers stay attached across view
        // recreation, which matches the single setup run.
        mobileViewModel.sendCodeStateLiveData().observe(this, verifyCodeObserver)
        mobileViewModel.verifyCodeResultLiveData().observe(this, Observer {
            onVerifyCodeSent(it)
        })
        mobileViewModel.countryLiveData().observe(this, Observer {
            selectedCountry = it
            view?.findViewById<AreaMobileInputView>(com.ixriza.sdk.user.base.R.id.llArea)?.setCountry(selectedCountry)
        })
        mobileViewModel.registerStateLiveData().observe(this, Observer {
            applyFlowState(it)
        })
        view?.findViewById<ImageView>(com.ixriza.sdk.user.base.R.id.ivBack)?.setOnClickListener {
            showPreviousFromBackStack()
            // Restores the previous entry from the back stack before finishing this screen.
            finish()
        }
        // The default country is applied immediately; a country picked later from this screen
        // replaces it through countryLiveData.
        selectedCountry = CountryManager.getInstance().getDefaultCountry()
        view?.findViewById<AreaMobileInputView>(com.ixriza.sdk.user.base.R.id.llArea)?.setCountry(selectedCountry)
    }

    /**
     * 1 disables btnEmail and shows loading on btnNext. Any other value undoes both, so 0 and 3,
     * for example, give the same result.
     */
    private fun applySendState(state: Int) {
        if (state == 1) {
            view?.findViewById<UCNormalIconButton>(com.ixriza.sdk.user.base.R.id.btnEmail)?.isEnabled = false
            view?.findViewById<SendButton>(com.ixriza.sdk.user.base.R.id.btnNext)?.startLoading()
        } else {
            view?.findViewById<UCNormalIconButton>(com.ixriza.sdk.user.base.R.id.btnEmail)?.isEnabled = true
            view?.findViewById<SendButton>(com.ixriza.sdk.user.base.R.id.btnNext)?.stopLoading()
        }
    }

    /**
     * Only 1, 2 and 3 act and other values are ignored. 1 and 3 repeat the loading and restore
     * branches of applySendState.
     */
    private fun applyFlowState(state: Int) {
        when (state) {
            1 -> {
                view?.findViewById<UCNormalIconButton>(com.ixriza.sdk.user.base.R.id.btnEmail)?.isEnabled = false
                view?.findViewById<SendButton>(com.ixriza.sdk.user.base.R.id.btnNext)?.startLoading()
            }
            2 -> {
                // In landscape this hides the parent fragment, or this fragment when there is no
                // parent, before routing onward.
                if (isLandscape()) {
                    val parent = parentFragment
                    if (parent == null) {
                        hide()
                    } else {
                        parent.hide()
                    }
                }
                // Area code, mobile and code are read from the views now, not from the values sent
                // for checking, so any edit made while the check ran is carried to step two.
                Bundle().run {
                    putString("area_code", view?.findViewById<AreaMobileInputView>(com.ixriza.sdk.user.base.R.id.llArea)?.areaCode)
                    putString("mobile_number", view?.findViewById<AreaMobileInputView>(com.ixriza.sdk.user.base.R.id.llArea)?.mobile)
                    putString("verify_code", view?.findViewById<EmailVerifyCodeView>(com.ixriza.sdk.user.base.R.id.llVerifyCode)?.getVerifyCode())
                    putString("region_code", selectedCountry?.regionCode)
                    RouteUtil.open(requireActivity(), "register_mobile_step_two", this)
                }
            }
            3 -> {
                view?.findViewById<UCNormalIconButton>(com.ixriza.sdk.user.base.R.id.btnEmail)?.isEnabled = true
                view?.findViewById<SendButton>(com.ixriza.sdk.user.base.R.id.btnNext)?.stopLoading()
            }
        }
    }

    /**
     * 2 shows the "sent" toast, calls start on the code view and focuses its field. 5 only calls
     * start. Any other value does nothing.
     */
    private fun onVerifyCodeSent(it: Int) {
        when (it) {
            2 -> {
                ToastUtil.showToastShort(context, R.string.sdk_uc_verify_code_has_been_sent_mobile)
                view?.findViewById<EmailVerifyCodeView>(com.ixriza.sdk.user.base.R.id.llVerifyCode)?.start()
                view?.findViewById<EmailVerifyCodeView>(com.ixriza.sdk.user.base.R.id.llVerifyCode)?.editText?.apply {
                    requestFocus()
                }
            }
            5 -> {
                view?.findViewById<EmailVerifyCodeView>(com.ixriza.sdk.user.base.R.id.llVerifyCode)?.start()
            }
        }
    }

    /**
     * Sends the IxriZaCore player name together with the number, area code, region code and regex
     * of selectedCountry.
     */
    private fun sendVerifyCode() {
        closeInput()
        mobileViewModel.sendVerifyCode(
            requireActivity(),
            view?.findViewById<AreaMobileInputView>(com.ixriza.sdk.user.base.R.id.llArea)?.mobile,
            view?.findViewById<AreaMobileInputView>(com.ixriza.sdk.user.base.R.id.llArea)?.areaCode,
            selectedCountry?.regionCode,
            IxriZaCore.getGamePlayerName(),
            selectedCountry?.regex
        )
    }

    /**
     * Evaluated on first access in setup and then fixed. Missing arguments or a missing key give
     * false.
     */
    private val canChange: Boolean by lazy {
        arguments?.getBoolean("inner_can_change", false) ?: false
    }
}
