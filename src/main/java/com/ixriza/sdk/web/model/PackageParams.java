package com.ixriza.sdk.web.model;

/**
 * Parameters of a page's isPackageInstalled request.
 */
public class PackageParams {
    private String packageName;

    public String getPackageName() {
        return packageName;
    }
}
