/*
 * Starts third-party login, register and bind for a given login type, and loads account info for a
 * IxriZa id, publishing the outcomes on observable holders. The user-instance singleton looks up a
 * user instance by login type and casts it to AbsThirdPartyUserInstance. A null lookup makes the
 * action a silent no-op. Login publishes its own result. Register and bind report through the
 * inherited getUserApiCallback. getUserInfo optionally shows a progress dialog over the game
 * activity and publishes a SyncUserInfoResult tagged with the caller's flag.
 */
package com.ixriza.sdk.user.viewmodels

import android.app.Activity
import android.text.TextUtils
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.widget.dialog.SimpleProgressDialogHelper
import com.ixriza.sdk.user.base.AbsThirdPartyUserInstance
import com.ixriza.sdk.user.base.LoginManager
import com.ixriza.sdk.user.base.SyncUserInfoApiActionCallback
import com.ixriza.sdk.user.base.UserApiActionCallback
import com.ixriza.sdk.user.base.UserInstanceManager
import com.ixriza.sdk.user.base.model.SaveAutofillDialogToggle
import com.ixriza.sdk.user.base.model.SyncUserInfoResult
import com.ixriza.sdk.user.base.util.NoStickyLiveData

open class ThirdPartyViewModel : BaseUCViewModel() {

    private val thirdPartyOperationResultLiveData = lazy {
        NoStickyLiveData<Boolean>()
    }
    private val syncUserInfoResultLiveData = lazy {
        NoStickyLiveData<SyncUserInfoResult>()
    }

    /**
     * A non-null instance that is not an AbsThirdPartyUserInstance makes the nullable cast throw
     * ClassCastException instead of producing null.
     */
    open fun loginThirdParty(activity: Activity, loginType: String) {
        (UserInstanceManager.getInstance().getUserInstance(loginType) as AbsThirdPartyUserInstance?)
            ?.login(activity, object : UserApiActionCallback() {
                override fun onSuccess() {
                    // The login result uses postValue, so it is delivered asynchronously, while
                    // the autofill toggle is assigned directly. Observers may therefore see the
                    // toggle before the login result.
                    getThirdPartyOperationResultLiveData().postValue(true)
                    getSaveAutofillDialogToggleLiveData().value =
                        SaveAutofillDialogToggle(false)
                }
            })
    }

    open fun registerThirdParty(activity: Activity, loginType: String) {
        (UserInstanceManager.getInstance().getUserInstance(loginType) as AbsThirdPartyUserInstance?)
            ?.register(activity, getUserApiCallback())
    }

    open fun bindThirdParty(activity: Activity, loginType: String, ixriZaId: String?) {
        (UserInstanceManager.getInstance().getUserInstance(loginType) as AbsThirdPartyUserInstance?)
            ?.bind(activity, ixriZaId, true, getUserApiCallback())
    }

    open fun getUserInfo(ixriZaId: String?, flag: String, showProgressDialog: Boolean = true) {
        // A null or empty id returns without a request, a dialog or a published result.
        if (!TextUtils.isEmpty(ixriZaId)) {
            val simpleProgressDialogHelper =
                if (showProgressDialog) SimpleProgressDialogHelper() else null
            LoginManager.getInstance()
                .getUserInfo(ixriZaId, object : SyncUserInfoApiActionCallback() {
                    override fun onStart() {
                        // The dialog is shown only once the request starts. Each terminal callback
                        // below dismisses it, and the helper is null when showProgressDialog is
                        // false.
                        simpleProgressDialogHelper?.show(IxriZaCore.getGameActivity())
                    }

                    override fun onSuccess() {
                        simpleProgressDialogHelper?.dismiss()
                        getSyncUserInfoResultLiveData().value =
                            SyncUserInfoResult(flag, true)
                    }

                    override fun onAccountDelete() {
                        simpleProgressDialogHelper?.dismiss()
                        // The third argument true lets observers tell a deleted account apart from
                        // a plain failure. Both carry success false and echo flag so the observer
                        // can match the request.
                        getSyncUserInfoResultLiveData().value =
                            SyncUserInfoResult(flag, false, true)
                    }

                    override fun onFailed() {
                        simpleProgressDialogHelper?.dismiss()
                        getSyncUserInfoResultLiveData().value =
                            SyncUserInfoResult(flag, false)
                    }
                })
        }
    }

    fun getThirdPartyOperationResultLiveData(): NoStickyLiveData<Boolean> =
        this.thirdPartyOperationResultLiveData.value

    fun getSyncUserInfoResultLiveData(): NoStickyLiveData<SyncUserInfoResult> =
        this.syncUserInfoResultLiveData.value
}
