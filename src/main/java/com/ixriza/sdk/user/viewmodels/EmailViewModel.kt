package com.ixriza.sdk.user.viewmodels

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import com.ixriza.sdk.user.base.AccountManager
import com.ixriza.sdk.user.base.CheckIdentifyIdCallback
import com.ixriza.sdk.user.base.EmailApiManager
import com.ixriza.sdk.user.base.LoginManager
import com.ixriza.sdk.user.base.UserApiActionCallback
import com.ixriza.sdk.user.base.UserLoginCacheManager
import com.ixriza.sdk.user.base.model.IdentifyIdCheckResult
import com.ixriza.sdk.user.base.model.PassportResetPasswordResult
import com.ixriza.sdk.user.base.util.InputValidator
import com.ixriza.sdk.user.base.util.NoStickyLiveData

/**
 * The email account actions of the user-centre screens (check an address, send a code, register,
 * log in, reset the password), run through EmailApiManager, with their states published:
 * operation state 1 started / 2 completed; code state 1 sending / 2 sent / 3 failed; login
 * state 1 started / 4 failed / 2 completed.
 */
class EmailViewModel : BaseUCViewModel() {

    /** The page the register screen shows: 1 email, 2 mobile. */
    val emailMobilePageChangeLiveData = MutableLiveData<Int>()
    val resetPasswordLiveData = NoStickyLiveData<PassportResetPasswordResult>()
    val verifyCodeState = NoStickyLiveData<Int>()
    val loginStateLiveData = NoStickyLiveData<Int>()
    val syncAccountInfoLiveData = NoStickyLiveData<Boolean>()
    val emailBindLiveData = NoStickyLiveData<Boolean>()
    val emailVerifyLiveData = NoStickyLiveData<EmailVerifyResult>()
    private val checkResultLiveData = NoStickyLiveData<IdentifyIdCheckResult>()
    private val operationStateLiveData = NoStickyLiveData<Int>()

    /** result: 2 when the verification mail was sent. */
    data class EmailVerifyResult(val result: Int)

    /**
     * Checks whether the address has a passport; a malformed address is refused here.
     */
    fun checkEmail(activity: Activity, email: String?) {
        if (!InputValidator.validateEmail(activity, email)) {
            return
        }
        EmailApiManager.getInstance().checkIdentifyId(activity, email, object : CheckIdentifyIdCallback() {
            override fun onStart() {
                operationStateLiveData.value = 1
            }

            override fun onComplete() {
                operationStateLiveData.value = 2
            }

            override fun onSuccess(passportCreated: Boolean, projectExisted: Boolean, validFlag: Boolean, bindFlag: Boolean) {
                checkResultLiveData.value = IdentifyIdCheckResult(passportCreated, projectExisted, validFlag, bindFlag)
            }
        })
    }

    fun emailCheckResult(): NoStickyLiveData<IdentifyIdCheckResult> = checkResultLiveData

    /** Sends the registration code to the address. */
    fun sendRegisterCode(activity: Activity, email: String) {
        sendCode(activity, email, "passport_bind")
    }

    /**
     * Registers the address with the password (and the code, when one was sent); the fields are
     * checked first.
     */
    fun registerWithEmail(activity: Activity, email: String, password: String?, verifyCode: String?) {
        if (!InputValidator.validatePassword(activity, password)) {
            return
        }
        if (!verifyCode.isNullOrEmpty() && InputValidator.checkVerificationCode(activity, verifyCode) != InputValidator.RESULT_OK) {
            return
        }
        EmailApiManager.getInstance().registerWithEmail(activity, email, password, verifyCode, operationCallback())
    }

    fun operationState(): NoStickyLiveData<Int> = operationStateLiveData

    fun sendCodeState(): NoStickyLiveData<Int> = verifyCodeState

    /** Sends the password-reset code to the address; a malformed address is refused here. */
    fun requestVerificationCode(activity: Activity, email: String) {
        if (InputValidator.validateEmail(activity, email)) {
            sendCode(activity, email, "reset_pwd")
        }
    }

    /** Sends the password-reset code again. */
    fun sendVerifyCode(activity: Activity, email: String?) {
        sendCode(activity, email, "reset_pwd")
    }

    fun resetPassword(activity: Activity, email: String?, verifyCode: String?, password: String?) {
        if (InputValidator.checkVerificationCode(activity, verifyCode) != InputValidator.RESULT_OK
            || !InputValidator.validatePassword(activity, password)
        ) {
            return
        }
        EmailApiManager.getInstance().resetEmailPassword(activity, email, verifyCode, password,
            resetPasswordCallback(resetPasswordLiveData, email))
    }

    fun loginWithEmail(activity: Activity, email: String?, password: String?) {
        if (InputValidator.validateEmailAndPassword(activity, email, password)) {
            EmailApiManager.getInstance().loginWithEmail(activity, email, password, loginCallback(loginStateLiveData))
        }
    }

    /**
     * Logs in with the saved session of the account; on success the account heads the device's
     * account list and the game reloads with it.
     */
    fun loginWithSession(activity: Activity?, name: String?, userId: String?, sessionId: String?,
                         isEmailLogin: Boolean, notifyActionResult: Boolean) {
        val callback = loginCallback(loginStateLiveData)
        LoginManager.getInstance().verifySessionId(activity, name, userId, sessionId, isEmailLogin, notifyActionResult,
            object : UserApiActionCallback() {
                override fun onStart() = callback.onStart()
                override fun onComplete() = callback.onComplete()
                override fun onFailed() = callback.onFailed()
                override fun onSuccess() {
                    AccountManager.getInstance().loginedAccount?.let { UserLoginCacheManager.updateUserOrAdd(it) }
                    callback.onSuccess()
                    EmailApiManager.getInstance().handleReloadGame()
                }
            })
    }

    private fun sendCode(activity: Activity, email: String?, purpose: String) {
        EmailApiManager.getInstance().sendVerifyCodeToEmailV5(activity, email, purpose, object : UserApiActionCallback() {
            override fun onStart() {
                verifyCodeState.value = 1
            }

            override fun onSuccess() {
                verifyCodeState.value = 2
            }

            override fun onFailed() {
                verifyCodeState.value = 3
            }
        })
    }

    private fun operationCallback() = object : UserApiActionCallback() {
        override fun onStart() {
            operationStateLiveData.value = 1
        }

        override fun onComplete() {
            operationStateLiveData.value = 2
        }

        override fun onSuccess() {
            getUserApiResultLiveData().value = true
        }

        override fun onFailed() {
            getUserApiResultLiveData().value = false
        }
    }
}
