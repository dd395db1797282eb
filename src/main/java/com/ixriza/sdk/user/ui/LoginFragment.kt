/*
 * Runs the account login screen, where a user types an email or mobile number and a password,
 * picks a saved account for one-tap login, starts a third-party login, or opens the register and
 * reset-password routes. Picking a saved account from the email box's list goes through
 * applySelectedUser, which parses a stored uid/token session and fills the password box with a
 * preset placeholder. The flags autoLoginEnabled, autoLoginName and loginInProgress track that
 * one-tap state, and email edits or the delete key clear them again. performLogin validates the
 * input and refuses the account that is already logged in, then calls either session login or the
 * mobile or email view model. Guest or missing accounts must confirm a warning dialog before a
 * login or registration goes ahead.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.KeyEvent
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.lifecycle.Observer
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.ixriza.sdk.component.util.StringUtil
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.user.base.AccountManager
import com.ixriza.sdk.user.base.LoginTypeMananger
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.model.AccountInfo
import com.ixriza.sdk.user.base.model.LoginTypeInfo
import com.ixriza.sdk.user.base.model.PassportResetPasswordResult
import com.ixriza.sdk.user.base.model.UserListInfo
import com.ixriza.sdk.user.base.util.InputValidator
import com.ixriza.sdk.user.base.util.RouteUtil
import com.ixriza.sdk.user.base.util.ThrottlerFastClicksHelper
import com.ixriza.sdk.user.base.util.cancelSaveAutofillDialog
import com.ixriza.sdk.user.base.util.closeInput
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.getDefaultImportantForAutofill
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.hideNavigation
import com.ixriza.sdk.user.base.util.isLandscape
import com.ixriza.sdk.user.base.util.isNetworkConnected
import com.ixriza.sdk.user.base.util.setImportantForAutofillNo
import com.ixriza.sdk.user.base.util.showResetPassword
import com.ixriza.sdk.user.base.widget.EmailInputEnableAutofillView
import com.ixriza.sdk.user.base.widget.EmailInputView
import com.ixriza.sdk.user.base.widget.EmailPasswordEnableAutofillView
import com.ixriza.sdk.user.base.widget.SendButton
import com.ixriza.sdk.user.base.widget.UCGridItemDecoration
import com.ixriza.sdk.user.ui.adapter.ThirdPartyAdapter

/**
 * Full-screen login page (isDialogStyle is false) built on BaseLoginFragment; it is open, so
 * subclasses may override initThirdParties.
 */
open class LoginFragment : BaseLoginFragment() {
    override fun layoutId(): Int {
        return R.layout.uc_login_fragment
    }

    override fun isDialogStyle(): Boolean {
        return false
    }

    /**
     * Uid and token parsed from the selected user's stored session in applySelectedUser;
     * performLogin passes them to loginWithSession for one-tap login.
     */
    private var autoLoginUid: String? = null
    private var autoLoginToken: String? = null
    /**
     * Name of the account whose stored session is on offer; null means no one-tap candidate, and
     * the email text watcher then does nothing.
     */
    private var autoLoginName: String? = null
    /**
     * Set true when the placeholder is filled or a credential login starts, and false whenever
     * one-tap state is cleared.
     */
    private var loginInProgress = false
    /**
     * True only while the password box holds defaultPassword for a parsed session; performLogin
     * needs both this flag and a matching password to use session login.
     */
    private var autoLoginEnabled = false
    private var defaultPassword: String? = null  //预制的密码，用于一键登录

    /**
     * Calls super.setup first, then wires views in order; initEmail must run before the listeners
     * below, which find the same email and password views.
     */
    override fun setup() {
        super.setup()

        setTitle(getString(R.string.sdk_switch_account_for_email_title))

        // In landscape the root and content backgrounds are removed.
        if (this.isLandscape()) {
            setRootBackground(null)
            setContentBackgroundColor(null)
        }

        if (IxriZaCore.getChinaVersion()) {
            view?.findViewById<ImageView>(R.id.ivLogo)?.setImageResource(R.drawable.uc_common_logo_cn)
        }

        view?.findViewById<ImageView>(R.id.ivBack)?.setOnClickListener {
            cancelSaveAutofillDialog()
            this.finish()
        }

        // Read once per setup; the text watcher, applySelectedUser and performLogin all compare
        // against or fill in this value.
        defaultPassword = getString(R.string.uc_default_password)

        initEmail()
        // Restores one-tap when the email text returns to autoLoginName. For example, editing a
        // saved name and retyping it fills the placeholder again; any other text while one-tap is
        // on clears the placeholder so it is never sent as a real password.
        view?.findViewById<EmailInputEnableAutofillView>(R.id.llEmailName)?.setEditTextAfterTextChanged(object : EmailInputView.EditTextAfterTextChanged {
            override fun onAfterTextChanged(s: String?) {
                if (autoLoginName == null) {
                    return
                }
                if (view?.findViewById<EmailInputEnableAutofillView>(R.id.llEmailName)?.getEmail() == autoLoginName) {
                    view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.setPassword(defaultPassword)
                    view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.clearFocus()
                    autoLoginEnabled = true
                    loginInProgress = true
                } else {
                    if (autoLoginEnabled) {
                        // This sits inside the autoLoginEnabled check, so the negation always sets
                        // the flag to false.
                        autoLoginEnabled = !autoLoginEnabled
                        view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.setPassword(null)
                        loginInProgress = false
                    }
                }
            }
        })

        view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.setDefaultVisible(false)
        view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.setToggleVisible(false)
        // Pressing delete in the password box while the placeholder is shown wipes it and asks
        // removeAutoLoginSession to drop the selected user's stored session. It returns false so
        // the key still reaches the edit text.
        view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.setEditTextKeyListener(object : View.OnKeyListener {
            override fun onKey(v: View?, keyCode: Int, event: KeyEvent?): Boolean {
                if (keyCode == KeyEvent.KEYCODE_DEL) {
                    if (autoLoginEnabled) {
                        requireView().findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd).setPassword("")
                        loginInProgress = false
                        autoLoginEnabled = false
                        removeAutoLoginSession(selectedUser)
                        autoLoginName = null
                    }
                    view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.setEditTextRequestFocus()
                }
                return false
            }
        })

        // The third-party list is built only when at least one third-party login type is
        // integrated.
        if (thirdParties.isNotEmpty()) {
            initThirdParties()
        }

        this.initRegAndForgot()

        // One observer serves both the email and mobile reset flows; observe(this, ...) ties both
        // subscriptions to the fragment's lifecycle.
        emailViewModel.resetPasswordLiveData.observe(this, resetPasswordObserver)
        mobileViewModel.resetPasswordLiveData.observe(this, resetPasswordObserver)
    }

    /**
     * Saves the activity's current autofill setting before excluding its descendants;
     * resetActivityImportantForAutofill restores that saved value, so this must run first.
     */
    override fun disableActivityImportantForAutofill() {
        this.setActivityImportantForAutofill(getActivity()?.getDefaultImportantForAutofill())
        getActivity()?.setImportantForAutofillNo(View.IMPORTANT_FOR_AUTOFILL_NO_EXCLUDE_DESCENDANTS)
    }

    override fun resetActivityImportantForAutofill() {
        getActivity()?.setImportantForAutofillNo(getActivityImportantForAutofill())
    }

    /**
     * After a successful reset that names a user, that name goes into the email box. If it was the
     * one-tap account, autoLoginName becomes "" so the text watcher no longer matches it against
     * any non-empty email.
     */
    private val resetPasswordObserver = object : Observer<PassportResetPasswordResult> {
        override fun onChanged(result: PassportResetPasswordResult) {
            if (result.isSuccess() && !result.getUserName().isNullOrEmpty()) {
                if (TextUtils.equals(autoLoginName, result.getUserName())) {
                    autoLoginName = ""
                }
                view?.findViewById<EmailInputEnableAutofillView>(R.id.llEmailName)?.setEmail(result.getUserName())
            }
        }
    }

    /**
     * Read from LoginTypeMananger when the fragment is constructed.
     */
    var thirdParties: List<LoginTypeInfo> = LoginTypeMananger.getIntegratedThirdParties()

    val hasPassportIntegrated = LoginTypeMananger.hasPassportIntegrated()

    /**
     * Chooses the recycler by hasPassportIntegrated and makes it visible on every access; it is
     * null while no view exists.
     */
    val rvThirdParty: RecyclerView?
        get() = view?.findViewById<RecyclerView>(if (hasPassportIntegrated) R.id.rvThirdRecycler else R.id.rvThirdNoEmail)?.apply { visibility = View.VISIBLE }

    /**
     * With passport login present, the list is a horizontal row that follows RTL direction, under
     * a hint label. Without it, the list is vertical with item spacing. The itemDecorationCount
     * check stops repeated calls from stacking margins.
     */
    open fun initThirdParties() {
        if (hasPassportIntegrated) {
            view?.findViewById<TextView>(R.id.tvThirdLabelHint)?.visibility = View.VISIBLE
        }
        rvThirdParty?.apply {
            this.layoutManager = if (hasPassportIntegrated) {
                LinearLayoutManager(this@LoginFragment.context, LinearLayoutManager.HORIZONTAL, isRtl())
            } else {
                LinearLayoutManager(this@LoginFragment.context, LinearLayoutManager.VERTICAL, false)
            }
            if (!hasPassportIntegrated) {
                if (itemDecorationCount == 0) {
                    val margin = this@LoginFragment.resources.getDimension(R.dimen.uc_bind_third_party_item_vertical_space).toInt()
                    addItemDecoration(UCGridItemDecoration(0, margin, 1, thirdParties.size))
                }
            }
            // Clicks on items go to itemClickListener.
            adapter = ThirdPartyAdapter(requireContext(), accountInfo, thirdParties, hasPassportIntegrated, 1, itemClickListener)
        }
    }

    private fun initEmail() {
        // Sign-in starts disabled and is linked to both edit texts through addRelatedEditText.
        view?.findViewById<SendButton>(R.id.btnSignIn)?.isEnabled = false
        view?.findViewById<SendButton>(R.id.btnSignIn)?.addRelatedEditText(view?.findViewById<EmailInputEnableAutofillView>(R.id.llEmailName)?.getEditText())
        view?.findViewById<SendButton>(R.id.btnSignIn)?.addRelatedEditText(view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.getEditText())
        if (hasPassportIntegrated) {
            view?.findViewById<LinearLayout>(R.id.llEmailArea)?.visibility = View.VISIBLE
            // The combined email/mobile hint is used only when both email and mobile login are
            // integrated.
            val hintValue = if (LoginTypeMananger.hasEmailIntegrated() && LoginTypeMananger.hasMobileIntegrated()) {
                getStringById(R.string.sdk_uc_email_mobile_inputbox)
            } else {
                getStringById(R.string.sdk_uc_email_inputbox)
            }
            view?.findViewById<EmailInputEnableAutofillView>(R.id.llEmailName)?.getEditText()?.hint = hintValue
            view?.findViewById<EmailInputEnableAutofillView>(R.id.llEmailName)?.setEmailSelectedListener(object : EmailInputView.EmailSelectedListener {
                override fun onEmailSelected(userListInfo: UserListInfo) {
                    closeInput()
                    applySelectedUser(userListInfo)
                }
            })
        }

        // Closes the keyboard and stops when offline. Guests confirm the warning before
        // performLogin; other users log in directly.
        view?.findViewById<SendButton>(R.id.btnSignIn)?.setOnClickListener {
            closeInput()
            if (!isNetworkConnected()) {
                return@setOnClickListener
            }
            if (isGuestAccount()) {
                guestSwitchAccountTip {
                    performLogin()
                }
            } else {
                performLogin()
            }
        }
    }

    private fun initRegAndForgot() {
        view?.findViewById<TextView>(R.id.tvReg)?.setOnClickListener {
            closeInput()
            if (isGuestAccount()) {
                guestSwitchAccountTip(R.string.sdk_start_a_new_game_for_no_data_tooltip) {
                    RouteUtil.open(requireActivity(), "register_step_one")
                }
            } else {
                RouteUtil.open(requireActivity(), "register_step_one")
            }
        }
        // The typed value goes to the reset page as "email" when it is a valid email and as
        // "mobile_number" otherwise. An empty box sends an empty bundle.
        view?.findViewById<TextView>(R.id.tvForget)?.setOnClickListener {
            closeInput()
            var bundle = Bundle()
            val value = view?.findViewById<EmailInputEnableAutofillView>(R.id.llEmailName)?.getEmail()
            if (!value.isNullOrEmpty()) {
                if (StringUtil.isEmailValid(value)) {
                    bundle.putString("email", value)
                } else {
                    bundle.putString("mobile_number", value)

                    //当输入的号码和用户自动填充的手机号一致时，将手机号脱敏信息传递到重置密码页面
                    if (TextUtils.equals(value, selectedUser?.getName())) {
                        bundle.putString("mobile_number_encrypt", (selectedUser?.getEncryptMobile() ?: ""))
                    }
                }
            }
            this.showResetPassword(bundle)
        }
    }

    /**
     * A null accountInfo counts as a guest, so the confirmation dialog is shown then too.
     */
    private fun isGuestAccount(): Boolean {
        return accountInfo == null || accountInfo?.isGuest() == true
    }

    /**
     * Code 1 starts the button spinner and code 4 only clears the password, leaving the spinner as
     * it is. Every other code stops the spinner, for example 2 or 0.
     */
    override fun loginOperationResult(result: Int) {
        when (result) {
            1 -> {
                view?.findViewById<SendButton>(R.id.btnSignIn)?.startLoading()
            }
            4 -> {
                view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.setPassword(null)
            }
            else -> {
                view?.findViewById<SendButton>(R.id.btnSignIn)?.stopLoading()
            }
        }
    }

    /**
     * The passport item swaps the third-party block for the email area. Other items need network
     * and, for guests, confirmation before loginWithThird.
     */
    val itemClickListener: ItemClickListener<LoginTypeInfo> = object : ItemClickListener<LoginTypeInfo> {
        override fun onItemClicked(index: Int, item: LoginTypeInfo) {
            if (item.isPassport) {
                view?.findViewById<LinearLayout>(R.id.llThirdLogin)?.visibility = View.GONE
                view?.findViewById<LinearLayout>(R.id.llEmailArea)?.visibility = View.VISIBLE
            } else {
                if (!isNetworkConnected()) {
                    return
                }
                if (isGuestAccount()) {
                    guestSwitchAccountTip {
                        loginWithThird(item.platform)
                    }
                } else {
                    loginWithThird(item.platform)
                }
            }
        }
    }

    /**
     * Last account picked from the email list; it is kept after the user edits the box, so
     * performLogin and the reset link compare its name with the typed text.
     */
    private var selectedUser: UserListInfo? = null

    private fun performLogin() {
        val email = view?.findViewById<EmailInputEnableAutofillView>(R.id.llEmailName)?.getEmail()
        val password = view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.getPassword()
        //如果集成了手机号登录，并且输入框的内容为数字或星号，则使用手机号登录
        var isMobileLogin = false
        if (LoginTypeMananger.hasMobileIntegrated() && InputValidator.isNumberOrStar(email)) {
            isMobileLogin = true
            if (email != null) {
                email.toLongOrNull()
            }
            val result = InputValidator.checkLoginForMobile(requireActivity(), email, password, false)
            if (!result) {
                return
            }
        } else {
            val result = InputValidator.validateEmailAndPassword(requireActivity(), email, password)
            if (!result) {
                return
            }
        }
         //check email and mobile login state
        val loginedAccount: AccountInfo? = AccountManager.getInstance().getLoginedAccount()
        if (TextUtils.equals(email, loginedAccount?.getName())
            || TextUtils.equals(email, loginedAccount?.getMobile())
            || TextUtils.equals(encryptMobile(email), loginedAccount?.getEncryptMobile())  //检测登录的脱敏格式
        ) {
            if (isMobileLogin) {
                ToastUtil.showToastLong(requireActivity(), R.string.sdk_mobile_is_logged_in_tooltip)
            } else {
                ToastUtil.showToastLong(requireActivity(), R.string.sdk_email_is_logged_in_tooltip)
            }
            return
        }

        // Session login needs the placeholder to be active and unchanged. An email input is sent
        // as the user name; otherwise the selected user's masked mobile is sent.
        if (autoLoginEnabled && TextUtils.equals(defaultPassword, password)) {
            //一键登录,使用userid和token登录
            var userName = if (StringUtil.isEmailValid(email)) email else selectedUser?.getEncryptMobile()
            emailViewModel.loginWithSession(getActivity(), userName, autoLoginUid, autoLoginToken, true, true)
        } else {
            loginInProgress = true
            if (isMobileLogin) {
                // When the typed number equals the saved user's name, the masked mobile is sent
                // with false; a freshly typed number is sent raw with true.
                if (TextUtils.equals(email, selectedUser?.getName())) {
                    mobileViewModel.loginWithMobile(requireActivity(), false, "", selectedUser?.getEncryptMobile(), password)
                } else {
                    mobileViewModel.loginWithMobile(requireActivity(), true, "", email, password)
                }
            } else {
                emailViewModel.loginWithEmail(requireActivity(), email, password)
            }
        }
    }

    /**
     * Nothing changes for a null name or a name equal to the current email text. Otherwise
     * autoLoginName is reset before the session is parsed.
     */
    private fun applySelectedUser(userListInfo: UserListInfo?) {
        val userName = userListInfo?.getName()
        if (userName != null && userName != view?.findViewById<EmailInputEnableAutofillView>(R.id.llEmailName)?.getEmail()) {
            selectedUser = userListInfo
            autoLoginName = null
            val autoLoginSession = getAutoLoginSession(userListInfo)
            //没有保存的自动登录数据
            if (TextUtils.isEmpty(autoLoginSession)) {
                view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.setPassword(null)
                autoLoginEnabled = false
            } else {
                // A stored session has the form uid + "IxriZa" + token. Without the separator,
                // get(1) throws; the catch drops this user's stored session, and the emptiness
                // check below then decides whether one-tap login is offered.
                try {
                    //自动登录数据以 "IxriZa" 分隔
                    autoLoginUid = autoLoginSession?.split("IxriZa")?.get(0)
                    autoLoginToken = autoLoginSession?.split("IxriZa")?.get(1)
                } catch (e: Exception) {
                    e.printStackTrace()
                    //解析异常时移除该用户的自动登录数据
                    removeAutoLoginSession(userListInfo)
                    // For a session "u1" with no separator, autoLoginUid is already "u1" when
                    // get(1) throws. Nulling the token is what makes the check below fail.
                    autoLoginToken = null
                }
                if (TextUtils.isEmpty(autoLoginUid) || TextUtils.isEmpty(autoLoginToken)) {
                    view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.setPassword(null)
                    autoLoginEnabled = false
                } else {
                    autoLoginName = userName
                    // Shows the placeholder instead of a real password and takes focus off the
                    // password box.
                    view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.setPassword(defaultPassword)
                    view?.findViewById<EmailPasswordEnableAutofillView>(R.id.llEmailPwd)?.clearFocus()
                    autoLoginEnabled = true
                    loginInProgress = true
                }
            }
        }
    }

    /**
     * Taps that ThrottlerFastClicksHelper rejects under this key are dropped without a dialog.
     * Confirm runs the callback; cancel does not.
     */
    private fun guestSwitchAccountTip(stringRes: Int = R.string.sdk_switch_account_for_no_data_tooltip, callback: (() -> Unit)?) {
        if (!ThrottlerFastClicksHelper.isEffectiveClick("guestSwitchAccountTip")) {
            return
        }
        val dialog = UCCommonTipDialog()
        dialog.setTitle(true, getStringById(R.string.sdk_warning_title))
        dialog.setContent(getStringById(stringRes))
        dialog.setPositiveButton(getStringById(R.string.sdk_confirm_button), object : UCCommonTipDialog.OnPositiveButtonClickListener() {
            override fun onClick(view: View?) {
                callback?.invoke()
            }
        })

        dialog.setNagetiveButton(getStringById(R.string.sdk_cancel_button), object : UCCommonTipDialog.OnNegativeButtonClickListener() {
            override fun onClick(view: View?) {
                hideNavigation()
            }
        })
        // hideNavigation runs on dismiss as well as on cancel.
        dialog.setDismissListener {
            hideNavigation()
        }
        // The dialog is shown on the hosting activity, so requireActivity throws if the fragment
        // is detached.
        dialog.show(requireActivity())
    }
    override fun onDestroyView() {
        super.onDestroyView()
    }
}
