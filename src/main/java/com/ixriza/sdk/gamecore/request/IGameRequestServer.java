package com.ixriza.sdk.gamecore.request;

/**
 * The game's side of requests the SDK sends to it.
 */
public interface IGameRequestServer {

    void onReceiveGameRequest(String method, String parameter);
}
