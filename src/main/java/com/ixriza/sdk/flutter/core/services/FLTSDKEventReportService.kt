/*
 * Forwards analytics and log events from Flutter to native reporting. Each of the four handlers
 * registered in init reads its fields from the call's argument map and checks that the required
 * strings are non-empty. It then hands them to IxriZaLogger or to ReportProvider's Kafka upload.
 * Every handler returns SUCCESS whether or not anything was sent, so the Dart side gets no signal
 * when an event is dropped.
 */
package com.ixriza.sdk.flutter.core.services

import android.content.Context
import android.text.TextUtils
import com.ixriza.sdk.component.logger.IxriZaLogger
import com.ixriza.sdk.core.provider.ReportProvider
import com.ixriza.sdk.flutter.core.FLTCommonResult
import com.ixriza.sdk.flutter.core.FLTSDKService
import com.ixriza.sdk.flutter.core.OMTSDKCore

class FLTSDKEventReportService(applicationContext: Context, sdkCore: OMTSDKCore) : FLTSDKService(applicationContext, sdkCore) {
    private val tag = "FLTSDKEventReportService"
    override fun getServiceName(): String {
        return "EventReportService"
    }

    val eventModule: String = "notice"

    init {
        // Binds each Flutter method name to its handler; these strings are the names the Dart side
        // must use.
        registerFlutterMethodCalls(
            "reportES" to this::reportES,
            "reportESError" to this::reportESError,
            "reportESFatal" to this::reportESFatal,
            "reportKafka" to this::reportKafka )
    }

    private suspend fun reportES(arguments: Map<String, Any> ): FLTCommonResult<Unit> {


        val eventName: String? = arguments["eventName"] as? String
        val module: String? = arguments["module"] as? String
        // The safe cast only checks that the value is a Map; because of type erasure, its key and
        // value types are not verified.
        val params: Map<String, String>? = arguments["params"] as? Map<String, String>
        // All three are required, so an empty eventName, for example, or a missing params map
        // skips the event silently.
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(module) && params != null){
            IxriZaLogger.logInfo(module, eventName, params, emptyMap<String, Any>())
        }
        return FLTCommonResult.SUCCESS
    }

    private suspend fun reportESError(arguments: Map<String, Any>): FLTCommonResult<Unit> {
        val module: String? = arguments["module"] as? String
        val error: String? = arguments["error"] as? String
        if(!TextUtils.isEmpty(module) && error != null) {
            // The message is wrapped in a new Throwable, so its stack trace is captured here, not
            // where the error arose in Dart.
            IxriZaLogger.logError(module, Throwable(error))
        }
        return FLTCommonResult.SUCCESS
    }

    private suspend fun reportESFatal(arguments: Map<String, Any>): FLTCommonResult<Unit> {
        val type: String? = arguments["type"] as? String
        val result: String? = arguments["result"] as? String
        val module: String? = arguments["module"] as? String
        val params: Map<String, String>? = arguments["params"] as? Map<String, String>
        // params is not part of the check, so a fatal report still goes out with null params when
        // the caller omits them.
        if (!TextUtils.isEmpty(type) && !TextUtils.isEmpty(result) && !TextUtils.isEmpty(module)){
            IxriZaLogger.logFatal(module, null, params, type, result)
        }
        return FLTCommonResult.SUCCESS
    }

    private suspend fun reportKafka(arguments: Map<String, Any>): FLTCommonResult<Unit> {
        val eventName: String? = arguments["eventName"] as? String? //事件key
        val topic: String? = arguments["topic"] as? String //上报的topic
        // Unlike reportES, this accepts null parameter values.
        val params = arguments["params"] as? Map<String, String?> //事件参数
        if (!TextUtils.isEmpty(eventName) && !TextUtils.isEmpty(topic) && params != null){
            ReportProvider.reportBusinessDataToKafka(topic, eventName, params)
        }
        return FLTCommonResult.SUCCESS
    }
}
