package com.ixriza.sdk.flutter.core

/**
 * The answer of a Flutter call: code 0 on success (with its data), any other code on failure.
 * Flutter receives it as the map {code, msg, data}.
 */
class FLTCommonResult<out T>(val code: Int, val msg: String? = null, val data: T? = null) {

    fun toMap(): Map<String, Any?> = mapOf("code" to code, "msg" to msg, "data" to data)

    companion object {
        @JvmField
        val SUCCESS = FLTCommonResult<Nothing>(0)

        @JvmField
        val FAILURE = FLTCommonResult<Nothing>(-1, "failure")

        @JvmStatic
        fun stringData(data: String?): FLTCommonResult<String> = FLTCommonResult(0, data = data)
    }
}
