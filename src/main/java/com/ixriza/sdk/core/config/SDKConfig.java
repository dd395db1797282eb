package com.ixriza.sdk.core.config;

import java.util.ArrayList;
import java.util.List;

/**
 * The SDK's set-up file (assets/onemt-sdk-config.json), read with Gson.
 */
public class SDKConfig {
    public Agora agora;
    public List<UrlHost> urlHosts = new ArrayList<>();
    public boolean chinaVersion;
    public boolean gameReviewing;
    public boolean authCN;

    public static class Agora {
        public String appId;
    }

    public static class UrlHost {
        public String name;
        public String url;
        public String betaUrl;
        public String debugUrl;
        public String retryUrl;
    }
}
