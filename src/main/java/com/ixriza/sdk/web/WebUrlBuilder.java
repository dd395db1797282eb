/*
 * Builds the H5 page URLs for the community and support sites. The base URL comes from SysSettings
 * when it holds a non-empty override, and from the ServerUrls host otherwise. Every URL gets
 * gameid, an optional action, each extra parameter prefixed with "param_", and a version parameter
 * whenever settings exist.
 */
package com.ixriza.sdk.web;

import android.text.TextUtils;

import com.ixriza.sdk.base.config.ServerUrls;
import com.ixriza.sdk.base.syssettings.SysSettings;
import com.ixriza.sdk.base.syssettings.SysSettingsManager;
import com.ixriza.sdk.base.util.JsonUtils;
import com.ixriza.sdk.base.util.UrlBuilder;
import com.ixriza.sdk.gamecore.GameConfig;
import com.ixriza.sdk.util.StringUtils;

import java.util.Map;

public class WebUrlBuilder {
    /**
     * Empty keys and null values are skipped. For example, subpage "faqs" with params {"tab": 2}
     * appends gameid, action=faqs and param_tab=2.
     */
    private static UrlBuilder buildUrl(String baseUrl, String subpage, Map<String, Object> params) {
        UrlBuilder builder = new UrlBuilder(baseUrl);
        builder.appendParam("gameid", GameConfig.appId);
        if (!TextUtils.isEmpty(subpage)) {
            builder.appendParam("action", subpage);
        }
        if (params != null && params.size() > 0) {
            for (String key : params.keySet()) {
                Object value = params.get(key);
                if (!TextUtils.isEmpty(key) && value != null) {
                    builder.appendParam("param_" + key, value.toString());
                }
            }
        }
        return builder;
    }

    public static String socialUrl() {
        return buildCommunityUrlFromJson("social", "");
    }

    public static String faqsUrl() {
        return buildSupportUrlFromJson("faqs", "");
    }

    /**
     * A null or empty community URL in the settings keeps the ServerUrls.cosHost default.
     */
    private static String communityBaseUrl() {
        String cos = ServerUrls.cosHost;
        SysSettings sysSettings = SysSettingsManager.getInstance().getSysSettings();
        if (sysSettings != null && !StringUtils.isEmpty(sysSettings.getCommunityH5Url())) {
            cos = sysSettings.getCommunityH5Url();
        }
        return cos;
    }

    /**
     * Same rule as the community base, using getSupportH5Url with ServerUrls.cssHost as the
     * default.
     */
    private static String supportBaseUrl() {
        String css = ServerUrls.cssHost;
        SysSettings sysSettings = SysSettingsManager.getInstance().getSysSettings();
        if (sysSettings != null && !StringUtils.isEmpty(sysSettings.getSupportH5Url())) {
            css = sysSettings.getSupportH5Url();
        }
        return css;
    }

    /**
     * Adds the community H5 version, while the support builder adds getSupportH5Version. No
     * version is appended when settings are null.
     */
    private static String buildCommunityH5Url(String baseUrl, String subpage, Map<String, Object> params) {
        UrlBuilder builder = buildUrl(baseUrl, subpage, params);
        SysSettings settings = SysSettingsManager.getInstance().getSysSettings();
        if (settings != null) {
            builder.appendParam("version", settings.getH5Version());
        }
        return builder.toString();
    }

    private static String buildSupportH5Url(String baseUrl, String subpage, Map<String, Object> params) {
        UrlBuilder builder = buildUrl(baseUrl, subpage, params);
        SysSettings settings = SysSettingsManager.getInstance().getSysSettings();
        if (settings != null) {
            builder.appendParam("version", settings.getSupportH5Version());
        }
        return builder.toString();
    }

    public static String buildCommunityUrl(String subpage, Map<String, Object> params) {
        return buildCommunityH5Url(communityBaseUrl(), subpage, params);
    }

    public static String buildSupportUrl(String subpage, Map<String, Object> params) {
        return buildSupportH5Url(supportBaseUrl(), subpage, params);
    }

    /**
     * Parses the JSON string into a map before building, so the JSON's top-level keys become
     * param_ query parameters.
     */
    public static String buildCommunityUrlFromJson(String subpage, String jsonParams) {
        Map<String, Object> params = JsonUtils.jsonToMap(jsonParams);
        return buildCommunityH5Url(communityBaseUrl(), subpage, params);
    }

    public static String buildSupportUrlFromJson(String subpage, String jsonParams) {
        Map<String, Object> params = JsonUtils.jsonToMap(jsonParams);
        return buildSupportH5Url(supportBaseUrl(), subpage, params);
    }
}
