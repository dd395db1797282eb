/*
 * Destinations EventReporter.trackToChannel can route a caller-named Bundle event to.
 */
package com.ixriza.sdk.data;

/**
 * 事件上报渠道
 */
public enum ReportChannel {
    IXRIZA,
    FACEBOOK,
    FIREBASE
}
