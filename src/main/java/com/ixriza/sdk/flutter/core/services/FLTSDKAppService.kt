/*
 * Exposes app, device, configuration and environment data, plus a few actions (permission
 * requests, logging, showing or hiding the Flutter page, copying assets), to Flutter as named
 * method calls. The init block registers each handler under a string name with the base service,
 * and each handler takes the call's argument map and returns an FLTCommonResult. Most getters read
 * a value from the core SDK singletons and put an empty string in place of null. The Flutter part
 * of the server config is turned into JSON once, on first use, and then reused by getSdkConfig.
 */
package com.ixriza.sdk.flutter.core.services

import android.content.Context
import com.ixriza.sdk.component.permission.OnPermissionResultListener
import com.ixriza.sdk.component.permission.PermissionManager
import com.ixriza.sdk.component.util.FileIOUtils
import com.ixriza.sdk.component.util.LogUtil
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.config.SDKConfigManager
import com.ixriza.sdk.core.http.OneMTSDKHttpEnvironment
import com.ixriza.sdk.core.provider.AccountProvider
import com.ixriza.sdk.core.serverconfig.ServerConfigManager
import com.ixriza.sdk.core.util.GsonUtil
import com.ixriza.sdk.flutter.core.FLTCommonResult
import com.ixriza.sdk.flutter.core.FLTCommonResultContinuationCallback
import com.ixriza.sdk.flutter.core.FLTSDKService
import com.ixriza.sdk.flutter.core.FlutterManager
import com.ixriza.sdk.flutter.core.OMTSDKCore
import com.ixriza.sdk.identifier.IxriZaIdentifier
import kotlinx.coroutines.CancellationException
import kotlinx.coroutines.suspendCancellableCoroutine
import org.json.JSONObject
import java.io.File

class FLTSDKAppService(applicationContext: Context, sdkCore: OMTSDKCore) :
    FLTSDKService(applicationContext, sdkCore) {

    private val tag = "FLTSDKAppService"

    /**
     * Built on first access and then kept for the life of this object, so later changes to the
     * server config are not reflected here. Only entryOfCommon and entryOfSplash are copied, and
     * only when they are non-null. If the server config or its flutterCfg is null, an empty map is
     * serialized.
     */
    private val flutterCfg: String by lazy {
        val flutterCfgMap = mutableMapOf<String, Any>()
        sdkCore.serverConfig?.flutterCfg?.let {
            it.entryOfCommon?.let { entry -> flutterCfgMap["entryOfCommon"] = entry }
            it.entryOfSplash?.let { entry -> flutterCfgMap["entryOfSplash"] = entry }
        }
        GsonUtil.toJsonStr(flutterCfgMap)
    }

    override fun getServiceName(): String {
        return "AppService"
    }

    init {
        // Each pair maps the method name that Flutter sends to the suspend handler that runs it,
        // so renaming a key here changes the contract with the Dart side.
        registerFlutterMethodCalls(
            "getAppId" to ::getAppId,
            "getAppKey" to ::getAppKey,
            "getAppBase64Key" to ::getAppBase64Key,
            "getAppChannel" to ::getAppChannel,
            "getSdkVersion" to ::getSdkVersion,
            "getAppVersion" to ::getAppVersion,
            "getDeviceId" to ::getDeviceId,
            "getOriginalId" to ::getOriginalId,
            "getPackageName" to ::getPackageName,
            "getSessionId" to ::getSessionId,
            "getEnvironment" to ::getEnvironment,
            "getSdkConfig" to ::getSdkConfig,
            "getServerConfig" to ::getServerConfig,
            "requestPermission" to ::requestPermission,
            "log" to ::log,
            "isGameReviewing" to ::isGameReviewing,
            "getAndroidAssetFile" to ::getAndroidAssetFile,
            "openFltPage" to ::openFltPage,
            "closeFltPage" to ::closeFltPage
        )
    }

    /**
     * Ignores its arguments, hides the Flutter view through FlutterManager and always reports
     * SUCCESS. openFltPage below is its counterpart.
     */
    suspend fun closeFltPage(arguments: Map<String, Any>): FLTCommonResult<Any?> {
        FlutterManager.setVisibility(false)
        return FLTCommonResult.SUCCESS
    }

    /**
     * Copies an asset into the app's files directory (once) and returns the local path,
     * or an empty string if the copy fails.
     */
    suspend fun getAndroidAssetFile(arguments: Map<String, Any>): FLTCommonResult<String?> {
        return try {
            val local = ""
            // A missing key gives "", and a key present with a null value gives null, which is
            // later turned into "". A non-String value throws and falls to the catch, which
            // returns "".
            val filePath = if (arguments.containsKey("filePath")) {
                arguments["filePath"] as String?
            } else {
                ""
            }
            LogUtil.d("getAndroidAssetFile:" + filePath)
            val dir = applicationContext.filesDir
            val file = File(dir, filePath?.replace("file:///android_asset/", "") ?: "")
            LogUtil.d("getAndroidAssetFile:" + file)
            // A non-empty file from an earlier call is reused as it is, so each asset is copied
            // only once.
            if (file.isFile && file.exists() && file.length() > 0) {
                FLTCommonResult(0, data = file.absolutePath)
            } else {
                // Clears a zero-length or stale entry so that createNewFile can succeed, and
                // creates any missing parent directories first.
                file.delete()
                val dirParent = file.parentFile
                dirParent?.mkdirs()
                if (file.createNewFile()) {
                    // Opens the asset with the same stripped path. A missing asset makes
                    // assets.open throw, and the catch then returns an empty path.
                    if (FileIOUtils.writeFileFromIS(
                            file,
                            applicationContext.assets.open(filePath?.replace("file:///android_asset/", "") ?: "")
                        )
                    ) {
                        FLTCommonResult(0, data = file.absolutePath)
                    } else {
                        // The status code stays 0 even when the copy fails, so callers must treat
                        // an empty data string as the failure signal. The same holds on the
                        // failure paths below.
                        FLTCommonResult(0, data = local)
                    }
                } else {
                    FLTCommonResult(0, data = local)
                }
            }
        } catch (e: Exception) {
            FLTCommonResult(0, data = "")
        }
    }

    suspend fun getAppBase64Key(arguments: Map<String, Any>): FLTCommonResult<String?> {
        return FLTCommonResult.stringData(IxriZaCore.getGameAppKeyBase64() ?: "")
    }

    suspend fun getAppChannel(arguments: Map<String, Any>): FLTCommonResult<String?> {
        // Unlike the other getters, a null channel falls back to "google" instead of "".
        return FLTCommonResult.stringData(IxriZaCore.getGameChannel() ?: "google")
    }

    suspend fun getAppId(arguments: Map<String, Any>): FLTCommonResult<String?> {
        return FLTCommonResult.stringData(IxriZaCore.getGameAppId() ?: "")
    }

    suspend fun getAppKey(arguments: Map<String, Any>): FLTCommonResult<String?> {
        return FLTCommonResult.stringData(IxriZaCore.getGameAppKey() ?: "")
    }

    suspend fun getAppVersion(arguments: Map<String, Any>): FLTCommonResult<String?> {
        return FLTCommonResult.stringData(IxriZaCore.getAppVersion() ?: "")
    }


    /**
     * The identifier instance is looked up with sdkCore.activity. getOriginalId reads sdId from
     * the same instance.
     */
    suspend fun getDeviceId(arguments: Map<String, Any>): FLTCommonResult<String?> {
        return FLTCommonResult.stringData(
            IxriZaIdentifier.getInstance(sdkCore.activity).deviceId ?: ""
        )
    }

    // Environment codes for Flutter: debug = 10, beta = 20, anything else = 30.
    suspend fun getEnvironment(arguments: Map<String, Any>): FLTCommonResult<Int> {
        return FLTCommonResult<Int>(
            0,
            data = when (IxriZaCore.getHttpEnvironment()) {
                OneMTSDKHttpEnvironment.DEBUG -> {
                    10
                }
                OneMTSDKHttpEnvironment.BETA -> {
                    20
                }
                else -> {
                    30
                }
            }
        )
    }

    @JvmName("flutterCfgJson")
    private fun getFlutterCfg(): String {
        return flutterCfg
    }

    private suspend fun getGameVersion(arguments: Map<String, Any>): FLTCommonResult<String?> {
        return FLTCommonResult.stringData(IxriZaCore.getGameVersion() ?: "")
    }

    suspend fun getOriginalId(arguments: Map<String, Any>): FLTCommonResult<String?> {
        return FLTCommonResult.stringData(
            IxriZaIdentifier.getInstance(sdkCore.activity).sdId ?: ""
        )
    }

    suspend fun getPackageName(arguments: Map<String, Any>): FLTCommonResult<String?> {
        return FLTCommonResult.stringData(sdkCore.activity?.packageName ?: "")
    }

    /**
     * Builds an object with "hosts", keyed by each host's name, and "flutterCfg". A duplicate host
     * name overwrites the earlier entry.
     */
    suspend fun getSdkConfig(arguments: Map<String, Any>): FLTCommonResult<String?> {
        val sdkConfig = SDKConfigManager.getSDKConfig()
        val jsons = JSONObject()
        sdkConfig.urlHosts.forEach {
            val json = JSONObject()
            json.put("name", it.name)
            json.put("url", it.url)
            json.put("betaUrl", it.betaUrl)
            // With org.json, putting a null value removes the key, so a host without a debug, beta
            // or retry URL simply lacks that field.
            json.put("debugUrl", it.debugUrl)
            json.put("retryUrl", it.retryUrl)
            jsons.put(it.name, json)
        }
        val tmp = JSONObject()
        tmp.put("hosts", jsons)
        // flutterCfg is already a JSON string, so it is embedded as a string value, not as a
        // nested object. The Dart side must decode it a second time, for example
        // "flutterCfg":"{\"entryOfSplash\":...}".
        tmp.put("flutterCfg", getFlutterCfg() ?: "")
        return FLTCommonResult.stringData(tmp.toString())
    }

    suspend fun getSdkVersion(arguments: Map<String, Any>): FLTCommonResult<String?> {
        return FLTCommonResult.stringData(IxriZaCore.getSdkVersion() ?: "")
    }

    suspend fun getServerConfig(arguments: Map<String, Any>): FLTCommonResult<String?> {
        // Unlike flutterCfg, the whole server config is serialized again on every call, so it
        // reflects the current value.
        return FLTCommonResult.stringData(GsonUtil.toJsonStr(ServerConfigManager.getInstance().serverConfig))
    }

    suspend fun getSessionId(arguments: Map<String, Any>): FLTCommonResult<String?> {
        return FLTCommonResult.stringData(AccountProvider.getSessionId() ?: "")
    }

    suspend fun isGameReviewing(arguments: Map<String, Any>): FLTCommonResult<Boolean> {
        // The boolean from the core is returned directly as data with status 0.
        return FLTCommonResult(0, data = IxriZaCore.isGameReviewing())
    }

    suspend fun log(arguments: Map<String, Any>): FLTCommonResult<Any?> {
        try {
            // Level must be an Int and tag and message must be Strings. A missing key or a wrong
            // type throws, and the catch turns that into FAILURE.
            val level = arguments["level"] as Int
            val msg = "${arguments["tag"] as String}: ${arguments["message"] as String}"
            // Levels 0 to 3 map to verbose, debug, info and warn. Any other value, including a
            // negative one, is logged as an error. Every line goes under the "flt" tag, with the
            // Flutter tag as a prefix of the message.
            when (level) {
                0 -> {
                    LogUtil.v("flt", msg)
                }
                1 -> {
                    LogUtil.d("flt", msg)
                }
                2 -> {
                    LogUtil.i("flt", msg)
                }
                3 -> {
                    LogUtil.w("flt", msg)
                }
                else -> {
                    LogUtil.e("flt", msg)
                }
            }
            return FLTCommonResult.SUCCESS
        } catch (e: Exception) {
            return FLTCommonResult.FAILURE
        }
    }

    suspend fun openFltPage(arguments: Map<String, Any>): FLTCommonResult<Any?> {
        FlutterManager.setVisibility(true)
        return FLTCommonResult.SUCCESS
    }

    suspend fun requestPermission(arguments: Map<String, Any>): FLTCommonResult<Boolean> {
        try {
            // The unchecked cast only fails later if an element is not a String. A missing key
            // throws at once and leads to the -1 result.
            val permissions = arguments["permissions"] as List<String>
            // Suspends until PermissionManager calls back: onGranted resumes with true, and
            // onDenied resumes with false.
            return suspendCancellableCoroutine { continuation ->
                PermissionManager.getInstance(applicationContext)
                    .request(permissions.toTypedArray(), object : OnPermissionResultListener {
                        override fun onDenied(permissions: MutableList<String>?) {
                            FLTCommonResultContinuationCallback(continuation).onSuccess(false)
                        }

                        override fun onGranted() {
                            FLTCommonResultContinuationCallback(continuation).onSuccess(true)
                        }
                    })
            }
        } catch (e: CancellationException) {
            throw e
        } catch (e: Exception) {
        }
        // Reached only when an exception other than cancellation occurred, and reports status -1
        // with no data.
        return FLTCommonResult<Boolean>(-1)
    }

}
