/*
 * Call outcome: Success with nullable data, or Error with an optional exception and message.
 */
package com.ixriza.sdk.user.base.http

sealed class HttpResult<T> {
    class Success<T>(val data: T?) : HttpResult<T>()
    class Error<T>(val exception: Throwable? = null, val errorMsg: String = "") :
        HttpResult<T>()
}
