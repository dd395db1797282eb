package com.ixriza.sdk.user.base.model;

import com.google.gson.annotations.SerializedName;

/**
 * A country of the dialing-code list: name, area code, region code, flag icon, the mobile number
 * pattern and whether it is listed as hot. From the server an entry with action "3" is deleted.
 */
public class CountryMobileAreaCodeInfo {
    @SerializedName("name")
    private String countryName;
    @SerializedName("areacode")
    private String areaCode;
    @SerializedName("regioncode")
    private String regionCode;
    private String icon;
    private String regex;
    @SerializedName("hotflag")
    private int hotFlag;
    private String action;

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public String getAreaCode() {
        return areaCode;
    }

    public void setAreaCode(String areaCode) {
        this.areaCode = areaCode;
    }

    public String getRegionCode() {
        return regionCode;
    }

    public void setRegionCode(String regionCode) {
        this.regionCode = regionCode;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRegex() {
        return regex;
    }

    public void setRegex(String regex) {
        this.regex = regex;
    }

    public int getHotFlag() {
        return hotFlag;
    }

    public void setHotFlag(int hotFlag) {
        this.hotFlag = hotFlag;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }
}
