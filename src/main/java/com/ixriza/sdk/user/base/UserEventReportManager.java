package com.ixriza.sdk.user.base;

import android.util.Log;

import com.ixriza.sdk.component.logger.IxriZaLogger;
import com.ixriza.sdk.user.base.model.CountryMobileAreaCodeInfo;

import java.util.HashMap;
import java.util.Map;

/**
 * Reports the account module's failures to IxriZaLogger and the security-code steps the user takes
 * to SecurityCodeStats.
 */
public class UserEventReportManager {

    private static final String MODULE = "account";

    private UserEventReportManager() {
    }

    public static UserEventReportManager getInstance() {
        return InstanceHolder.INSTANCE;
    }

    private static Map<String, String> mobileData(String name, String areaCode, String regionCode, String code, String message, Throwable throwable) {
        Map<String, String> data = new HashMap<>();
        data.put("name", name);
        data.put("areacode", areaCode);
        data.put("regioncode", regionCode);
        data.put("code", code);
        data.put("message", message);
        if (throwable != null) {
            data.put("exception", Log.getStackTraceString(throwable));
        }
        return data;
    }

    public void reportMobileBindFail(String name, String areaCode, String regionCode, String code, String message, Throwable throwable) {
        IxriZaLogger.logInfo(MODULE, "mobileBindFail", mobileData(name, areaCode, regionCode, code, message, throwable));
    }

    public void reportMobileRegFail(String name, String areaCode, String regionCode, String code, String message, Throwable throwable) {
        IxriZaLogger.logInfo(MODULE, "mobileRegFail", mobileData(name, areaCode, regionCode, code, message, throwable));
    }

    public void reportMobileLoginFail(String name, String code, String message, String extra, String where, Throwable throwable) {
        Map<String, String> data = mobileData(name, null, null, code, message, throwable);
        data.put("extra", extra);
        data.put("where", where);
        IxriZaLogger.logInfo(MODULE, "mobileLoginFail", data);
    }

    public void reportLoginFailedWithDefaultPWD(String name) {
        Map<String, String> data = new HashMap<>();
        data.put("name", name);
        IxriZaLogger.logInfo(MODULE, "loginFailedWithDefaultPwd", data);
    }

    public void reportAreaCodeUpdateSqlFail(CountryMobileAreaCodeInfo country, String message, Throwable throwable) {
        Map<String, String> data = new HashMap<>();
        if (country != null) {
            data.put("regioncode", country.getRegionCode());
            data.put("areacode", country.getAreaCode());
        }
        data.put("message", message);
        if (throwable != null) {
            data.put("exception", Log.getStackTraceString(throwable));
        }
        IxriZaLogger.logInfo(MODULE, "areaCodeUpdateSqlFail", data);
    }

    public void reportAreaCodeInitSqlFail(Throwable throwable) {
        IxriZaLogger.logError(MODULE, throwable);
    }

    public void logSecurityCodeVerifyByClient(int result) {
        SecurityCodeStats.getInstance().trackSecurityCodeVerify(result);
    }

    public void logSecurityCodeSetByClient(int result) {
        SecurityCodeStats.getInstance().trackSecurityCodeSet(result);
    }

    public void logSecurityCodeModifyByClient(int result) {
        SecurityCodeStats.getInstance().trackSecurityCodeModify(result);
    }

    public void logSecurityCodeCloseByClient(int result) {
        SecurityCodeStats.getInstance().trackSecurityCodeCloseByCode(result);
    }

    public void logSecurityCodeCloseByMailByClient(int result) {
        SecurityCodeStats.getInstance().trackSecurityCodeCloseByMail(result);
    }

    private static class InstanceHolder {
        private static final UserEventReportManager INSTANCE = new UserEventReportManager();
    }
}
