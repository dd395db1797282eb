package com.ixriza.sdk.core.serverconfig;

/**
 * Holds the platform's server config for the SDK parts that read it.
 */
public class ServerConfigManager {
    private static final ServerConfigManager INSTANCE = new ServerConfigManager();

    private volatile ServerConfig serverConfig = new ServerConfig();

    public static ServerConfigManager getInstance() {
        return INSTANCE;
    }

    public ServerConfig getServerConfig() {
        return serverConfig;
    }
}
