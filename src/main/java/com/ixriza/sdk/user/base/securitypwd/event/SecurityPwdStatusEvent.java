package com.ixriza.sdk.user.base.securitypwd.event;

/**
 * Posted on EventBus when the account's security-password status was refreshed.
 */
public class SecurityPwdStatusEvent {
}
