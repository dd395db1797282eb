package com.ixriza.sdk.flutter.core

import kotlinx.coroutines.CancellableContinuation
import kotlin.coroutines.Continuation
import kotlin.coroutines.resume

/**
 * Resumes a suspended Flutter call with the answer of a callback-style API; only the first answer counts.
 */
class FLTCommonResultContinuationCallback<T>(private val continuation: Continuation<FLTCommonResult<T>>) {

    fun onSuccess(data: T) {
        resume(FLTCommonResult(0, data = data))
    }

    private fun resume(result: FLTCommonResult<T>) {
        if (continuation is CancellableContinuation && !continuation.isActive) {
            return
        }
        continuation.resume(result)
    }
}
