/*
 * Holds one permission request: the permissions to ask for and the texts used by the default
 * dialogs. Builder collects values through chained setters, and build() checks that at least one
 * permission was given; the texts may stay null. getMessage supplies the body of both the
 * rationale dialog and the denied dialog, and getSettingsMessage the body of the settings dialog.
 * getNegativeText labels the cancel button of the denied and settings dialogs, and each positive
 * text labels its own dialog's confirm button.
 */
package com.ixriza.sdk.permission;

/**
 * 一个PermissionRequest对应一个权限请求Activity
 *
 */
public final class PermissionRequest {
    private String message;
    private String rationalePositiveText;

    private String settingsMessage;

    private String negativeText;
    private String settingsPositiveText;

    private String deniedPositiveText;

    private String[] permissions;

    private PermissionRequest(Builder builder) {
        message = builder.message;
        this.rationalePositiveText = builder.rationalePositiveText;

        this.settingsMessage = builder.settingsMessage;
        this.negativeText = builder.negativeText;
        this.settingsPositiveText = builder.settingsPositiveText;

        this.deniedPositiveText = builder.deniedPositiveText;

        // The varargs array is stored as given, not copied, and getPermissions returns that same
        // array.
        this.permissions = builder.permissions;
    }

    public String getMessage() {
        return message;
    }

    public String getRationalePositiveText() {
        return rationalePositiveText;
    }

    public String getSettingsMessage() {
        return settingsMessage;
    }

    public String getNegativeText() {
        return negativeText;
    }

    public String getSettingsPositiveText() {
        return settingsPositiveText;
    }

    public String getDeniedPositiveText() {
        return deniedPositiveText;
    }

    public String[] getPermissions() {
        return permissions;
    }

    public static class Builder {
        private String message;
        private String rationalePositiveText;

        private String settingsMessage;

        private String negativeText;
        private String settingsPositiveText;

        private String deniedPositiveText;

        private String[] permissions;

        public Builder setMessage(String message) {
            this.message = message;
            return this;
        }

        public Builder setRationalePositiveText(String text) {
            this.rationalePositiveText = text;
            return this;
        }

        public Builder setSettingsMessage(String message) {
            this.settingsMessage = message;
            return this;
        }

        public Builder setNegativeText(String text) {
            this.negativeText = text;
            return this;
        }

        public Builder setSettingsPositiveText(String text) {
            this.settingsPositiveText = text;
            return this;
        }

        public Builder setDeniedPositiveText(String text) {
            this.deniedPositiveText = text;
            return this;
        }

        /**
         * Calling this with no arguments yields an empty array, which build() rejects.
         */
        public Builder setPermissions(String... permissions) {
            this.permissions = permissions;
            return this;
        }

        public PermissionRequest build() {
            // A null or empty array fails here, so every built request names at least one
            // permission. Duplicates and unknown permission names are not checked.
            if (this.permissions == null || this.permissions.length == 0) {
                throw new IllegalArgumentException("mPermissions no found...");
            }
            return new PermissionRequest(this);
        }
    }
}
