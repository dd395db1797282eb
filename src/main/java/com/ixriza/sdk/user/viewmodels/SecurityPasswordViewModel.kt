/*
 * Runs the security-password flows (verify, set, modify, close, close by verification code, reset
 * and sending a verification code) and turns each one into values on its own observable holder.
 * Each public action first runs a local InputValidator check, where 1 means the input passed. Only then
 * does it call the shared SecurityPwdManager with an anonymous UserApiActionCallback, whose
 * onStart, onSuccess and onComplete overrides publish loading, success and complete result
 * objects. The set and both close flows also publish a switch-changed event on a shared holder, so
 * a single observer can learn that the password toggle changed without watching every flow.
 */
package com.ixriza.sdk.user.viewmodels

import android.app.Activity
import android.text.TextUtils
import com.ixriza.sdk.user.base.LoadCallback
import com.ixriza.sdk.user.base.UserApiActionCallback
import com.ixriza.sdk.user.base.UserEventReportManager
import com.ixriza.sdk.user.base.model.SecurityClosePasswordByEmailResult
import com.ixriza.sdk.user.base.model.SecurityClosePasswordResult
import com.ixriza.sdk.user.base.model.SecurityModifyPasswordResult
import com.ixriza.sdk.user.base.model.SecurityPwdSwitchChangedResult
import com.ixriza.sdk.user.base.model.SecurityResetPasswordResult
import com.ixriza.sdk.user.base.model.SecuritySetPasswordResult
import com.ixriza.sdk.user.base.model.SecurityVerifyPasswordResult
import com.ixriza.sdk.user.base.securitypwd.SecurityPwdManager
import com.ixriza.sdk.user.base.util.InputValidator
import com.ixriza.sdk.user.base.util.NoStickyLiveData

class SecurityPasswordViewModel : BaseUCViewModel() {
    /**
     * Kotlin lazy is synchronized by default, so the manager singleton and every holder below are
     * created once, on first access through the getters at the end of the class.
     */
    private val securityManager = lazy {
        SecurityPwdManager.getInstance()
    }
    private val securityVerifyPwdLiveData = lazy {
        NoStickyLiveData<SecurityVerifyPasswordResult>()
    }
    private val securitySetPwdLiveData = lazy {
        NoStickyLiveData<SecuritySetPasswordResult>()
    }
    private val securityModifyPwdLiveData = lazy {
        NoStickyLiveData<SecurityModifyPasswordResult>()
    }
    private val securityClosePwdLiveData = lazy {
        NoStickyLiveData<SecurityClosePasswordResult>()
    }
    private val securityClosePwdByPassportLiveData = lazy {
        NoStickyLiveData<SecurityClosePasswordByEmailResult>()
    }
    private val securityPwdSwitchChangeLiveData = lazy {
        NoStickyLiveData<SecurityPwdSwitchChangedResult>()
    }
    /**
     * Carries plain integer status codes (2 and 5 in sendVerifyCode) rather than a result object.
     */
    private val verifyCodeSendLiveData = lazy {
        NoStickyLiveData<Int>()
    }
    private val securityPwdResetLiveData = lazy {
        NoStickyLiveData<SecurityResetPasswordResult>()
    }

    fun verifySecurityPassword(
        activity: Activity?,
        pwdPlain: String?,
        identifier: String?
    ) {
        // Any result other than 1 is reported with the same client code 1, and the request is
        // never sent.
        if (InputValidator.checkPasswordCode(activity, pwdPlain) != 1) {
            UserEventReportManager.getInstance().logSecurityCodeVerifyByClient(1)
            return
        }
        // If the manager is null, the safe call skips the request and no value is published, so
        // observers see no loading state either.
        getSecurityPwdManager()?.verifySafePass(
            activity,
            pwdPlain,
            object : UserApiActionCallback() {
                override fun onSuccess() {
                    super.onSuccess()
                    // Two values go out back to back on one holder: first the success flag, then
                    // showVerify. Observers that treat them separately receive them in that order.
                    // Every value carries the caller's identifier so the observer can match it to
                    // its request.
                    getSecurityVerifyPwdLiveData().value =
                        SecurityVerifyPasswordResult(success = true, identifier = identifier)
                    getSecurityVerifyPwdLiveData().value =
                        SecurityVerifyPasswordResult(showVerify = true, identifier = identifier)
                }

                override fun onStart() {
                    super.onStart()
                    getSecurityVerifyPwdLiveData().value =
                        SecurityVerifyPasswordResult(loading = true, identifier = identifier)
                }

                override fun onComplete() {
                    super.onComplete()
                    getSecurityVerifyPwdLiveData().value =
                        SecurityVerifyPasswordResult(complete = true, identifier = identifier)
                }
            }.toLoadCallback())
    }

    fun setSecurityPassword(activity: Activity?, pwdPlain: String?, confirmPwdPlain: String?) {
        // The check returns 1 for valid input. -1 and -2 are reported as client codes 1 and 2. Any
        // other value falls through the when with no report and no request.
        val result = InputValidator.checkPasswordPairCode(activity, pwdPlain, confirmPwdPlain)
        when (result) {
            1 -> {
                getSecurityPwdManager()?.setSafePass(
                    activity,
                    pwdPlain,
                    object : UserApiActionCallback() {
                        override fun onSuccess() {
                            super.onSuccess()
                            getSecuritySetPwdLiveData().value =
                                SecuritySetPasswordResult(success = true)
                            // The switch-changed event is published only after the set-password
                            // success value, so an observer of both sees the set result first.
                            getSecurityPwdSwitchChangeLiveData().value =
                                SecurityPwdSwitchChangedResult(true)
                        }

                        override fun onStart() {
                            super.onStart()
                            getSecuritySetPwdLiveData().value =
                                SecuritySetPasswordResult(loading = true)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            getSecuritySetPwdLiveData().value =
                                SecuritySetPasswordResult(complete = true)
                        }
                    }.toLoadCallback())
            }
            -1 -> {
                UserEventReportManager.getInstance().logSecurityCodeSetByClient(1)
            }
            -2 -> {
                UserEventReportManager.getInstance().logSecurityCodeSetByClient(2)
            }
        }
    }

    fun modifySecurityPassword(
        activity: Activity?,
        oldPwdPlain: String?,
        newPlainPwd: String?,
        confirmNewPwdPlain: String?
    ) {
        // Uses the same result mapping as setSecurityPassword: 1 sends the request, -1 and -2
        // become report codes 1 and 2, and other values do nothing.
        val result =
            InputValidator.checkChangePasswordCode(activity, oldPwdPlain, newPlainPwd, confirmNewPwdPlain)
        when (result) {
            1 -> {
                getSecurityPwdManager()?.modifySafePass(
                    activity,
                    oldPwdPlain,
                    newPlainPwd,
                    object : UserApiActionCallback() {
                        override fun onStart() {
                            super.onStart()
                            getSecurityModifyPwdLiveData().value =
                                SecurityModifyPasswordResult(loading = true)
                        }

                        override fun onComplete() {
                            super.onComplete()
                            getSecurityModifyPwdLiveData().value =
                                SecurityModifyPasswordResult(complete = true)
                        }

                        // Unlike set and close, a successful modify publishes nothing on the
                        // switch-changed holder.
                        override fun onSuccess() {
                            super.onSuccess()
                            getSecurityModifyPwdLiveData().value =
                                SecurityModifyPasswordResult(success = true)
                        }
                    }.toLoadCallback())
            }
            -1 -> {
                UserEventReportManager.getInstance().logSecurityCodeModifyByClient(1)
            }
            -2 -> {
                UserEventReportManager.getInstance().logSecurityCodeModifyByClient(2)
            }
        }
    }

    fun closeSecurityPassword(activity: Activity?, pwdPlain: String?) {
        // Every failed check is logged with close code 1, with no distinction between failure
        // kinds.
        val result = InputValidator.checkPasswordCode(activity, pwdPlain)
        if (result != 1) {
            UserEventReportManager.getInstance().logSecurityCodeCloseByClient(1)
            return
        }
        getSecurityPwdManager()?.closeSafePass(
            activity,
            pwdPlain,
            object : UserApiActionCallback() {
                override fun onStart() {
                    super.onStart()
                    getSecurityClosePwdLiveData().value =
                        SecurityClosePasswordResult(loading = true)
                }

                override fun onComplete() {
                    super.onComplete()
                    getSecurityClosePwdLiveData().value =
                        SecurityClosePasswordResult(complete = true)
                }

                override fun onSuccess() {
                    super.onSuccess()
                    getSecurityClosePwdLiveData().value =
                        SecurityClosePasswordResult(success = true)
                    getSecurityPwdSwitchChangeLiveData().value =
                        SecurityPwdSwitchChangedResult(true)
                }
            }.toLoadCallback())
    }

    /**
     * The code goes to the account's email (the safe-password API takes no channel or optional
     * arguments), so they are not sent; the API reports no "too often" code through its callback.
     */
    fun sendVerifyCode(
        activity: Activity?,
        identifyType: String,
        optType: String,
        identifyTypeSwitchType: String? = null,
        ixriZaId: String? = null,
        nickName: String? = null
    ) {
        // Only success and one server error are turned into values; no loading or complete state
        // is published for this request.
        getSecurityPwdManager()?.requestEmailVc(
            activity,
            object : UserApiActionCallback() {
                override fun onSuccess() {
                    super.onSuccess()
                    getVerifyCodeSendLiveData().value = 2
                }

                // TextUtils.equals returns false for a null code, so only this exact code becomes
                // value 5 and returns true to mark it handled. All other codes go to the base
                // class.
                override fun onServerError(code: String?, message: String?): Boolean {
                    if (TextUtils.equals(
                            "BUSINESS_VC_TOO_OFTEN",
                            code
                        )
                    ) {
                        getVerifyCodeSendLiveData().value = 5
                        return true
                    }
                    return super.onServerError(code, message)
                }
            }.toLoadCallback())
    }

    /**
     * The result goes to the holder named ByPassport even though the method and the logged event
     * say email. Observers must watch getSecurityClosePwdByPassportLiveData.
     */
    fun closeSecurityPasswordByEmail(activity: Activity?, identifyType: String, verifyCode: String?) {
        val result = InputValidator.checkVerificationCode(activity, verifyCode)
        if (result != 1) {
            UserEventReportManager.getInstance().logSecurityCodeCloseByMailByClient(1)
            return
        }
        getSecurityPwdManager()?.closeByEmailVc2(
            activity,
            verifyCode,
            object : UserApiActionCallback() {
                override fun onStart() {
                    super.onStart()
                    getSecurityClosePwdByPassportLiveData().value =
                        SecurityClosePasswordByEmailResult(loading = true)
                }

                override fun onComplete() {
                    super.onComplete()
                    getSecurityClosePwdByPassportLiveData().value =
                        SecurityClosePasswordByEmailResult(complete = true)
                }

                override fun onSuccess() {
                    super.onSuccess()
                    getSecurityClosePwdByPassportLiveData().value =
                        SecurityClosePasswordByEmailResult(success = true)
                    getSecurityPwdSwitchChangeLiveData().value =
                        SecurityPwdSwitchChangedResult(true)
                }
            }.toLoadCallback())
    }

    fun resetSecurityPassword(
        activity: Activity?,
        identifyType: String,
        newPwdPlain: String?,
        verifyCode: String?
    ) {
        // Both checks must return 1. Unlike the other flows, either failure returns silently with
        // no event report.
        val resetResult = InputValidator.checkPasswordCode(activity, newPwdPlain)
        if (resetResult != 1) {
            return
        }
        val verifyResult = InputValidator.checkVerificationCode(activity, verifyCode)
        if (verifyResult != 1) {
            return
        }

        getSecurityPwdManager()?.resetSecurityPwd(
            activity,
            identifyType,
            newPwdPlain,
            verifyCode,
            object :UserApiActionCallback(){
                override fun onSuccess() {
                    super.onSuccess()
                    // A successful reset publishes only on the reset holder and does not fire the
                    // switch-changed event.
                    getSecurityPwdResetLiveData().value = SecurityResetPasswordResult(success = true)
                }

                override fun onStart() {
                    super.onStart()
                    getSecurityPwdResetLiveData().value = SecurityResetPasswordResult(loading = true)
                }

                override fun onComplete() {
                    super.onComplete()
                    getSecurityPwdResetLiveData().value = SecurityResetPasswordResult(complete = true)
                }
            }
        )
    }

    /**
     * Reading .value on the Lazy wrappers forces initialization, so callers always get the same
     * instance after the first call.
     */
    private fun getSecurityPwdManager(): SecurityPwdManager? = this.securityManager.value
    fun getSecurityVerifyPwdLiveData() = this.securityVerifyPwdLiveData.value
    fun getSecurityModifyPwdLiveData() = this.securityModifyPwdLiveData.value
    fun getSecuritySetPwdLiveData() = this.securitySetPwdLiveData.value
    fun getSecurityClosePwdLiveData() = this.securityClosePwdLiveData.value
    fun getSecurityPwdSwitchChangeLiveData() = this.securityPwdSwitchChangeLiveData.value
    fun getVerifyCodeSendLiveData() = this.verifyCodeSendLiveData.value
    fun getSecurityClosePwdByPassportLiveData() = this.securityClosePwdByPassportLiveData.value
    fun getSecurityPwdResetLiveData() = this.securityPwdResetLiveData.value

    /** The safe-password calls take a LoadCallback: this one hands its steps on to the action callback. */
    private fun UserApiActionCallback.toLoadCallback(): LoadCallback {
        val callback = this
        return object : LoadCallback() {
            override fun onStart() = callback.onStart()
            override fun onSuccess() = callback.onSuccess()
            override fun onFinish() = callback.onComplete()
        }
    }

    /**
     * The safe-password API has no reset call: the verification code closes the old password, then
     * the new one is set. The callback completes when the last request ends.
     */
    private fun SecurityPwdManager.resetSecurityPwd(
        activity: Activity?,
        identifyType: String,
        newPwdPlain: String?,
        verifyCode: String?,
        callback: UserApiActionCallback
    ) {
        closeByEmailVc2(activity, verifyCode, object : LoadCallback() {
            private var closed = false

            override fun onStart() = callback.onStart()

            override fun onSuccess() {
                closed = true
                setSafePass(activity, newPwdPlain, object : LoadCallback() {
                    private var set = false

                    override fun onSuccess() {
                        set = true
                        callback.onSuccess()
                    }

                    override fun onFinish() {
                        if (!set) {
                            getSecurityPwdSwitchChangeLiveData().value =
                                SecurityPwdSwitchChangedResult(true)
                        }
                        callback.onComplete()
                    }
                })
            }

            override fun onFinish() {
                if (!closed) {
                    callback.onComplete()
                }
            }
        })
    }
}
