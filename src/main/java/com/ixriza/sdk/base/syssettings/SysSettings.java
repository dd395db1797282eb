package com.ixriza.sdk.base.syssettings;

import com.ixriza.sdk.component.annotation.KeepModel;

import java.util.List;

/**
 * The platform's settings for the SDK's web pages and account safety (Gson model of the support
 * host's sys/getSettings answer): H5 hosts and versions, the form host, the security password's
 * servers and VIP levels, the avatar prefix, the servers with real-time voice and whether pages show the aid entry.
 */
@KeepModel
public class SysSettings {
    private boolean openSocialH5;
    private String communityH5Url;
    private String supportH5Url;
    private String h5Version;
    private String supportH5Version;
    private boolean h5LoadCache;
    private String formUrl;
    private boolean safePass;
    private List<String> safePassServerList;
    private List<String> safePassVipList;
    private String avatarPrefix;
    private List<String> rtVoiceServerIds;
    private boolean showAid;

    public boolean isOpenSocialH5() {
        return openSocialH5;
    }

    public String getCommunityH5Url() {
        return communityH5Url;
    }

    public String getSupportH5Url() {
        return supportH5Url;
    }

    public String getH5Version() {
        return h5Version;
    }

    public String getSupportH5Version() {
        return supportH5Version;
    }

    public boolean isH5LoadCache() {
        return h5LoadCache;
    }

    public String getFormUrl() {
        return formUrl;
    }

    public boolean isSafePass() {
        return safePass;
    }

    public List<String> getSafePassServerList() {
        return safePassServerList;
    }

    public List<String> getSafePassVipList() {
        return safePassVipList;
    }

    public String getAvatarPrefix() {
        return avatarPrefix;
    }

    public List<String> getRtVoiceServerIds() {
        return rtVoiceServerIds;
    }

    public boolean isShowAid() {
        return showAid;
    }
}
