package com.ixriza.sdk.web.model;

/**
 * Parameters of a page's permission requests: the Android permissions and the texts shown before
 * asking and after a denial.
 */
public class PermissionRequest {
    private String[] permissions;
    private String requestMsg;
    private String deniedMsg;

    public boolean isPermissionsEmpty() {
        return permissions == null || permissions.length == 0;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public String getRequestMsg() {
        return requestMsg;
    }

    public String getDeniedMsg() {
        return deniedMsg;
    }
}
