package com.ixriza.sdk.core.http;

import com.ixriza.sdk.core.IxriZaCore;
import com.ixriza.sdk.core.config.SDKConfig;
import com.ixriza.sdk.core.config.SDKConfigManager;

/**
 * Base URLs of the hosts named in the SDK config's urlHosts, for the current HTTP environment.
 */
public class SdkHttpUrlManager {
    private static String server;

    static {
        // Setting -Dixriza.server=<base url> points every named host at base + name + "/".
        String base = System.getProperty("ixriza.server");
        if (base != null) {
            useServer(base);
        }
    }

    public static void useServer(String base) {
        server = base;
    }

    public static String getBaseUrl(String name) {
        if (server != null) {
            return server + name + "/";
        }
        for (SDKConfig.UrlHost host : SDKConfigManager.getSDKConfig().urlHosts) {
            if (name != null && name.equals(host.name)) {
                switch (IxriZaCore.getHttpEnvironment()) {
                    case DEBUG:
                        return host.debugUrl;
                    case BETA:
                        return host.betaUrl;
                    default:
                        return host.url;
                }
            }
        }
        return null;
    }
}
