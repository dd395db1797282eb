/*
 * A public class in the ad package that declares no members.
 */
package com.ixriza.sdk.support.analysis.ad;

public class ReportConstants {
}
