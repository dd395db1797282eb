package com.ixriza.sdk.gamco.account.base;

/**
 * Hook that BaseManager.reloadGames fires after releasing the SDK screens.
 */
public interface ReloadListener {

    public void onReload();
}
