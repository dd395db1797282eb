/*
 * Three build types; ServerUrls chooses its host set from the stored one.
 */
package com.ixriza.sdk.base.config;

public enum  BuildType {
    DEBUG,
    BETA,
    RELEASE
}
