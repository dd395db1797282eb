package com.ixriza.sdk.user.viewmodels

import android.arch.lifecycle.ViewModel
import com.ixriza.sdk.user.base.UserApiActionCallback
import com.ixriza.sdk.user.base.model.PassportResetPasswordResult
import com.ixriza.sdk.user.base.model.SaveAutofillDialogToggle
import com.ixriza.sdk.user.base.util.NoStickyLiveData

/**
 * Base of the user-centre view models: the outcome of a user action started with
 * [getUserApiCallback] (true on success, false on failure) and the save-account prompt toggle.
 */
open class BaseUCViewModel : ViewModel() {

    private val userApiResultLiveData = lazy {
        NoStickyLiveData<Boolean>()
    }
    private val saveAutofillDialogToggleLiveData = lazy {
        NoStickyLiveData<SaveAutofillDialogToggle>()
    }

    fun getUserApiCallback(): UserApiActionCallback = object : UserApiActionCallback() {
        override fun onSuccess() {
            getUserApiResultLiveData().value = true
        }

        override fun onFailed() {
            getUserApiResultLiveData().value = false
        }
    }

    /** Login states on [state]: 1 started / 4 failed / 2 completed; success goes to the user-action result. */
    protected fun loginCallback(state: NoStickyLiveData<Int>): UserApiActionCallback = object : UserApiActionCallback() {
        override fun onStart() {
            state.value = 1
        }

        override fun onFailed() {
            state.value = 4
        }

        override fun onComplete() {
            state.value = 2
        }

        override fun onSuccess() {
            getUserApiResultLiveData().value = true
        }
    }

    /** The password reset of the account [name]: started, completed and succeeded states on [result]. */
    protected fun resetPasswordCallback(result: NoStickyLiveData<PassportResetPasswordResult>, name: String?): UserApiActionCallback =
        object : UserApiActionCallback() {
            override fun onStart() {
                result.value = PassportResetPasswordResult(true, false, false, name)
            }

            override fun onComplete() {
                result.value = PassportResetPasswordResult(false, true, false, name)
            }

            override fun onSuccess() {
                result.value = PassportResetPasswordResult(false, false, true, name)
            }
        }

    fun getUserApiResultLiveData() = this.userApiResultLiveData.value
    fun getSaveAutofillDialogToggleLiveData() = this.saveAutofillDialogToggleLiveData.value
}
