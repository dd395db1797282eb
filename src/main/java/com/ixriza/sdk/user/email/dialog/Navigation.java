package com.ixriza.sdk.user.email.dialog;

/**
 * What the email dialog pages ask of the activity hosting them: the operation type and the next
 * page.
 */
public interface Navigation {
    int getType();

    void openResetPwd(String email);

    void openNotRegistered(String email, boolean bindAccount);

    void openRegistered(String email);

    void finish();
}
