/*
 * Suspends on the first emission of an SdkHttpResult observable and turns it into an HttpResult.
 * On a success response, rspData is URL-decoded as UTF-8 and handed to the subclass's onSuccess. A
 * failure while decoding or parsing is logged and replaced by a local BusinessError that carries a
 * localized message. A non-success response is logged and becomes a BusinessError built from the
 * server's code and message. Every error goes through dispatchError, which picks the message
 * through overridable hooks and can show a toast.
 */
package com.ixriza.sdk.user.base.http

import android.text.TextUtils
import android.util.Log
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.component.util.ToastUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.http.model.SdkHttpResult
import com.ixriza.sdk.core.util.NetWorkUtil
import com.ixriza.sdk.user.base.R
import io.reactivex.Observable
import java.net.URLDecoder
import java.util.HashMap
import kotlinx.coroutines.rx2.awaitFirst

/**
 * suspend模式调用Sdk http接口
 *
 * @property observable Http接口
 * @property showToast 是否弹出服务端错误码ToastShort
 */
abstract class SdkHttpResultHandler<T>(
    private val observable: Observable<SdkHttpResult>,
    private val showToast: Boolean = false
) {
    /**
     * Charset name passed to URLDecoder.decode.
     */
    private val UTF8 = "UTF-8"
    private val LOCAL_ERROR_MESSAGE = "rspdata decryption failure"

    // 服务端的错误
    class BusinessError(var rtnCode: String, rtnMessage: String?) : Throwable(rtnMessage)

    /**
     * Exceptions are not thrown to the caller; the paths shown here end in a Success or an Error.
     * If the observable completes without emitting, awaitFirst throws, and the outer handler at
     * the end maps that to an Error.
     */
    suspend fun execute(): HttpResult<T> {
        return runCatching {
            val got = observable.awaitFirst()
            if (got.isSuccess()) {
                got.runCatching {
                    val dataStr = rspData.toString()
                    // An empty payload skips decoding and reaches onSuccess as "". Otherwise, for
                    // example, "a%20b" decodes to "a b".
                    val decodeJsonStr =
                        if (TextUtils.isEmpty(dataStr)) "" else URLDecoder.decode(
                            dataStr,
                            UTF8
                        )
                    onSuccess(decodeJsonStr)
                }.recoverCatching {
                    kotlin.runCatching {
                        val logInfo = HashMap<String, String>()
                        logInfo["where"] = "SdkHttpResultObserver|doOnNext"
                        logInfo["what"] = got.toString()
                        logInfo["exception"] = Log.getStackTraceString(it)
                        IxriZaLogger.logInfo(
                            "serverApiParseError",
                            logInfo
                        )
                    }.onFailure { exception ->
                        // 吞掉异常, 不影响主流程
                        exception.printStackTrace()
                    }
                    // Reading the tooltip string needs the game activity. If that lookup throws,
                    // its own exception is dispatched instead.
                    kotlin.runCatching {
                        dispatchError(
                            BusinessError(
                                "LocalError",
                                IxriZaCore.getGameActivity()
                                    .getString(R.string.sdk_failed_to_retrieve_data_tooltip)
                            )
                        )
                    }.getOrElse {
                        dispatchError(it)
                    }
                }.getOrElse {
                    dispatchError(it)
                }
            } else {
                kotlin.runCatching {
                    val logInfo = HashMap<String, String>()
                    logInfo["where"] = "SdkHttpResultObserver|doOnNext"
                    logInfo["what"] = got.toString()
                    IxriZaLogger.logInfo("serverApiError", logInfo)

                }.onFailure { exception ->
                    // 吞掉异常, 不影响主流程
                    exception.printStackTrace()
                }
                // Reading rtnCode and rtnMsg happens inside runCatching, so a failure there is
                // dispatched rather than escaping.
                got.runCatching {
                    // 优先logReport， 然后dispatchError
                    dispatchError(BusinessError(rtnCode, this.rtnMsg))
                }.getOrElse {
                    dispatchError(it)
                }
            }
        }.getOrElse {
            dispatchError(it)
        }
    }

    /**
     * Message priority is the hook result if it is non-empty, then the throwable's message, then
     * "". Network exceptions are checked before BusinessError. A null throwable yields an Error
     * with no exception and an empty message.
     */
    private fun dispatchError(throwable: Throwable?): HttpResult.Error<T> {
        return runCatching {
            throwable?.let {
                var msg: String? = null
                when {
                    NetWorkUtil.isNetworkException(it) -> {
                        msg = handleNetworkErrorMsg(it)
                    }

                    it is BusinessError -> {
                        msg = handleServerErrorMsg(it.rtnCode, it.message)
                        // With showToast set, BusinessError("1001", "Bad token") shows "Bad token"
                        // as a toast. A missing code or message suppresses the toast.
                        if (showToast && !TextUtils.isEmpty(it.rtnCode) && !TextUtils.isEmpty(it.message)) {
                            handleShowServerErrorToast(it.rtnCode, it.message)
                        }
                    }
                }
                if (TextUtils.isEmpty(msg)) HttpResult.Error<T>(it, it.message ?: "") else HttpResult.Error<T>(it, msg!!)
            } ?: HttpResult.Error<T>()
        }.getOrElse {
            // A hook that throws ends here: the failure is logged, and an Error carrying that
            // exception with an empty message is returned.
            IxriZaLogger.logError(it)
            HttpResult.Error<T>(it)
        }
    }

    /**
     * Receives the decoded payload. Throwing here produces the local error path.
     */
    abstract fun onSuccess(rspData: String): HttpResult.Success<T>

    open fun onFailed(e: Throwable?) {
    }

    /**
     * 提供一个方法用于Http返回文案可能和业务上希望展示文案不一致的情况
     */
    open fun handleNetworkErrorMsg(throwable: Throwable?): String? {
        // The default ignores the throwable and always returns the same tooltip.
        return IxriZaCore.getGameActivity()
            .getString(R.string.sdk_internet_connection_error_tooltip)
    }

    open fun handleServerErrorMsg(rtnCode: String?, rtnMessage: String?): String? {
        // The default passes the server text through unchanged and ignores rtnCode.
        return rtnMessage
    }

    //处理服务端错误码ToastShort
    open fun handleShowServerErrorToast(rtnCode: String?, rtnMessage: String?) {
        ToastUtil.showToastShort(IxriZaCore.getApplicationContext(), rtnMessage)
    }
}
