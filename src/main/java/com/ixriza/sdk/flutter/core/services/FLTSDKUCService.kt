/*
 * Opens the native user center on request from Flutter. Dispatch goes through the deprecated
 * onMethodCalled override instead of registered method calls.
 */
package com.ixriza.sdk.flutter.core.services

import android.app.Activity
import android.content.Context
import com.ixriza.sdk.entry.IxriZaAccount
import com.ixriza.sdk.flutter.core.FLTCommonResult
import com.ixriza.sdk.flutter.core.FLTSDKService
import com.ixriza.sdk.flutter.core.OMTSDKCore
import com.ixriza.sdk.flutter.core.ResultCallback
import com.ixriza.sdk.flutter.core.SafeResult

class FLTSDKUCService(applicationContext: Context, sdkCore: OMTSDKCore) : FLTSDKService(applicationContext, sdkCore) {
    private val tag = "FLTSDKUCService"
    override fun getServiceName(): String {
        return "UCService"
    }
    /**
     * Replies with an empty string in every case, even when there is no activity and nothing is
     * shown.
     */
    private fun showUserCenter(resultCallback: ResultCallback<String>) {
        val activity: Activity? = sdkCore.getActivity()
        if (null != activity) {
            IxriZaAccount.showUserCenter(activity)
        }
        resultCallback.result(FLTCommonResult.stringData(""))
    }

    @Deprecated("replace with registerFlutterMethodCalls")
    override fun onMethodCalled(
        method: String,
        arguments: Map<String, Any>,
        safeResult: SafeResult
    ) {
        // Any other method name is answered with notImplemented.
        when(method) {
            "showUserCenter" -> showUserCenter(ResultCallback<String>(safeResult))
            else -> safeResult.notImplemented()
        }
    }

}
