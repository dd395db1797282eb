/*
 * Holds one default category string for a report; the static factory builds an instance with it
 * already set, and the getter and setter read or replace it.
 */
package com.ixriza.sdk.gamco.support.cspost;

public class ReportCategoryInfo {
    private String defaultCategory;
    
    public static ReportCategoryInfo createByDefaultCategory( String defaultCategory ) {
        ReportCategoryInfo reportCategoryInfo = new ReportCategoryInfo();
        reportCategoryInfo.setDefaultCategory( defaultCategory );
        return reportCategoryInfo;
    }
    
    public String getDefaultCategory() {
        return defaultCategory;
    }
    
    public void setDefaultCategory( String defaultCategory ) {
        this.defaultCategory = defaultCategory;
    }
    
}
