/*
 * Platforms DataFacade.trackAttribution can ask AnalyticsRouter to activate.
 */
package com.ixriza.sdk.data;

public enum TrackerType {
    FACEBOOK,
    FIREBASE,
    ADJUST
}
