package com.ixriza.sdk;

/** The account handed to the game's LoginCallback by the older generation (IxriZaSocial.login). */
public class IxriZaUserInfo {
    private String userId;
    private String username;
    private String userType;
    private String originalId;
    private String authId;

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getUserType() {
        return userType;
    }

    public void setUserType(String userType) {
        this.userType = userType;
    }

    public String getOriginalId() {
        return originalId;
    }

    public void setOriginalid(String originalId) {
        this.originalId = originalId;
    }

    public String getAuthId() {
        return authId;
    }

    public void setAuthId(String authId) {
        this.authId = authId;
    }
}
