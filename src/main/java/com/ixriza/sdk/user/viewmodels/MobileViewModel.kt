package com.ixriza.sdk.user.viewmodels

import android.app.Activity
import android.arch.lifecycle.MutableLiveData
import android.text.TextUtils
import com.ixriza.sdk.component.http.IAsyncObservableGenerator
import com.ixriza.sdk.component.http.IxriZaHttp
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.core.http.SdkRequestBodyFactory
import com.ixriza.sdk.core.http.model.SdkHttpResult
import com.ixriza.sdk.user.base.PassportManager
import com.ixriza.sdk.user.base.R
import com.ixriza.sdk.user.base.UserApiActionCallback
import com.ixriza.sdk.user.base.VerifyCodeApiActionCallback
import com.ixriza.sdk.user.base.http.UserBaseApiServiceFactory
import com.ixriza.sdk.user.base.http.UserHttpResultSubscriber
import com.ixriza.sdk.user.base.model.CountryMobileAreaCodeInfo
import com.ixriza.sdk.user.base.model.PassportResetPasswordResult
import com.ixriza.sdk.user.base.util.InputValidator
import com.ixriza.sdk.user.base.util.NoStickyLiveData
import com.ixriza.sdk.user.base.util.PwdUtil
import io.reactivex.Observable

/**
 * The mobile account actions of the user-centre screens (codes, code check, register, log in,
 * reset the password), run through PassportManager with identify type "mobile". A number is sent
 * as typed ("mobile") or, for a saved account, as the server's encrypted form ("encryptmobile").
 * States: code sending 1 started / 3 completed, code sent 2; register and reset-code check flow
 * 1 started / 2 passed / 3 ended; login 1 started / 4 failed / 2 completed.
 */
class MobileViewModel : BaseUCViewModel() {

    val resetPasswordLiveData = NoStickyLiveData<PassportResetPasswordResult>()
    val mobileBindLiveData = NoStickyLiveData<Boolean>()
    val loginStateLiveData = NoStickyLiveData<Int>()
    private val sendCodeState = NoStickyLiveData<Int>()
    private val verifyCodeResult = NoStickyLiveData<Int>()
    private val registerState = NoStickyLiveData<Int>()
    private val resetCheckState = NoStickyLiveData<Int>()
    // Not sticky: a pick reaches the screen that opened the picker, not one opened later.
    private val selectedCountry = NoStickyLiveData<CountryMobileAreaCodeInfo>()

    fun sendCodeStateLiveData(): NoStickyLiveData<Int> = sendCodeState

    fun verifyCodeResultLiveData(): NoStickyLiveData<Int> = verifyCodeResult

    fun registerStateLiveData(): NoStickyLiveData<Int> = registerState

    fun countryLiveData(): MutableLiveData<CountryMobileAreaCodeInfo> = selectedCountry

    /** Check state of the password-reset screen's Next button. */
    fun resetCheckStateLiveData(): NoStickyLiveData<Int> = resetCheckState

    /** Sends the registration code to the number. */
    fun sendVerifyCode(activity: Activity, mobile: String?, areaCode: String?, regionCode: String?,
                                         playerName: String?, regex: String?) {
        if (checkMobile(activity, mobile, regex)) {
            sendCode(activity, "passport_bind", numberParams(true, mobile, areaCode, regionCode), playerName)
        }
    }

    /** Checks the registration code; passed (2) opens the password step. */
    fun checkVerifyCode(activity: Activity, mobile: String?, areaCode: String?, regionCode: String?,
                                           verifyCode: String?, regex: String?) {
        if (checkMobile(activity, mobile, regex) && checkCode(activity, verifyCode)) {
            checkCode(activity, "passport_bind", numberParams(true, mobile, areaCode, regionCode), verifyCode, registerState)
        }
    }

    fun registerByMobile(activity: Activity, areaCode: String?, mobile: String?, regionCode: String?,
                         password: String?, verifyCode: String?) {
        if (!InputValidator.validatePassword(activity, password)) {
            return
        }
        val params = numberParams(true, mobile, areaCode, regionCode)
        params["identifytype"] = "mobile"
        params["password"] = PwdUtil.encryptSDKPwd(password)
        params["mobilevc"] = verifyCode
        PassportManager.getInstance().register(activity, "mobile", params, object : UserApiActionCallback() {
            override fun onStart() {
                registerState.value = 1
            }

            override fun onComplete() {
                registerState.value = 3
            }

            override fun onSuccess() {
                getUserApiResultLiveData().value = true
            }
        })
    }

    fun loginWithMobile(activity: Activity, plainMobile: Boolean, areaCode: String?, mobile: String?, password: String?) {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToastShort(activity, R.string.sdk_mobile_cannot_be_blank_message)
            return
        }
        if (!InputValidator.validatePassword(activity, password)) {
            return
        }
        val params = numberParams(plainMobile, mobile, areaCode, null)
        params["identifytype"] = "mobile"
        params["password"] = PwdUtil.encryptSDKPwd(password)
        PassportManager.getInstance().login(activity, "mobile", params, loginCallback(loginStateLiveData))
    }

    /** Checks the password-reset code; passed (2) opens the new-password step. */
    fun checkResetVerifyCode(activity: Activity, mobileChanged: Boolean, mobile: String?, areaCode: String?, regionCode: String?,
                             verifyCode: String?, regex: String?) {
        if ((!mobileChanged || checkMobile(activity, mobile, regex)) && checkCode(activity, verifyCode)) {
            checkCode(activity, "reset_pwd", numberParams(mobileChanged, mobile, areaCode, regionCode), verifyCode, resetCheckState)
        }
    }

    /** Sends the password-reset code to the number. */
    fun sendResetVerifyCode(activity: Activity, mobileChanged: Boolean, mobile: String?, areaCode: String?, regionCode: String?,
                            playerName: String?, regex: String?) {
        if (!mobileChanged || checkMobile(activity, mobile, regex)) {
            sendCode(activity, "reset_pwd", numberParams(mobileChanged, mobile, areaCode, regionCode), playerName)
        }
    }

    fun resetPassword(activity: Activity, plainMobile: Boolean, mobile: String?, encryptMobile: String?, areaCode: String?,
                      verifyCode: String?, password: String?, rePassword: String?) {
        if (!InputValidator.validatePassword(activity, password)
            || !InputValidator.validateReenterPassword(activity, rePassword)
            || !InputValidator.validatePasswordPair(activity, password, rePassword)
        ) {
            return
        }
        val params = numberParams(plainMobile || TextUtils.isEmpty(encryptMobile),
            if (plainMobile || TextUtils.isEmpty(encryptMobile)) mobile else encryptMobile, areaCode, null)
        params["mobilevc"] = verifyCode
        params["password"] = PwdUtil.encryptSDKPwd(password)
        PassportManager.getInstance().resetPassword(activity, params, resetPasswordCallback(resetPasswordLiveData, mobile))
    }

    private fun numberParams(plainMobile: Boolean, mobile: String?, areaCode: String?, regionCode: String?): MutableMap<String, Any?> {
        val params = HashMap<String, Any?>()
        params[if (plainMobile) "mobile" else "encryptmobile"] = mobile
        params["areacode"] = areaCode
        if (regionCode != null) {
            params["regioncode"] = regionCode
        }
        return params
    }

    /** A number must be given and, where the country has a pattern, match it. */
    private fun checkMobile(activity: Activity, mobile: String?, regex: String?): Boolean {
        if (TextUtils.isEmpty(mobile)) {
            ToastUtil.showToastShort(activity, R.string.sdk_mobile_cannot_be_blank_message)
            return false
        }
        if (!TextUtils.isEmpty(regex) && !Regex(regex!!).matches(mobile!!)) {
            ToastUtil.showToastShort(activity, R.string.sdk_mobile_format_invalid_message)
            return false
        }
        return true
    }

    private fun checkCode(activity: Activity, verifyCode: String?) =
        InputValidator.checkVerificationCode(activity, verifyCode) == InputValidator.RESULT_OK

    private fun sendCode(activity: Activity, purpose: String, params: MutableMap<String, Any?>, playerName: String?) {
        params["opttype"] = purpose
        params["playername"] = playerName
        @Suppress("UNCHECKED_CAST")
        PassportManager.getInstance().sendVerifyCodeToMobileV5(activity, purpose, params as MutableMap<String, Any>,
            object : VerifyCodeApiActionCallback() {
                override fun onStart() {
                    sendCodeState.value = 1
                }

                override fun onComplete() {
                    sendCodeState.value = 3
                }

                override fun onSuccess() {
                    verifyCodeResult.value = 2
                }

                // PassportManager hands server errors (with their code) to this callback without a
                // toast of its own; other failures ("" code) it has already shown.
                override fun onFailed(code: String?, throwable: Throwable?) {
                    if (code == "BUSINESS_PASSPORT_MOBILE_NOT_EXISTS") {
                        ToastUtil.showToastShort(activity, R.string.sdk_uc_mobile_not_registered_tooltip)
                    } else if (!code.isNullOrEmpty()) {
                        ToastUtil.showToastShort(activity, throwable?.message)
                    }
                }
            })
    }

    private fun checkCode(activity: Activity, purpose: String, params: MutableMap<String, Any?>, verifyCode: String?,
                          state: NoStickyLiveData<Int>) {
        params["opttype"] = purpose
        params["mobilevc"] = verifyCode
        IxriZaHttp.execute(activity, object : IAsyncObservableGenerator<SdkHttpResult> {
            override fun generateObservable(): Observable<SdkHttpResult> =
                UserBaseApiServiceFactory.getUserBaseApiService().checkVerifycode(SdkRequestBodyFactory.createRequestBody(params))
        }, object : UserHttpResultSubscriber() {
            override fun doOnStart() {
                super.doOnStart()
                state.value = 1
            }

            override fun onSuccess(result: String?) {
                state.value = 2
            }

            // Ended (3) follows a pass as well, so the step one left under step two takes input again.
            override fun doOnComplete() {
                state.value = 3
            }
        })
    }
}
