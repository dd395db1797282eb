/*
 * UI state for a request: Begin marks a pending load, Success holds data and a description, and
 * Error holds an exception and a message.
 */
package com.ixriza.sdk.user.base.http

sealed class ViewResult<T>(val data: T? = null, val exception: Throwable? = null) {
    class Begin<T> : ViewResult<T>(null, null)
    class Success<T>(data: T?, val description: String? = null) : ViewResult<T>(data, null)
    class Error<T>(exception: Throwable?, val errorMsg: String? = null) :
        ViewResult<T>(null, exception)
}
