/*
 * Builds the account settings screen, with rows for real-name auth, email, mobile, password reset,
 * a security-password switch and its reset, and account deletion. Each row is shown, hidden or
 * wired up from the account info, integration flags and server config. setup wires listeners and
 * LiveData observers once, then calls the refresh methods. The email and mobile refreshes store a
 * status code in their row's tag, and the reset-password and red-dot refreshes read it back, so
 * those two must run first. Actions guarded by the security password record the clicked row id and
 * open a verification route; onVerifySecurityPwdSuccess then dispatches on that id.
 */
package com.ixriza.sdk.user.ui

import android.os.Bundle
import android.text.TextUtils
import android.view.MotionEvent
import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.appcompat.widget.SwitchCompat
import androidx.lifecycle.Observer
import com.ixriza.sdk.component.util.FindViewLazy
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.core.serverconfig.ServerConfigManager
import com.ixriza.sdk.service.eventbus.SecurityPwdSwitchStatusChangedEvent
import com.ixriza.sdk.user.base.FAQServiceManager
import com.ixriza.sdk.user.base.LoginTypeMananger
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.StringFog
import com.ixriza.sdk.user.base.model.AccountInfo
import com.ixriza.sdk.user.base.model.SecurityPwdSwitchChangedResult
import com.ixriza.sdk.user.base.model.SecurityVerifyPasswordResult
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager
import com.ixriza.sdk.user.base.util.AnalyticsPVName
import com.ixriza.sdk.user.base.util.RouteUtil
import com.ixriza.sdk.user.base.util.ThrottlerFastClicksHelper
import com.ixriza.sdk.user.base.util.finish
import com.ixriza.sdk.user.base.util.getStringById
import com.ixriza.sdk.user.base.util.isLandscape
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

@AnalyticsPVName(pvName = "settingview")
class AccountSettingFragment : BaseUCFragment(), View.OnClickListener {

    /**
     * Status codes kept in the email and mobile rows' tags. refreshEmailStatus and
     * refreshMobileStatus write them, and refreshResetPwdStatus and refreshRedDotStatus compare
     * against them. Only the email row can get NOT_VERIFY.
     */
    private val NOT_BOUND = 1
    private val NOT_SUPPORT = 2
    private val BOUND = 3
    private val NOT_VERIFY = 4

    /**
     * Set once an email verification result with result 2 arrives. While set, the back button
     * pushes true into syncAccountInfoLiveData before leaving.
     */
    private var hasSendEmailVerify = false
    /**
     * Row id of the action waiting on security-password verification, or -1 when none is pending.
     * It is set just before verifySecurityPassword and cleared only after a successful
     * verification.
     */
    private var mCurrentNeedSecurityPwdViewId = -1

    private val rlAuth by findViewLazy<View>(R.id.rlAuth)
    private val tvAuth by findViewLazy<TextView>(R.id.tvAuth)
    private val tvAuthStatus by findViewLazy<TextView>(R.id.tvAuthStatus)

    private val ivBack by findViewLazy<ImageView>(R.id.ivBack)
    private val tvContentTitle by findViewLazy<TextView>(R.id.tvContentTitle)
    private val ivRight by findViewLazy<ImageView>(R.id.ivRight)

    private val rlResetPwd by findViewLazy<View>(R.id.rlResetPwd)
    private val switchSecurityPwd by findViewLazy<SwitchCompat>(R.id.switchSecurityPwd)
    private val rlResetSecurityPwd by findViewLazy<View>(R.id.rlResetSecurityPwd)

    private val tvEmail by findViewLazy<TextView>(R.id.tvEmail)
    private val rlEmail by findViewLazy<View>(R.id.rlEmail)
    private val ivEmailArror by findViewLazy<ImageView>(R.id.ivEmailArror)

    private val rlAccountDelete by findViewLazy<View>(R.id.rlAccountDelete)

    private val tvMobile by findViewLazy<TextView>(R.id.tvMobile)
    private val ivEmailUcheck by findViewLazy<ImageView>(R.id.ivEmailUcheck)
    private val rlMobile by findViewLazy<View>(R.id.rlMobile)
    private val ivMobileArror by findViewLazy<ImageView>(R.id.ivMobileArror)
    private val ivMobileUcheck by findViewLazy<ImageView>(R.id.ivMobileUcheck)

    private val rlSecurityPwd by findViewLazy<View>(R.id.rlSecurityPwd)

    /**
     * Read from the arguments on first access; a missing bundle or key yields an empty string.
     */
    private val fragmentSafePassAPIAction: String by lazy {
        arguments?.getString(StringFog.decrypt("")) ?: ""
    }

    // Looks the view up in the fragment's view once it exists, otherwise lazily through the fragment
    private fun <T : View> findViewLazy(id: Int): Lazy<T> {
        // The view delegates below are created during construction, when view is still null, so
        // they take the fragment-based branch and resolve later.
        return if (view == null) {
            FindViewLazy(this, id)
        } else {
            FindViewLazy(view!!, id)
        }
    }

    override fun layoutId(): Int {
        return R.layout.uc_account_setting_fragment
    }

    override fun setup() {
        // region real name auth
        try {
            val authCNTitle = getString(R.string.sdk_uc_real_name_auth_title)
            // The row appears only when the title string is non-empty and the auth feature is
            // integrated.
            if (!TextUtils.isEmpty(authCNTitle) && SDKConfigManager.hasAuthCNIntegrated()) {
                rlAuth?.visibility = View.VISIBLE
                tvAuth?.text = authCNTitle
                val status = accountViewModel.authCNStatus
                // Status 1 picks the authenticated tip; every other value, including unknown ones,
                // picks the authenticating tip.
                tvAuthStatus?.text = if (status == 1) {
                    getString(R.string.sdk_uc_real_name_authenticated_tip)
                } else {
                    getString(R.string.sdk_uc_real_name_authenticating_tip)
                }
            } else {
                rlAuth?.visibility = View.GONE
            }
        } catch (e: Exception) {
        }
        // endregion

        ivBack?.setOnClickListener {
            if (hasSendEmailVerify) {
                emailViewModel.syncAccountInfoLiveData.setValue(true)
            }
            finish()
        }
        // In landscape the back arrow, content title and both backgrounds are removed.
        if (isLandscape()) {
            hideBack()
            tvContentTitle?.visibility = View.GONE
            setRootBackground(null)
            setContentBackgroundColor(null)
        }
        showRightButton()
        hideTitle()
        tvContentTitle?.text = getStringById(R.string.sdk_uc_bound_tab_title)
        ivRight.setImageResource(R.drawable.uc_header_help_faq)
        ivRight.setOnClickListener { FAQServiceManager.showFAQForSetting(requireActivity(), StringFog.decrypt("")) }

        // These rows share onClick, which dispatches on the view id.
        rlResetPwd.setOnClickListener(this)
        // Order matters: the email and mobile refreshes set the row tags that
        // refreshResetPwdStatus and refreshRedDotStatus cast to Int, so they must run before them.
        refreshEmailStatus()
        refreshMobileStatus()
        refreshResetPwdStatus()
        refreshRedDotStatus()
        refreshSecurityPwdView()
        refreshAccountDeleteView()
        switchSecurityPwd.setOnClickListener(this)
        // the switch is toggled only through onClick, dragging it is ignored
        switchSecurityPwd.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(v: View?, event: MotionEvent?): Boolean {
                // Consuming only ACTION_MOVE lets down and up events through, so a tap still
                // becomes a click.
                return event?.action == MotionEvent.ACTION_MOVE
            }
        })
        rlResetSecurityPwd.setOnClickListener(this)
        rlAccountDelete.setOnClickListener(this)

        // Observers are bound to this fragment's lifecycle. bindObserver is shared by the email
        // and mobile bind results.
        securityViewModel.getSecurityPwdSwitchChangeLiveData().observe(this@AccountSettingFragment, Observer { onSecurityPwdSwitchStatusChanged(it) })
        emailViewModel.emailBindLiveData.observe(this@AccountSettingFragment, bindObserver)
        mobileViewModel.mobileBindLiveData.observe(this@AccountSettingFragment, bindObserver)
        emailViewModel.emailVerifyLiveData.observe(this@AccountSettingFragment, Observer { empty ->
            if (empty.result == 2) {
                hasSendEmailVerify = true
            }
        })

        // Only sync results whose flag matches the StringFog.decrypt value are handled. A deleted
        // account opens the deletion dialog; otherwise handleAccountSync decides what to do with
        // the email.
        thirdPartyViewModel.getSyncUserInfoResultLiveData().observe(this, Observer { syncUserInfoResult ->
            if (TextUtils.equals(syncUserInfoResult.flag, StringFog.decrypt(""))) {
                if (syncUserInfoResult.isAccountDelete) {
                    openAccountDeleteDialog()
                } else {
                    handleAccountSync()
                }
            }
        })

        // Forwards the action to a further fragment only when the argument matches and the screen
        // is landscape.
        if (TextUtils.equals(fragmentSafePassAPIAction, StringFog.decrypt("")) && isLandscape()) {
            val bundle = Bundle()
            bundle.putString(StringFog.decrypt(""), fragmentSafePassAPIAction)
            openFragment(StringFog.decrypt(""), bundle)
        }
    }

    /**
     * The result payload is not read; the view is rebuilt from SecurityPwdManager state.
     */
    private fun onSecurityPwdSwitchStatusChanged(event: SecurityPwdSwitchChangedResult) {
        refreshSecurityPwdView()
    }

    /**
     * Results with another identifier are ignored. A failed verification leaves
     * mCurrentNeedSecurityPwdViewId unchanged, so the pending action stays recorded.
     */
    override fun onVerifySecurityPwdSuccess(event: SecurityVerifyPasswordResult) {
        if (!TextUtils.equals(event.identifier, StringFog.decrypt(""))) {
            return
        }
        if (event.success) {
            if (mCurrentNeedSecurityPwdViewId == R.id.rlResetPwd) {
                openFragment(StringFog.decrypt(""))
            } else if (mCurrentNeedSecurityPwdViewId == R.id.rlEmail) {
                // Bound and verified email goes to bindEmail, bound but unverified goes to
                // verifyEmail, and no bound email or a null account goes to bindEmail.
                val accountInfo = accountInfo
                if (accountInfo?.hasBoundEmail() == true) {
                    if (accountInfo.hasEmailVerified()) {
                        bindEmail()
                    } else {
                        verifyEmail()
                    }
                } else {
                    bindEmail()
                }
            } else if (mCurrentNeedSecurityPwdViewId == R.id.rlMobile) {
                bindMobile()
            }
            mCurrentNeedSecurityPwdViewId = -1
        }
    }



    /**
     * Click dispatch for the switch and rows registered with this listener. The email row uses its
     * own lambda listeners set in refreshEmailStatus.
     */
    override fun onClick(v: View?) {
        when (v?.id) {
            R.id.switchSecurityPwd -> {
                handleSecurityPwdSwitchBtn()
            }

            R.id.rlResetPwd -> {
                // With the security password on, the reset is deferred until verification
                // succeeds; the pending id tells onVerifySecurityPwdSuccess to open it then.
                if (SecurityPwdManager.getInstance().isEnabled) {
                    mCurrentNeedSecurityPwdViewId = R.id.rlResetPwd
                    verifySecurityPassword()
                } else {
                    openFragment(StringFog.decrypt(""))
                }
            }

            R.id.rlResetSecurityPwd -> {
                openFragment(StringFog.decrypt(""))
            }

            R.id.rlMobile -> {
                val accountInfo = accountInfo
                // Verification is required only when the account has another way in (a third-party
                // login or an email) and the security password is on. For example, with no email,
                // no third party and the password on, bindMobile opens directly.
                if (accountInfo?.hasBoundOtherThirdParty() == true || accountInfo?.hasBoundEmail() == true) {
                    if (SecurityPwdManager.getInstance().isEnabled) {
                        mCurrentNeedSecurityPwdViewId = R.id.rlMobile
                        verifySecurityPassword()
                        return
                    }
                }
                bindMobile()
            }
            R.id.rlAccountDelete -> {
                openAccountDelete()
            }
        }
    }


    /**
     * Only true refreshes the email, mobile, reset and red-dot state; false is ignored, and the
     * security-password row is not touched.
     */
    private val bindObserver = Observer<Boolean> { option ->
        if (option) {
            refreshEmailStatus()
            refreshMobileStatus()
            refreshResetPwdStatus()
            refreshRedDotStatus()
        }
    }

    /**
     * The parameter is unused; each refresh reads accountViewModel itself.
     */
    override fun onAccountInfoChanged(accountInfo: AccountInfo?) {
        refreshEmailStatus()
        refreshMobileStatus()
        refreshResetPwdStatus()
        refreshRedDotStatus()
    }

    /**
     * EventBus delivers this on the main thread, so the view can be updated directly.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onSecurityPwdSwitchStatusChanged(event: SecurityPwdSwitchStatusChangedEvent?) {
        refreshSecurityPwdView()
    }

    override fun onStart() {
        super.onStart()
        // The isRegistered check keeps a repeated onStart from registering twice, which EventBus
        // rejects with an exception.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    /**
     * Sets the email row's text, tag, arrow, dot and click behavior from the computed status.
     */
    private fun refreshEmailStatus() {
        val clickListener: View.OnClickListener?
        val accountInfo = accountViewModel.accountInfo
        tvEmail?.text = accountInfo?.name
        // A null account compares as neither false nor true, so it falls through to BOUND. A bound
        // but unverified email gives NOT_VERIFY.
        val type = if (LoginTypeMananger.hasEmailIntegrated()) {
            if (accountInfo?.hasBoundEmail() == false) {
                NOT_BOUND
            } else if (accountInfo?.hasEmailVerified() == false) {
                NOT_VERIFY
            } else {
                BOUND
            }
        } else {
            NOT_SUPPORT
        }
        rlEmail?.tag = type
        if (type == BOUND) {
            rlEmail?.visibility = View.VISIBLE
            ivEmailArror?.visibility = View.GONE
            ivEmailUcheck.visibility = View.GONE
            clickListener = null
        } else if (type == NOT_BOUND) {
            rlEmail?.visibility = View.VISIBLE
            ivEmailArror?.visibility = View.VISIBLE
            ivEmailUcheck.visibility = View.VISIBLE
            tvEmail?.text = getStringById(R.string.sdk_email_info)
            // Asks for the security password first only when another login method exists and the
            // password is on; otherwise it opens email binding directly.
            clickListener = View.OnClickListener {
                if ((accountInfo?.hasBoundOtherThirdParty() == true || accountInfo?.hasBoundMobile() == true) &&
                    SecurityPwdManager.getInstance().isEnabled
                ) {
                    mCurrentNeedSecurityPwdViewId = R.id.rlEmail
                    verifySecurityPassword()
                } else {
                    bindEmail()
                }
            }
        } else if (type == NOT_SUPPORT) {
            rlEmail?.visibility = View.GONE
            clickListener = null
        } else if (type == NOT_VERIFY) {
            rlEmail?.visibility = View.VISIBLE
            ivEmailArror?.visibility = View.VISIBLE
            ivEmailUcheck.visibility = View.VISIBLE
            clickListener = View.OnClickListener {
                // Repeated taps within the throttle window are dropped. The user info result
                // returns through the sync LiveData observed in setup.
                if (ThrottlerFastClicksHelper.isEffectiveClick(StringFog.decrypt(""))) {
                    thirdPartyViewModel.getUserInfo(accountInfo?.userId, StringFog.decrypt(""), false)
                }
            }
        } else {
            clickListener = null
        }
        // A null listener clears any listener left from a previous status, so BOUND and
        // NOT_SUPPORT rows are not clickable.
        rlEmail?.setOnClickListener(clickListener)
    }

    private fun refreshMobileStatus() {
        val accountInfo = accountViewModel.accountInfo
        // Both parts present gives "area mobile", e.g. area code 44 and mobile 7000 shows "44
        // 7000". Otherwise only the mobile value, possibly null, is shown.
        tvMobile?.text = if (!accountInfo?.areaCode.isNullOrEmpty() && !accountInfo?.mobile.isNullOrEmpty()) "${accountInfo?.areaCode} ${accountInfo?.mobile}" else accountInfo?.mobile
        val type = if (LoginTypeMananger.hasMobileIntegrated()) {
            // Using != false treats a null account as BOUND.
            if (accountInfo?.hasBoundMobile() != false) {
                BOUND
            } else {
                NOT_BOUND
            }
        } else {
            NOT_SUPPORT
        }
        rlMobile?.tag = type
        if (type == NOT_BOUND) {
            rlMobile?.visibility = View.VISIBLE
            ivMobileArror?.visibility = View.VISIBLE
            ivMobileUcheck?.visibility = View.VISIBLE
            tvMobile?.text = getStringById(R.string.sdk_uc_mobile_label)
            // In the NOT_BOUND state a tap reaches onClick's rlMobile branch; the BOUND state
            // removes the listener.
            rlMobile?.setOnClickListener(this)
        } else if (type == NOT_SUPPORT) {
            rlMobile?.visibility = View.GONE
        } else if (type == BOUND) {
            rlMobile?.visibility = View.VISIBLE
            ivMobileArror?.visibility = View.GONE
            ivMobileUcheck?.visibility = View.GONE
            rlMobile?.setOnClickListener(null)
        }
    }

    /**
     * The reset row hides only when both email and mobile are NOT_BOUND or NOT_SUPPORT. An email
     * in NOT_VERIFY still shows it.
     */
    private fun refreshResetPwdStatus() {
        val emailType = rlEmail?.tag as Int
        val mobileType = rlMobile?.tag as Int
        if (emailType == NOT_BOUND || emailType == NOT_SUPPORT) {
            if (mobileType == NOT_BOUND || mobileType == NOT_SUPPORT) {
                rlResetPwd?.visibility = View.GONE
            } else {
                rlResetPwd?.visibility = View.VISIBLE
            }
        } else {
            rlResetPwd?.visibility = View.VISIBLE
        }
    }

    private fun refreshSecurityPwdView() {
        // The whole security-password block is hidden unless safe pass is available. The reset row
        // then follows the switch state.
        if (SecurityPwdManager.getInstance().isSafePassAvailable) {
            rlSecurityPwd?.visibility = View.VISIBLE
            val isChecked = SecurityPwdManager.getInstance().isEnabled
            switchSecurityPwd?.isChecked = isChecked
            if (isChecked) {
                rlResetSecurityPwd?.visibility = View.VISIBLE
            } else {
                rlResetSecurityPwd?.visibility = View.GONE
            }
        } else {
            rlSecurityPwd?.visibility = View.GONE
            rlResetSecurityPwd?.visibility = View.GONE
        }
    }

    private fun refreshRedDotStatus() {
        val emailType = rlEmail?.tag as Int
        val mobileType = rlMobile?.tag as Int
        // The email dot shows for NOT_BOUND or NOT_VERIFY; the mobile dot shows only for
        // NOT_BOUND.
        ivEmailUcheck?.visibility = if (emailType == NOT_BOUND || emailType == NOT_VERIFY) View.VISIBLE else View.GONE
        ivMobileUcheck?.visibility = if (mobileType == NOT_BOUND) View.VISIBLE else View.GONE
    }

    private fun refreshAccountDeleteView() {
        // Visibility follows the server config flag each time this runs; setup calls it once.
        val isEnable = ServerConfigManager.getInstance().serverConfig.isAccountDeleteAndroid
        rlAccountDelete?.visibility = if (isEnable) View.VISIBLE else View.GONE
    }

    private fun handleSecurityPwdSwitchBtn() {
        if (switchSecurityPwd == null) {
            return
        }
        // CompoundButton toggles itself before calling the click listener, so this flip restores
        // the pre-tap state. The branch is chosen by that state, and the switch changes only when
        // refreshSecurityPwdView later reads SecurityPwdManager.
        switchSecurityPwd.isChecked = !switchSecurityPwd.isChecked
        if (switchSecurityPwd.isChecked) {
            openFragment(StringFog.decrypt(""))
        } else {
            openFragment(StringFog.decrypt(""))
        }
    }

    /**
     * In landscape, back closes the parent UserCenterFragment, when that is the parent, instead of
     * this fragment.
     */
    override fun handleBackPressed() {
        if (isLandscape()) {
            val parentFragment = parentFragment
            if (parentFragment is UserCenterFragment) {
                parentFragment.finish()
            }
        } else {
            super.handleBackPressed()
        }
    }

    override fun isDialogStyle(): Boolean {
        return false
    }

    /**
     * Opens verification through RouteUtil on the activity; the outcome arrives in
     * onVerifySecurityPwdSuccess, filtered by identifier.
     */
    private fun verifySecurityPassword() {
        val bundle = Bundle()
        bundle.putString(StringFog.decrypt(""), StringFog.decrypt(""))
        RouteUtil.open(requireActivity(), StringFog.decrypt(""), bundle)
    }

    private fun verifyEmail() {
        val bundle = Bundle()
        bundle.putString(StringFog.decrypt(""), accountInfo?.name)
        bundle.putString(StringFog.decrypt(""), StringFog.decrypt(""))
        openFragment(StringFog.decrypt(""), bundle)
    }

    private fun bindEmail() {
        val bundle = Bundle()
        // bindEmail and bindMobile pass 1 and 2 respectively under the same key to the same
        // openFragment call.
        bundle.putInt(StringFog.decrypt(""), 1)
        openFragment(StringFog.decrypt(""), bundle)
    }

    private fun bindMobile() {
        val bundle = Bundle()
        bundle.putInt(StringFog.decrypt(""), 2)
        openFragment(StringFog.decrypt(""), bundle)
    }

    /**
     * An unverified email, or a null account, starts email verification, behind the security
     * password when it is enabled. A verified email refreshes the row and shows a toast.
     */
    private fun handleAccountSync() {
        val accountInfo = accountViewModel.accountInfo
        if (accountInfo?.hasEmailVerified() != true) {
            if (SecurityPwdManager.getInstance().isEnabled) {
                mCurrentNeedSecurityPwdViewId = R.id.rlEmail
                verifySecurityPassword()
            } else {
                verifyEmail()
            }
        } else {
            refreshEmailStatus()
            ToastUtil.showToastShort(requireContext(), getStringById(R.string.sdk_uc_verification_verified))
        }
    }

    /**
     * Unregistering here pairs with the registration in onStart, so events stop once the view is
     * gone.
     */
    override fun onDestroyView() {
        super.onDestroyView()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
    }
}
