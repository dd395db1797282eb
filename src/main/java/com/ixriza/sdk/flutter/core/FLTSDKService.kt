package com.ixriza.sdk.flutter.core

import android.content.Context
import android.util.Log
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.SupervisorJob
import kotlinx.coroutines.launch

/**
 * A group of SDK calls Flutter reaches under one service name. Each registered method runs as a
 * coroutine and its FLTCommonResult goes back to Flutter; the service can also send events to Flutter.
 */
abstract class FLTSDKService(protected val applicationContext: Context, protected val sdkCore: OMTSDKCore) {

    private val methodCalls = mutableMapOf<String, suspend (Map<String, Any>) -> FLTCommonResult<*>>()

    private val scope = CoroutineScope(SupervisorJob() + Dispatchers.Unconfined)

    abstract fun getServiceName(): String

    protected fun registerFlutterMethodCalls(vararg calls: Pair<String, suspend (Map<String, Any>) -> FLTCommonResult<*>>) {
        methodCalls.putAll(calls)
    }

    /**
     * Runs the method registered under the name; an unknown name answers notImplemented, a failing
     * method answers an error.
     */
    open fun onMethodCalled(method: String, arguments: Map<String, Any>, safeResult: SafeResult) {
        val call = methodCalls[method]
        if (call == null) {
            safeResult.notImplemented()
            return
        }
        scope.launch {
            try {
                safeResult.success(call(arguments).toMap())
            } catch (e: Exception) {
                Log.e(getServiceName(), "$method failed", e)
                safeResult.error("-1", e.message, null)
            }
        }
    }

    protected fun notifyEvent(event: String, arguments: Map<String, Any?>) {
        sdkCore.notifyFlutter(getServiceName(), event, arguments)
    }
}
