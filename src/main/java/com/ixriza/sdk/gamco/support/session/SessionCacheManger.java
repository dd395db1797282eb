/*
 * Stores support session lists per support id, and the user's issue list, as Gson JSON in one
 * shared-preferences group. Each entry is read back as null when it is absent or empty.
 */
package com.ixriza.sdk.gamco.support.session;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.ixriza.sdk.gamco.common.util.SPUtil;
import com.ixriza.sdk.gamco.support.cspost.CSPostInfo;

import java.util.List;

/**
 * Singleton that caches support session lists and the user's issue list as Gson JSON under the
 * "IxriZa_CSSESSION" group.
 */
public class SessionCacheManger
{
    private SessionCacheManger()
    {
    }

    private static class SingleTonHolder
    {
        /**
         * The holder class is loaded only on the first getInstance call, which gives lazy creation
         * that class loading makes thread-safe.
         */
        private static SessionCacheManger manger = new SessionCacheManger();
    }

    public static SessionCacheManger getInstance()
    {
        return SingleTonHolder.manger;
    }

    public List<CSSessionInfo> getCsSessionsCache(int supportid)
    {
        // Each support id has its own key, e.g. id 42 is stored under "support42".
        String jsonTmp = SPUtil.getStringFromSP("IxriZa_CSSESSION", "support" + supportid);
        return TextUtils.isEmpty(jsonTmp) ? null : CSSessionInfo.parseCSSessionList(jsonTmp);
    }

    public void setCsSessionsCache(int supportid, List<CSSessionInfo> sessions)
    {
        SPUtil.putStringToSP("IxriZa_CSSESSION", "support" + supportid, new Gson().toJson(sessions));
    }

    public void setMyIssuesCache(List<CSPostInfo> myIssues){
        // A null list is ignored, so the previously cached issues stay in place.
        if(myIssues != null) {
            SPUtil.putStringToSP("IxriZa_CSSESSION", "myissues", new Gson().toJson(myIssues));
        }
    }

    public List<CSPostInfo> getMyIssuesCache(){
        String jsonTmp = SPUtil.getStringFromSP("IxriZa_CSSESSION", "myissues");
        // The anonymous TypeToken subclass keeps the generic element type, so Gson builds
        // CSPostInfo elements rather than generic maps.
        return TextUtils.isEmpty(jsonTmp) ? null : new Gson().fromJson(jsonTmp, new TypeToken<List<CSPostInfo>>()
        {
        }.getType());
    }
}
