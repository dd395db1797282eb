/*
 * Storage contract for support data: a per-user post count, a settings blob and a server id.
 */
package com.ixriza.sdk.gamco.support;

public interface ISupportCache {

    void updateSupportPostCount(int supportPostCount);

    int getSupportPostCount(String userId);

    void updateSetting(String settings);

    SupportSettingsWrapper loadSettings();

    void updateServerId(String serverId);

    String loadServerId();
}
