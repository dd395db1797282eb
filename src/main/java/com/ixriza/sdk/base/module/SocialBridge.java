/*
 * Sends requests to the social module through the module manager. The open methods send a
 * parameter and ignore any result. The four getters read values back: the string getters fall back
 * to an empty string on a null result or any exception, and the voice server list falls back to a
 * new empty list.
 */
package com.ixriza.sdk.base.module;

import android.app.Activity;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.util.ObjectUtils;
import com.ixriza.sdk.module.ModuleManager;
import com.ixriza.sdk.module.ModuleRequest;
import com.ixriza.sdk.module.ModuleResult;

import java.util.ArrayList;
import java.util.List;

public class SocialBridge {

    /**
     * The code goes under the key "Code", and no exception from execute is caught here.
     */
    public static void openFaqQuestion(String faqCode) {
        ModuleRequest request = new ModuleRequest("SocialModule", "OpenFaqQuestion");
        request.putParam("Code", faqCode);
        ModuleManager.getInstance().execute(SdkContext.getContext(), request);
    }

    /**
     * Uses the caller's activity as the context rather than the SDK-wide one, and sends the entry
     * under the lowercase key "entry".
     */
    public static void openFeedback(Activity activity, String entry) {
        ModuleRequest request = new ModuleRequest("SocialModule", "OpenFeedback");
        request.putParam("entry", entry);
        ModuleManager.getInstance().execute(activity, request);
    }

    public static void openSecurityFeedback(Activity activity) {
        // Only supplies a preset entry value to openFeedback.
        openFeedback(activity, "securityCode");
    }

    public static String getAppUserId() {
        try {
            ModuleRequest request = new ModuleRequest("SocialModule", "GetAppUserId");
            ModuleResult result = ModuleManager.getInstance().execute(SdkContext.getContext(), request);
            if (result == null)
                return "";
            else
                return ObjectUtils.toStringSafe(result.getData());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static List<String> getRtVoiceServerIds(){
        try {
            ModuleRequest request=new ModuleRequest("SocialModule","GetRTVoiceServerIds");
            // The cast is unchecked, so element types are not verified here. A null result throws
            // inside the try and yields an empty list, but a result whose data is null is returned
            // as null.
            ModuleResult<List<String>> result=(ModuleResult<List<String>>)ModuleManager.getInstance().execute(SdkContext.getContext(),request);
            return  result.getData();
        }catch (Exception e){
            e.printStackTrace();
            return new ArrayList<>();
        }
    }


    public static String getSettingsShareUrl() {
        try {
            ModuleRequest request = new ModuleRequest("SocialModule", "GetSettingsShareUrl");
            ModuleResult result = ModuleManager.getInstance().execute(SdkContext.getContext(), request);
            if (result == null)
                return "";
            else
                return ObjectUtils.toStringSafe(result.getData());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static String getSettingsAvatarPrefix() {
        try {
            ModuleRequest request = new ModuleRequest("SocialModule", "GetSettingsAvatarPrefix");
            ModuleResult result = ModuleManager.getInstance().execute(SdkContext.getContext(), request);
            if (result == null)
                return "";
            else
                return ObjectUtils.toStringSafe(result.getData());
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }
}
