package com.ixriza.sdk.flutter.core

/**
 * Hands a service's result to Flutter through the call's SafeResult.
 */
class ResultCallback<T>(private val safeResult: SafeResult) {

    fun result(result: FLTCommonResult<T>) {
        safeResult.success(result.toMap())
    }
}
