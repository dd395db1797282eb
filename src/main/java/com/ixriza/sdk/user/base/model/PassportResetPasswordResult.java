package com.ixriza.sdk.user.base.model;

/**
 * One step of a password reset as the reset screens see it: started, completed (with or without
 * success) or succeeded for the account name.
 */
public class PassportResetPasswordResult {
    private final boolean start;
    private final boolean completed;
    private final boolean success;
    private final String userName;

    public PassportResetPasswordResult(boolean start, boolean completed, boolean success, String userName) {
        this.start = start;
        this.completed = completed;
        this.success = success;
        this.userName = userName;
    }

    public boolean isStart() {
        return start;
    }

    public boolean isCompleted() {
        return completed;
    }

    public boolean isSuccess() {
        return success;
    }

    public String getUserName() {
        return userName;
    }
}
