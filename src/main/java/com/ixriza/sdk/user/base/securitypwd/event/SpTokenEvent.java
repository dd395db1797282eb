package com.ixriza.sdk.user.base.securitypwd.event;

/**
 * Posted on EventBus when a security-password token was obtained.
 */
public class SpTokenEvent {
}
