package com.ixriza.sdk.callback.social;

/**
 * Told when a social page the game opened is finished.
 */
public interface SocialLifecycleFinishListener {
}
