package com.ixriza.sdk.user.ui

import android.view.View
import com.ixriza.sdk.user.base.EmailApiManager
import com.ixriza.sdk.user.base.model.UserListInfo
import com.ixriza.sdk.user.base.util.encrypt
import com.ixriza.sdk.user.base.util.finish

/**
 * Base of the login screens: third-party login through the shared ThirdPartyViewModel (the screen
 * closes once it succeeds), the email / mobile login states handed to [loginOperationResult], the
 * one-tap sessions saved per account name, and the activity's
 * autofill setting, which is excluded while the screen is shown and restored afterwards.
 */
abstract class BaseLoginFragment : BaseUCFragment() {

    private var activityImportantForAutofill: Int? = null

    override fun setup() {
        thirdPartyViewModel.getThirdPartyOperationResultLiveData().observe(this, android.arch.lifecycle.Observer { success ->
            if (success == true) {
                finish()
            }
        })
        val loginState = android.arch.lifecycle.Observer<Int> { state -> state?.let { loginOperationResult(it) } }
        emailViewModel.loginStateLiveData.observe(this, loginState)
        mobileViewModel.loginStateLiveData.observe(this, loginState)
    }

    override fun onResume() {
        super.onResume()
        disableActivityImportantForAutofill()
    }

    override fun onPause() {
        super.onPause()
        resetActivityImportantForAutofill()
    }

    /** 1 = a login started, 4 = the password was refused, other = the login ended. */
    open fun loginOperationResult(result: Int) {
    }

    open fun disableActivityImportantForAutofill() {
    }

    open fun resetActivityImportantForAutofill() {
    }

    fun setActivityImportantForAutofill(mode: Int?) {
        activityImportantForAutofill = mode
    }

    fun getActivityImportantForAutofill(): Int? = activityImportantForAutofill ?: View.IMPORTANT_FOR_AUTOFILL_AUTO

    fun loginWithThird(platform: String) {
        thirdPartyViewModel.loginThirdParty(requireActivity(), platform)
    }

    /** The saved one-tap session ("uid" + "IxriZa" + "token") of this account, or null. */
    fun getAutoLoginSession(user: UserListInfo?): String? {
        val name = user?.name ?: return null
        return EmailApiManager.getInstance().getAutoLoginSession(name)
    }

    fun removeAutoLoginSession(user: UserListInfo?) {
        val name = user?.name ?: return
        EmailApiManager.getInstance().removeAutoLoginSession(name)
    }

    /** The encrypted form of a mobile number as the accounts carry it ("" when it can't be made). */
    fun encryptMobile(mobile: String?): String {
        return try {
            mobile.encrypt()
        } catch (e: Exception) {
            ""
        }
    }
}
