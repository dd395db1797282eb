package com.ixriza.sdk.h5.bridge.page;

/**
 * The game's session with the SDK's web pages, handed in through SocialNavigator.addListener and
 * kept by JsBridgeManager for the pages' script bridges.
 */
public interface JsSession {
}
