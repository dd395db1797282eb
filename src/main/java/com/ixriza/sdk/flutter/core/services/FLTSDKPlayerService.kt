/*
 * Exposes the current player's profile and account identifiers to Flutter and pushes language
 * changes back to it. The getter handlers registered in init read from IxriZaCore or
 * AccountProvider on every call, so nothing is cached here. The instance also subscribes itself to
 * the default EventBus. Each ChangeLanguageEvent it receives is forwarded to Flutter as a
 * setAppLanguage event.
 */
package com.ixriza.sdk.flutter.core.services

import android.content.Context
import com.ixriza.sdk.core.IxriZaCore
import com.ixriza.sdk.core.IxriZaLanguage
import com.ixriza.sdk.core.provider.AccountProvider
import com.ixriza.sdk.flutter.core.FLTCommonResult
import com.ixriza.sdk.flutter.core.FLTSDKService
import com.ixriza.sdk.flutter.core.OMTSDKCore
import com.ixriza.sdk.service.eventbus.ChangeLanguageEvent
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.json.JSONObject

class FLTSDKPlayerService(applicationContext: Context, sdkCore: OMTSDKCore) : FLTSDKService(applicationContext, sdkCore) {
    private val tag = "FLTSDKPlayerService"
    override fun getServiceName(): String {
        return "PlayerService"
    }

    init {
        // The Flutter name getPlayerExtension maps to getExtension; the other names match their
        // handlers.
        registerFlutterMethodCalls(
            "getPlayerInfo" to this::getPlayerInfo,
            "getGuid" to this::getGuid,
            "getName" to this::getName,
            "getServerId" to this::getServerId,
            "getVipLevel" to this::getVipLevel,
            "getPlayerExtension" to this::getExtension,
            "getLanguage" to this::getLanguage,
            "getUserId" to this::getUserId,
            "getSessionId" to this::getSessionId
        )
        // From construction on, the default EventBus holds this instance as a subscriber for
        // ChangeLanguageEvent.
        EventBus.getDefault().register(this)
    }
    private suspend fun getPlayerInfo(arguments: Map<String, Any>): FLTCommonResult<String> {
        // Collects the six player fields into one JSON string. org.json's put with a null value
        // removes the key, so absent values are missing from the output rather than set to null.
        val result = JSONObject()
        result.put("guid", IxriZaCore.getGamePlayerId())
        result.put("name", IxriZaCore.getGamePlayerName())
        result.put("serverId", IxriZaCore.getGameServerId())
        result.put("vipLevel", IxriZaCore.getGamePlayerVipLevel())
        result.put("extension", IxriZaCore.getGamePlayerExtension())
        result.put("language", IxriZaCore.getGameLanguageStr())
        return FLTCommonResult.stringData(result.toString())
    }

    private suspend fun getGuid(arguments: Map<String, Any>): FLTCommonResult<String> {
        val result = IxriZaCore.getGamePlayerId()
        // A null from the core becomes "", so Flutter always receives a string; the next five
        // getters follow the same pattern.
        return FLTCommonResult.stringData(if(result != null) result else "")
    }

    private suspend fun getName(arguments: Map<String, Any>): FLTCommonResult<String> {
        val result = IxriZaCore.getGamePlayerName()
        return FLTCommonResult.stringData(if(result != null) result else "")
    }

    private suspend fun getServerId(arguments: Map<String, Any>) : FLTCommonResult<String>{
        val result =IxriZaCore.getGameServerId()
        return FLTCommonResult.stringData(if(result != null) result else "")
    }

    private suspend fun getVipLevel(arguments: Map<String, Any>): FLTCommonResult<String>{
        val result = IxriZaCore.getGamePlayerVipLevel()
        return FLTCommonResult.stringData(if(result != null) result else "")
    }

    private suspend fun getExtension(arguments: Map<String, Any>): FLTCommonResult<String>{
        val result = IxriZaCore.getGamePlayerExtension()
        return FLTCommonResult.stringData(if(result != null) result else "")
    }

    private suspend fun getLanguage(arguments: Map<String, Any>): FLTCommonResult<String>{
        val result = IxriZaCore.getGameLanguageStr()
        return FLTCommonResult.stringData(if(result != null) result else "")
    }

    private suspend fun getUserId(arguments: Map<String, Any>): FLTCommonResult<String>{
        val result = AccountProvider.getUserId()
        // Unlike the IxriZaCore getters, this passes the value through without a null-to-empty
        // fallback.
        return FLTCommonResult.stringData(result)
    }

    private suspend fun getSessionId(arguments: Map<String, Any>): FLTCommonResult<String>{
        val result = AccountProvider.getSessionId()
        return FLTCommonResult.stringData(result)
    }

    private fun setAppLanguage() {
        notifyEvent("setAppLanguage", mapOf("lang" to IxriZaCore.getGameLanguageStr()))
    }

    /**
     * ThreadMode.MAIN delivers the event on the Android main thread, whichever thread posted it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onLanguageChanged(event: ChangeLanguageEvent) {
        // The event carries a language index. IxriZaLanguage turns it into its lang code, which is
        // sent under the same "lang" key that setAppLanguage uses.
        notifyEvent("setAppLanguage", mapOf("lang" to IxriZaLanguage.getLanguageByIndex(event.language).lang))
    }

}
