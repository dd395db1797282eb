package com.ixriza.sdk.service.eventbus;

/**
 * Posted on the EventBus when the account's security password is switched on or off.
 */
public class SecurityPwdSwitchStatusChangedEvent {
}
