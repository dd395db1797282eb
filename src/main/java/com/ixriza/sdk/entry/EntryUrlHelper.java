/*
 * Produces signed form urls. getBaseUrl resolves the form base from server settings, or from the
 * ServerUrls default when no setting exists. appendEntry rebuilds only urls that start with that
 * base: rebuildSignedUrl keeps just the id and replaces the query with a SignedParams query.
 * appendSignedParams instead keeps the url as it is and appends the signing fields and a sign.
 * Both signing paths return the input url if anything throws.
 */
package com.ixriza.sdk.entry;

import android.net.Uri;

import com.ixriza.sdk.base.SdkContext;
import com.ixriza.sdk.base.config.ServerUrls;
import com.ixriza.sdk.base.module.UserBridge;
import com.ixriza.sdk.base.syssettings.SysSettings;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.util.SignUtils;
import com.ixriza.sdk.util.StringUtils;

public class EntryUrlHelper {

    /**
     * Get the base form url from server settings. If it does not exist, use the default url in ServerUrls instead.
     */
    public static String getBaseUrl() {
        SysSettings settings = SysSettingsManager.getInstance().getSysSettings();
        String formUrl = settings == null ? "" : settings.getFormUrl();
        if (StringUtils.isEmpty(formUrl)) {
            formUrl = ServerUrls.formUrl;
        }
        if (!formUrl.endsWith("?")) {
            formUrl += "?";
        }
        return formUrl;
    }

    /**
     * Append the entry to the survey url. Do nothing if the url does not start with the base form url.
     */
    public static String appendEntry(String surveyUrl, String entry) {
        if (surveyUrl == null) {
            return "";
        }

        String baseUrl = getBaseUrl();

        // Urls with any other prefix are returned unchanged, with no entry or signature added.
        boolean isMetaUrl = surveyUrl.startsWith(baseUrl);
        if (isMetaUrl) {
            return rebuildSignedUrl(surveyUrl, entry, baseUrl);
        }

        return surveyUrl;
    }

    public static String rebuildSignedUrl(String url, String entry, String unSignedBaseUrl) {
        try {
            // The +1 skips the '?' or '&', so idIndex points at 'i'; for .../form?a=1&id=42&b=2
            // the id read is 42, and with no later '&' the id runs to the end of the url.
            int idIndex = Math.max(url.lastIndexOf("?id="), url.lastIndexOf("&id=")) + 1;
            int idLastIndex = url.indexOf("&", idIndex);
            String id = "";
            if (idLastIndex == -1) {
                id = url.substring(idIndex + "id=".length());
            } else {
                id = url.substring(idIndex + "id=".length(), idLastIndex);
            }

            SignedParams params = new SignedParams();
            params.setEntry(entry);
            params.setLang(SdkContext.getLanguageCode());
            params.setTimestamp(System.currentTimeMillis());
            params.setUserId(UserBridge.getUserId());
            params.setId(id);
            // Only the id survives from the old query, and every other parameter is dropped. url
            // is reassigned only after signing succeeds, so on an exception the original url is
            // returned.
            url = unSignedBaseUrl + params.buildSignedQuery();

        } catch (Exception e) {
            e.printStackTrace();
        }

        return url;
    }

    public static String appendSignedParams(String surveyUrl, String entry) {
        try {
            Uri uri = Uri.parse(surveyUrl);
            String id = uri.getQueryParameter("id");
            id = id == null ? "" : id;

            String appId = GameConfig.appId;
            String lang = SdkContext.getLanguageCode();
            String timestamp = String.valueOf(System.currentTimeMillis());
            String userId = UserBridge.getUserId();

            // The builder keeps the url's existing parameters, id included, and appends the new
            // ones after them.
            Uri.Builder builder = uri.buildUpon();
            builder.appendQueryParameter("appid", appId);
            builder.appendQueryParameter("entry", entry);
            builder.appendQueryParameter("lang", lang);
            builder.appendQueryParameter("timestamp", timestamp);
            builder.appendQueryParameter("userid", userId);

            // The signed text lists the fields in a fixed order with raw values, including the id
            // read from the url or an empty string if it is absent, while the builder encodes the
            // values it appends; the secret is concatenated after the last field before signing.
            StringBuilder query = new StringBuilder();
            query.append("appid=" + appId);
            query.append("&");
            query.append("entry=" + entry);
            query.append("&");
            query.append("id=" + id);
            query.append("&");
            query.append("lang=" + lang);
            query.append("&");
            query.append("timestamp=" + timestamp);
            query.append("&");
            query.append("userid=" + userId);

            String sign = SignUtils.sign(query.toString() + GameConfig.appSecret);
            builder.appendQueryParameter("sign", sign);

            return builder.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return surveyUrl;
        }
    }
}
